/*
 * Binds the activity's title, layout, two radio groups and two result fields and routes save
 * button clicks to saveAct. unbind releases all of them.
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

public class SignboardInspectDetailActivity_12_ViewBinding implements Unbinder {
  private SignboardInspectDetailActivity_12 target;

  private View saveBtn;

  /**
   * Views are looked up under the window's decor view, so the activity's content must already be
   * set.
   */
  public SignboardInspectDetailActivity_12_ViewBinding(SignboardInspectDetailActivity_12 target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectDetailActivity_12_ViewBinding(final SignboardInspectDetailActivity_12 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in the error.
    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.loDetail = Utils.findRequiredViewAsType(source, R.id.loDetail, "field 'loDetail'", LinearLayout.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    saveBtn = view;
    // The debouncing listener ignores repeat clicks in quick succession, so one tap starts one
    // save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAct();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectDetailActivity_12 target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inspecTtl = null;
    target.loDetail = null;
    target.rgpDet01 = null;
    target.rgpDet02 = null;
    target.rsltDet01 = null;
    target.rsltDet02 = null;

    // Removing the listener drops the click handler's reference to the activity.
    saveBtn.setOnClickListener(null);
    saveBtn = null;
  }
}
