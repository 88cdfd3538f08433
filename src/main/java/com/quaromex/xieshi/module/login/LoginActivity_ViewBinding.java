/*
 * Connects a LoginActivity to its layout. The constructor finds the version label and the two text
 * fields by id and stores them in the activity's fields. It also puts debounced click listeners on
 * the login button and the forgot-password view, and these call the activity's handlers. unbind
 * undoes this one time, clearing the fields and listeners; a second call throws.
 */
package com.quaromex.xieshi.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131297120;

  private View view2131296941;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so the layout must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvLoginVersion = Utils.findRequiredViewAsType(source, R.id.tv_login_version, "field 'tvLoginVersion'", TextView.class);
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'userNameEditText'", EditText.class);
    target.passWordEditText = Utils.findRequiredViewAsType(source, R.id.passWordEditText, "field 'passWordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'loginButtonDidPress'");
    // The view is kept so unbind can remove its listener later.
    view2131297120 = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonDidPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetPwd, "method 'forgetPwdClicked'");
    view2131296941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwdClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is set to null right after this check, so a second unbind throws here instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginVersion = null;
    target.userNameEditText = null;
    target.passWordEditText = null;

    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131296941.setOnClickListener(null);
    view2131296941 = null;
  }
}
