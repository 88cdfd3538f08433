/*
 * Attaches the result RecyclerView to MisCertificateDisplayActivity.RV and detaches it again; the
 * single-argument constructor binds against the activity's decor view.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class MisCertificateDisplayActivity_ViewBinding implements Unbinder {
  private MisCertificateDisplayActivity target;

  @UiThread
  public MisCertificateDisplayActivity_ViewBinding(MisCertificateDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MisCertificateDisplayActivity_ViewBinding(MisCertificateDisplayActivity target,
      View source) {
    this.target = target;

    // Throws if the layout lacks ResultrecyclerView or if that view is not a RecyclerView.
    target.RV = Utils.findRequiredViewAsType(source, R.id.ResultrecyclerView, "field 'RV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MisCertificateDisplayActivity target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RV = null;
  }
}
