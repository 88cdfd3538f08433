/*
 * Binds NewPasswordActivity's two password fields by id and sends submit-button clicks to
 * submitNewPwdClicked through a debounced listener. unbind clears the fields and the listener one
 * time, and a second call throws.
 */
package com.quaromex.xieshi.module.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class NewPasswordActivity_ViewBinding implements Unbinder {
  private NewPasswordActivity target;

  private View view2131296889;

  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwd'", EditText.class);
    // The layout id and the field name are spelled differently; the id must match the layout, and
    // the field name must match the activity.
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.confrimPwd, "field 'confirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'submitNewPwdClicked'");
    view2131296889 = view;
    // Debouncing drops clicks that come in quick succession, so one tap sends at most one
    // change-password request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitNewPwdClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before clearing, so repeated unbind calls fail at the check above.
    this.target = null;

    target.newPwd = null;
    target.confirmPwd = null;

    view2131296889.setOnClickListener(null);
    view2131296889 = null;
  }
}
