/*
 * Connects the inspection detail screen's views to the activity's fields and wires the save button
 * to saveAct through ButterKnife. The two-argument constructor looks up each view by id under a
 * root view, casts it to the field's type and stores it in the activity. The one-argument form
 * uses the window's decor view as that root. unbind reverses this by nulling every field, removing
 * the click listener and clearing the target, so it can succeed only once per binding.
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

public class SignboardInspectDetailActivity_02_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SignboardInspectDetailActivity_02 target;

  /**
   * Kept so unbind can detach the save button's listener.
   */
  private View view7f090507;

  public SignboardInspectDetailActivity_02_ViewBinding(
      SignboardInspectDetailActivity_02 target) {
    // Every lookup below is required, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectDetailActivity_02_ViewBinding(
      final SignboardInspectDetailActivity_02 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.loDetail2 = Utils.findRequiredViewAsType(source, R.id.loDetail2, "field 'loDetail2'", LinearLayout.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
    target.rgpDet03 = Utils.findRequiredViewAsType(source, R.id.rgpDet03, "field 'rgpDet03'", RadioGroup.class);
    target.rgpDet04 = Utils.findRequiredViewAsType(source, R.id.rgpDet04, "field 'rgpDet04'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
    target.rsltDet03 = Utils.findRequiredViewAsType(source, R.id.rsltDet03, "field 'rsltDet03'", EditText.class);
    target.rsltDet04 = Utils.findRequiredViewAsType(source, R.id.rsltDet04, "field 'rsltDet04'", EditText.class);
    target.subTtl = Utils.findRequiredViewAsType(source, R.id.subTtl, "field 'subTtl'", TextView.class);
    target.subTtl1 = Utils.findRequiredViewAsType(source, R.id.subTtl1, "field 'subTtl1'", TextView.class);
    target.subTtl2 = Utils.findRequiredViewAsType(source, R.id.subTtl2, "field 'subTtl2'", TextView.class);
    target.subTtl3 = Utils.findRequiredViewAsType(source, R.id.subTtl3, "field 'subTtl3'", TextView.class);
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    // A plain View is enough here because it only receives a click listener; the quoted text names
    // the method if the id is missing.
    view7f090507 = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    // The debouncing listener ignores a second click that arrives before the first is processed,
    // so a double tap calls saveAct once.
    view7f090507.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAct();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectDetailActivity_02 target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inspecTtl = null;
    target.loDetail2 = null;
    target.rgpDet01 = null;
    target.rgpDet02 = null;
    target.rgpDet03 = null;
    target.rgpDet04 = null;
    target.rsltDet01 = null;
    target.rsltDet02 = null;
    target.rsltDet03 = null;
    target.rsltDet04 = null;
    target.subTtl = null;
    target.subTtl1 = null;
    target.subTtl2 = null;
    target.subTtl3 = null;
    target.facilityName = null;
    target.facilityAddress = null;
    target.client = null;
    target.grade = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.creator = null;

    // Removing the listener drops the anonymous class's reference to the activity, which the
    // button would otherwise keep.
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
  }
}
