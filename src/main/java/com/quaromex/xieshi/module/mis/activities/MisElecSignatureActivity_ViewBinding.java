/*
 * Connects MisElecSignatureActivity's annotated fields and click handler to its layout. The
 * constructor finds each view under the given root, which defaults to the window's decor view,
 * assigns the matching field, and routes clicks on the reset, exit and confirm buttons to the same
 * onViewClicked, which switches on the view id. unbind clears those fields and listeners and can
 * run only once.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.view.SignView;

public class MisElecSignatureActivity_ViewBinding implements Unbinder {
  private MisElecSignatureActivity target;

  private View btResetView;
  private View btOutView;
  private View btConfirmView;

  public MisElecSignatureActivity_ViewBinding(MisElecSignatureActivity target) {
    // The decor view is the root of the activity's whole window, so every id is looked up across
    // the full layout.
    this(target, target.getWindow().getDecorView());
  }

  public MisElecSignatureActivity_ViewBinding(final MisElecSignatureActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has the wrong type, so layout
    // mismatches fail here rather than later as nulls.
    target.signHandSignView = Utils.findRequiredViewAsType(source, R.id.hand_sign_view, "field 'signHandSignView'", SignView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_reset, "field 'btReplaceReset' and method 'onViewClicked'");
    target.btReplaceReset = Utils.castView(view, R.id.bt_reset, "field 'btReplaceReset'", TextView.class);
    btResetView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    btResetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_out, "field 'btReplaceOut' and method 'onViewClicked'");
    target.btReplaceOut = Utils.castView(view, R.id.bt_out, "field 'btReplaceOut'", TextView.class);
    btOutView = view;
    btOutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.replaceSignHandImage = Utils.findRequiredViewAsType(source, R.id.sign_hand_image, "field 'replaceSignHandImage'", ImageView.class);
    // Confirm has no field in the activity; its view is kept here only so that unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
    btConfirmView = view;
    btConfirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MisElecSignatureActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signHandSignView = null;
    target.btReplaceReset = null;
    target.btReplaceOut = null;
    target.replaceSignHandImage = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    btResetView.setOnClickListener(null);
    btResetView = null;
    btOutView.setOnClickListener(null);
    btOutView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
