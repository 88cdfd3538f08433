/*
 * Wires an OtherConfirmActivity's name field, phone field and confirm button to views found under
 * a given root, sends debounced button clicks to the activity's onViewClicked, and lets unbind
 * later clear those references and the listener.
 */
package com.quaromex.xieshi.module.meet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class OtherConfirmActivity_ViewBinding implements Unbinder {
  private OtherConfirmActivity target;

  /**
   * Keeps the button view so unbind can detach its click listener after the activity's fields are
   * cleared.
   */
  private View view7f090444;

  public OtherConfirmActivity_ViewBinding(OtherConfirmActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public OtherConfirmActivity_ViewBinding(final OtherConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.otherConfirmFullName = Utils.findRequiredViewAsType(source, R.id.other_confirm_full_name, "field 'otherConfirmFullName'", EditText.class);
    target.otherConfirmPhone = Utils.findRequiredViewAsType(source, R.id.other_confirm_phone, "field 'otherConfirmPhone'", EditText.class);
    // Throws if the layout lacks this id; the description names both the field and the click
    // method for that error.
    view = Utils.findRequiredView(source, R.id.other_confirm_bt_ok, "field 'otherConfirmBtOk' and method 'onViewClicked'");
    target.otherConfirmBtOk = Utils.castView(view, R.id.other_confirm_bt_ok, "field 'otherConfirmBtOk'", Button.class);
    view7f090444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OtherConfirmActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherConfirmFullName = null;
    target.otherConfirmPhone = null;
    target.otherConfirmBtOk = null;

    view7f090444.setOnClickListener(null);
    view7f090444 = null;
  }
}
