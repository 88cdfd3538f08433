/*
 * Looks up the views of SignboardInspectDetailActivity_08's layout, stores them in its fields, and
 * routes clicks on the save button to its saveAct method. unbind later nulls those fields and
 * detaches the listener. The two-argument constructor does all the work, and the one-argument form
 * passes the window's decor view as the search root. Every lookup is required, so a missing or
 * wrongly typed view fails construction instead of leaving a null field, and unbind may run only
 * once per instance.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SignboardInspectDetailActivity_08_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SignboardInspectDetailActivity_08 target;

  /**
   * Kept only so unbind can detach the click listener from it.
   */
  private View saveBtn;

  public SignboardInspectDetailActivity_08_ViewBinding(SignboardInspectDetailActivity_08 target) {
    // The search starts at the decor view and covers the whole window, so the activity's content
    // view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectDetailActivity_08_ViewBinding(final SignboardInspectDetailActivity_08 target,
      View source) {
    this.target = target;

    // Each required lookup throws, with the quoted description in its message, if the id is absent
    // or the view is not of the given class.
    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
    target.rgpDet03 = Utils.findRequiredViewAsType(source, R.id.rgpDet03, "field 'rgpDet03'", RadioGroup.class);
    target.rgpDet04 = Utils.findRequiredViewAsType(source, R.id.rgpDet04, "field 'rgpDet04'", RadioGroup.class);
    target.rgpDet05 = Utils.findRequiredViewAsType(source, R.id.rgpDet05, "field 'rgpDet05'", RadioGroup.class);
    target.rgpDet06 = Utils.findRequiredViewAsType(source, R.id.rgpDet06, "field 'rgpDet06'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
    target.rsltDet03 = Utils.findRequiredViewAsType(source, R.id.rsltDet03, "field 'rsltDet03'", EditText.class);
    target.rsltDet04 = Utils.findRequiredViewAsType(source, R.id.rsltDet04, "field 'rsltDet04'", EditText.class);
    target.rsltDet05 = Utils.findRequiredViewAsType(source, R.id.rsltDet05, "field 'rsltDet05'", EditText.class);
    target.rsltDet06 = Utils.findRequiredViewAsType(source, R.id.rsltDet06, "field 'rsltDet06'", EditText.class);
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    // Only the button's click is bound, so the plain View lookup is enough.
    View view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    saveBtn = view;
    // The debouncing listener drops a click that follows another too quickly, so one double tap
    // does not call saveAct twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAct();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectDetailActivity_08 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the views makes any later unbind hit the exception above.
    this.target = null;

    target.inspecTtl = null;
    target.rgpDet01 = null;
    target.rgpDet02 = null;
    target.rgpDet03 = null;
    target.rgpDet04 = null;
    target.rgpDet05 = null;
    target.rgpDet06 = null;
    target.rsltDet01 = null;
    target.rsltDet02 = null;
    target.rsltDet03 = null;
    target.rsltDet04 = null;
    target.rsltDet05 = null;
    target.rsltDet06 = null;
    target.facilityName = null;
    target.facilityAddress = null;
    target.client = null;
    target.grade = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.creator = null;

    // Removing the listener drops the button's reference to the activity, which the anonymous
    // listener holds.
    saveBtn.setOnClickListener(null);
    saveBtn = null;
  }
}
