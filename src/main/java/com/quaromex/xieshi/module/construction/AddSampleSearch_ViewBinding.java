/*
 * Butter Knife binding for AddSampleSearch: it looks up mainItemLayout and sends touches on the
 * search field to startSearch. Unbinding clears the field and the touch listener and drops the
 * activity reference.
 */
package com.quaromex.xieshi.module.construction;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class AddSampleSearch_ViewBinding implements Unbinder {
    private AddSampleSearch target;

    private View searchEtView;

    public AddSampleSearch_ViewBinding(AddSampleSearch activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public AddSampleSearch_ViewBinding(final AddSampleSearch target, View source) {
        this.target = target;

        View view;
        target.mainItemLayout = Utils.findRequiredViewAsType(source, R.id.mainItemLayout, "field 'mainItemLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.searchEt, "method 'startSearch'");
        searchEtView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                target.startSearch();
                // Returning true consumes every touch event, so startSearch runs for each event in
                // a gesture, and the activity's searchStarted flag is what limits this to one
                // launch.
                return true;
            }
        });
    }

    @Override
    public void unbind() {
        AddSampleSearch target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainItemLayout = null;

        searchEtView.setOnTouchListener(null);
        searchEtView = null;
    }
}
