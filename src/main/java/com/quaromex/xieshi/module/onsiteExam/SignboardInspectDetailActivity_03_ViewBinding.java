/*
 * Looks up the activity's views by id, stores each in the activity's matching field, and sends
 * clicks on the save button to saveAct. The one-argument constructor passes the window's decor
 * view to the two-argument one, which binds every field, so the layout must already be set. unbind
 * clears those fields and detaches the click listener; it works once per binding, and a second
 * call throws.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SignboardInspectDetailActivity_03_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private SignboardInspectDetailActivity_03 target;

    /**
     * Keeps the save button so that unbind can remove its listener after the target's fields are
     * nulled.
     */
    private View view2131230967;

    public SignboardInspectDetailActivity_03_ViewBinding(SignboardInspectDetailActivity_03 target) {
        // The decor view is the root of the whole window, so every id looked up below is searched
        // across the activity's full view tree.
        this(target, target.getWindow().getDecorView());
    }

    public SignboardInspectDetailActivity_03_ViewBinding(final SignboardInspectDetailActivity_03 target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the tree or has a different view type, and
        // the quoted text names the field in that error.
        target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
        target.loDetail3 = Utils.findRequiredViewAsType(source, R.id.loDetail3, "field 'loDetail3'", LinearLayout.class);
        target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
        target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
        target.rgpDet03 = Utils.findRequiredViewAsType(source, R.id.rgpDet03, "field 'rgpDet03'", RadioGroup.class);
        target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
        target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
        target.rsltDet03 = Utils.findRequiredViewAsType(source, R.id.rsltDet03, "field 'rsltDet03'", EditText.class);
        target.subTtl = Utils.findRequiredViewAsType(source, R.id.subTtl, "field 'subTtl'", TextView.class);
        target.subTtl1 = Utils.findRequiredViewAsType(source, R.id.subTtl1, "field 'subTtl1'", TextView.class);
        target.subTtl2 = Utils.findRequiredViewAsType(source, R.id.subTtl2, "field 'subTtl2'", TextView.class);
        target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
        target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
        target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
        target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
        target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
        target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
        target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
        // The save button has no field of its own and is looked up only to attach the listener.
        view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
        view2131230967 = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap runs saveAct once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.saveAct();
            }
        });
    }

    @Override
    public void unbind() {
        SignboardInspectDetailActivity_03 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first makes any later unbind call fail at the null check above.
        this.target = null;

        target.inspecTtl = null;
        target.loDetail3 = null;
        target.rgpDet01 = null;
        target.rgpDet02 = null;
        target.rgpDet03 = null;
        target.rsltDet01 = null;
        target.rsltDet02 = null;
        target.rsltDet03 = null;
        target.subTtl = null;
        target.subTtl1 = null;
        target.subTtl2 = null;
        target.facilityName = null;
        target.facilityAddress = null;
        target.client = null;
        target.grade = null;
        target.entrustNo = null;
        target.entrustDate = null;
        target.creator = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view2131230967.setOnClickListener(null);
        view2131230967 = null;
    }
}
