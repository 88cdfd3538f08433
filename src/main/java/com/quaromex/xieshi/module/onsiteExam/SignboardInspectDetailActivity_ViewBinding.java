/*
 * Binds the views of SignboardInspectDetailActivity and routes save button clicks to saveAct. The
 * bound views are the title, the layout, seven facility information text views, two radio groups
 * and two result fields. unbind clears every field and the click listener.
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

/**
 * Set from construction until unbind. Null afterwards marks the binding as cleared.
 */
public class SignboardInspectDetailActivity_ViewBinding implements Unbinder {
  private SignboardInspectDetailActivity target;

  private View saveBtn;

  /**
   * Looks the views up under the window's decor view, so the activity's content view must already
   * be set.
   */
  public SignboardInspectDetailActivity_ViewBinding(SignboardInspectDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignboardInspectDetailActivity_ViewBinding(final SignboardInspectDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view has another type, and
    // the quoted field name goes into that error.
    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.loDetail = Utils.findRequiredViewAsType(source, R.id.loDetail, "field 'loDetail'", LinearLayout.class);
    // The facility name, address, client, grade, entrustment number, date and creator are bound
    // here, so the layout must hold these ids as TextViews.
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    saveBtn = view;
    // The debouncing listener ignores repeat clicks fired in quick succession, so one tap gives
    // one saveAct call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAct();
      }
    });
  }

  @Override
  public void unbind() {
    SignboardInspectDetailActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inspecTtl = null;
    target.loDetail = null;
    target.facilityName = null;
    target.facilityAddress = null;
    target.client = null;
    target.grade = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.creator = null;
    target.rgpDet01 = null;
    target.rgpDet02 = null;
    target.rsltDet01 = null;
    target.rsltDet02 = null;

    // The button reference is kept so the listener can be removed here.
    saveBtn.setOnClickListener(null);
    saveBtn = null;
  }
}
