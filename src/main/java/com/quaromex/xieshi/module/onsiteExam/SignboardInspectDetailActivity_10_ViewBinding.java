/*
 * Connects SignboardInspectDetailActivity_10 to its layout. It looks up six views by id under a
 * root view, stores them in the activity's fields and routes save-button clicks to saveAct. unbind
 * undoes this once, nulling the fields and removing the click listener.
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

public class SignboardInspectDetailActivity_10_ViewBinding implements Unbinder {
    private SignboardInspectDetailActivity_10 target;

    private View view7f090507;

    /**
     * The activity window's decor view is the root, so ids are searched across the whole window.
     */
    public SignboardInspectDetailActivity_10_ViewBinding(SignboardInspectDetailActivity_10 target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignboardInspectDetailActivity_10_ViewBinding(final SignboardInspectDetailActivity_10 target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
        target.loDetail = Utils.findRequiredViewAsType(source, R.id.loDetail, "field 'loDetail'", LinearLayout.class);
        target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
        target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
        target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
        target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
        view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
        // Kept so unbind can detach the listener.
        view7f090507 = view;
        // The debouncing listener filters out rapid repeated clicks, so a quick double tap does
        // not start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveAct();
            }
        });
    }

    @Override
    public void unbind() {
        SignboardInspectDetailActivity_10 target = this.target;
        // target is nulled first, so a second unbind fails here instead of touching the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inspecTtl = null;
        target.loDetail = null;
        target.rgpDet01 = null;
        target.rgpDet02 = null;
        target.rsltDet01 = null;
        target.rsltDet02 = null;

        view7f090507.setOnClickListener(null);
        view7f090507 = null;
    }
}
