/*
 * Binds the activity's header, first grade group, first result field and save button to views
 * found in the window, and routes save clicks to the activity's saveAct. The constructor must run
 * after the activity's content is set, because every lookup is required. unbind undoes both the
 * field bindings and the click listener, and may run only once.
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

public class SignboardInspectDetailActivity_01_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a second unbind is detected.
   */
  private SignboardInspectDetailActivity_01 target;

  /**
   * Kept only so unbind can detach the click listener from the save button.
   */
  private View viewSaveBtn;

  public SignboardInspectDetailActivity_01_ViewBinding(
      SignboardInspectDetailActivity_01 target) {
    // Binds against the window's decor view, so every id below is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectDetailActivity_01_ViewBinding(final SignboardInspectDetailActivity_01 target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws with a message naming the field if the id is absent or the view
    // has a different type. A layout that drops any of these ids therefore fails at bind time
    // rather than later.
    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.loDetail1 = Utils.findRequiredViewAsType(source, R.id.loDetail1, "field 'loDetail1'", LinearLayout.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.ttlTxt = Utils.findRequiredViewAsType(source, R.id.ttlTxt, "field 'ttlTxt'", TextView.class);
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    viewSaveBtn = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap calls saveAct once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAct();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectDetailActivity_01 target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inspecTtl = null;
    target.loDetail1 = null;
    target.rgpDet01 = null;
    target.rsltDet01 = null;
    target.ttlTxt = null;
    target.facilityName = null;
    target.facilityAddress = null;
    target.client = null;
    target.grade = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.creator = null;

    // Detaching the listener drops the save button's reference back to the activity through the
    // anonymous click handler.
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
  }
}
