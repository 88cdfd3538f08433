/*
 * ButterKnife binding that assigns PasswordActivity's three password EditText fields and wires the
 * commit button to commitButtonDidClick. It finds each view by id under a source view; unbind
 * reverses both the field assignments and the click listener.
 */
package com.quaromex.xieshi.set;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class PasswordActivity_ViewBinding implements Unbinder {
    private PasswordActivity target;

    /**
     * The button has no field on the activity, so this reference is the only way unbind can later
     * detach the click listener.
     */
    private View commitButtonView;

    public PasswordActivity_ViewBinding(PasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
        this.target = target;

        target.etPassWordOld = Utils.findRequiredViewAsType(source, R.id.oldPasswordEditText, "field 'etPassWordOld'", EditText.class);
        target.etPassWordNew = Utils.findRequiredViewAsType(source, R.id.newPasswordEditText, "field 'etPassWordNew'", EditText.class);
        target.etPassWordConfirm = Utils.findRequiredViewAsType(source, R.id.comfirmPasswordEditText, "field 'etPassWordConfirm'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.commitButton, "method 'commitButtonDidClick'");
        commitButtonView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // double tap leads to a single commit attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.commitButtonDidClick();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassWordOld = null;
        target.etPassWordNew = null;
        target.etPassWordConfirm = null;

        commitButtonView.setOnClickListener(null);
        commitButtonView = null;
    }
}
