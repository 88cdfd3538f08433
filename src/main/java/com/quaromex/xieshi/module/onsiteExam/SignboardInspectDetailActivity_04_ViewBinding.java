/*
 * Connects SignboardInspectDetailActivity_04's fields to views in its layout and routes two
 * buttons to its methods. The constructor looks up each id under a root view and stores the typed
 * view in the activity's field. It also installs debounced click handlers on addComputePic and
 * saveBtn that call addCompute and saveAct. unbind undoes this once: it nulls every field and
 * detaches both handlers, and a second call throws.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SignboardInspectDetailActivity_04_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the binding as spent.
   */
  private SignboardInspectDetailActivity_04 target;

  /**
   * Kept so unbind can remove the handler from the addComputePic view.
   */
  private View view6f0;

  /**
   * Kept so unbind can remove the handler from the saveBtn view.
   */
  private View view6f1;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set
   * when this runs.
   */
  public SignboardInspectDetailActivity_04_ViewBinding(SignboardInspectDetailActivity_04 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails with an error naming the quoted field when the id is absent or
   * the view is not of the given class. Layout ids and activity fields must therefore stay in
   * step.
   */
  public SignboardInspectDetailActivity_04_ViewBinding(final SignboardInspectDetailActivity_04 target,
      View source) {
    this.target = target;

    // Scratch reference reused for the two clickable views, which have no activity field of their
    // own.
    View view;
    target.inspecTtl = Utils.findRequiredViewAsType(source, R.id.inspecTtl, "field 'inspecTtl'", TextView.class);
    target.rgpDet01 = Utils.findRequiredViewAsType(source, R.id.rgpDet01, "field 'rgpDet01'", RadioGroup.class);
    target.rgpDet02 = Utils.findRequiredViewAsType(source, R.id.rgpDet02, "field 'rgpDet02'", RadioGroup.class);
    target.rgpDet03 = Utils.findRequiredViewAsType(source, R.id.rgpDet03, "field 'rgpDet03'", RadioGroup.class);
    target.rgpDet04 = Utils.findRequiredViewAsType(source, R.id.rgpDet04, "field 'rgpDet04'", RadioGroup.class);
    target.rgpDet05 = Utils.findRequiredViewAsType(source, R.id.rgpDet05, "field 'rgpDet05'", RadioGroup.class);
    target.rsltDet01 = Utils.findRequiredViewAsType(source, R.id.rsltDet01, "field 'rsltDet01'", EditText.class);
    target.rsltDet02 = Utils.findRequiredViewAsType(source, R.id.rsltDet02, "field 'rsltDet02'", EditText.class);
    target.rsltDet03 = Utils.findRequiredViewAsType(source, R.id.rsltDet03, "field 'rsltDet03'", EditText.class);
    target.rsltDet11 = Utils.findRequiredViewAsType(source, R.id.rsltDet11, "field 'rsltDet11'", EditText.class);
    target.rsltDet12 = Utils.findRequiredViewAsType(source, R.id.rsltDet12, "field 'rsltDet12'", EditText.class);
    target.rsltDet13 = Utils.findRequiredViewAsType(source, R.id.rsltDet13, "field 'rsltDet13'", EditText.class);
    target.rsltDet21 = Utils.findRequiredViewAsType(source, R.id.rsltDet21, "field 'rsltDet21'", EditText.class);
    target.rsltDet22 = Utils.findRequiredViewAsType(source, R.id.rsltDet22, "field 'rsltDet22'", EditText.class);
    target.rsltDet23 = Utils.findRequiredViewAsType(source, R.id.rsltDet23, "field 'rsltDet23'", EditText.class);
    target.rsltDet31 = Utils.findRequiredViewAsType(source, R.id.rsltDet31, "field 'rsltDet31'", EditText.class);
    target.rsltDet32 = Utils.findRequiredViewAsType(source, R.id.rsltDet32, "field 'rsltDet32'", EditText.class);
    target.rsltDet33 = Utils.findRequiredViewAsType(source, R.id.rsltDet33, "field 'rsltDet33'", EditText.class);
    target.rsltDet41 = Utils.findRequiredViewAsType(source, R.id.rsltDet41, "field 'rsltDet41'", EditText.class);
    target.rsltDet42 = Utils.findRequiredViewAsType(source, R.id.rsltDet42, "field 'rsltDet42'", EditText.class);
    target.rsltDet43 = Utils.findRequiredViewAsType(source, R.id.rsltDet43, "field 'rsltDet43'", EditText.class);
    target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
    target.facilityAddress = Utils.findRequiredViewAsType(source, R.id.facilityAddress, "field 'facilityAddress'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.entrustNo = Utils.findRequiredViewAsType(source, R.id.entrustNo, "field 'entrustNo'", TextView.class);
    target.entrustDate = Utils.findRequiredViewAsType(source, R.id.entrustDate, "field 'entrustDate'", TextView.class);
    target.creator = Utils.findRequiredViewAsType(source, R.id.creator, "field 'creator'", TextView.class);
    target.computePic = Utils.findRequiredViewAsType(source, R.id.computePic, "field 'computePic'", ImageView.class);
    target.computePicTtl = Utils.findRequiredViewAsType(source, R.id.computePicTtl, "field 'computePicTtl'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a quick double tap calls addCompute only once.
    view = Utils.findRequiredView(source, R.id.addComputePic, "method 'addCompute'");
    view6f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCompute();
      }
    });
    // Same debounced wiring for the save button, which calls saveAct.
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveAct'");
    view6f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAct();
      }
    });
  }

  /**
   * Reading target into a local and nulling the field first means any second call finds null and
   * throws the IllegalStateException.
   */
  @Override
  public void unbind() {
    SignboardInspectDetailActivity_04 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no references to the released views.
    target.inspecTtl = null;
    target.rgpDet01 = null;
    target.rgpDet02 = null;
    target.rgpDet03 = null;
    target.rgpDet04 = null;
    target.rgpDet05 = null;
    target.rsltDet01 = null;
    target.rsltDet02 = null;
    target.rsltDet03 = null;
    target.rsltDet11 = null;
    target.rsltDet12 = null;
    target.rsltDet13 = null;
    target.rsltDet21 = null;
    target.rsltDet22 = null;
    target.rsltDet23 = null;
    target.rsltDet31 = null;
    target.rsltDet32 = null;
    target.rsltDet33 = null;
    target.rsltDet41 = null;
    target.rsltDet42 = null;
    target.rsltDet43 = null;
    target.facilityName = null;
    target.facilityAddress = null;
    target.client = null;
    target.grade = null;
    target.entrustNo = null;
    target.entrustDate = null;
    target.creator = null;
    target.computePic = null;
    target.computePicTtl = null;

    // Handlers are removed before the references are dropped, since each view would otherwise keep
    // its anonymous listener and, through it, the activity.
    view6f0.setOnClickListener(null);
    view6f0 = null;
    view6f1.setOnClickListener(null);
    view6f1 = null;
  }
}
