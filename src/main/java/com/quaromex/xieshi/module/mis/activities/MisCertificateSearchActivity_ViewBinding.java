/*
 * Wires the three EditText fields and the search button of MisCertificateSearchActivity. Each
 * field is looked up in the given view and assigned directly, and a click on the button calls
 * doSearch. unbind reverses this by nulling the fields and removing the click listener, and it may
 * be called only once.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class MisCertificateSearchActivity_ViewBinding implements Unbinder {
  private MisCertificateSearchActivity target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View view7f09010b;

  @UiThread
  public MisCertificateSearchActivity_ViewBinding(MisCertificateSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MisCertificateSearchActivity_ViewBinding(final MisCertificateSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.certificateNo = Utils.findRequiredViewAsType(source, R.id.et_mis_Certificate_no, "field 'certificateNo'", EditText.class);
    target.certificateName = Utils.findRequiredViewAsType(source, R.id.et_mis_Certificate_name, "field 'certificateName'", EditText.class);
    target.certificateCompany = Utils.findRequiredViewAsType(source, R.id.et_mis_Certificate_company, "field 'certificateCompany'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_miszs_tijiao, "method 'doSearch'");
    view7f09010b = view;
    // The debouncing listener ignores taps that arrive before the main thread re-enables it after
    // the previous tap, so one burst of presses does not start several searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MisCertificateSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.certificateNo = null;
    target.certificateName = null;
    target.certificateCompany = null;

    // Removing the listener keeps the button from holding a reference to the released activity.
    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
  }
}
