/*
 * Butter Knife binding for MakeSampleActivity: it assigns the sample list, the search field, the
 * scroll view, the refresh layout and the surface view from the root view. Touches on the search
 * field call clearText, and clicks on tvSearch call searchAct. Each required lookup fails if its
 * id is missing or the view is not of the expected type. Unbinding nulls every field, removes both
 * listeners and drops the activity reference, so the views no longer keep the activity reachable.
 */
package com.quaromex.xieshi.module.construction;

import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class MakeSampleActivity_ViewBinding implements Unbinder {
    private MakeSampleActivity target;

    private View makeSampleSearchView;
    private View tvSearchView;

    public MakeSampleActivity_ViewBinding(MakeSampleActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public MakeSampleActivity_ViewBinding(final MakeSampleActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sampleList, "field 'recyclerView'", RecyclerView.class);
        // This view serves both as a field and as a listener source, so it is found once, cast to
        // EditText for the field, and kept so unbind can remove its touch listener.
        view = Utils.findRequiredView(source, R.id.makeSampleSearch, "field 'sampleSearch' and method 'clearText'");
        target.sampleSearch = Utils.castView(view, R.id.makeSampleSearch, "field 'sampleSearch'", EditText.class);
        makeSampleSearchView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // clearText runs once when the touch starts. Returning false lets the EditText
                // handle the touch itself.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    target.clearText();
                }
                return false;
            }
        });
        target.nestedSView = Utils.findRequiredViewAsType(source, R.id.nestedSView, "field 'nestedSView'", NestedScrollView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
        view = Utils.findRequiredView(source, R.id.tvSearch, "method 'searchAct'");
        tvSearchView = view;
        // The debouncing listener ignores a click that comes while a previous click is still being
        // handled, so a quick double tap calls searchAct only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.searchAct();
            }
        });
    }

    @Override
    public void unbind() {
        MakeSampleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so a repeated unbind reaches the check
        // above and throws instead of running again.
        this.target = null;

        target.recyclerView = null;
        target.sampleSearch = null;
        target.nestedSView = null;
        target.swipeRefreshLayout = null;
        target.surfaceView = null;

        // The listeners hold target, so they are removed here to drop the last references to the
        // activity.
        makeSampleSearchView.setOnTouchListener(null);
        makeSampleSearchView = null;

        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
