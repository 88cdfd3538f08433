/*
 * Binds FoundationPileExamDetailActivity's views by id: text fields for the plan and actual exam
 * data and the pile counters, an image GridView, a device Spinner and two buttons. startExam and
 * stopExam are stored on the activity and also call startExamAction and stopExamAction through
 * debouncing listeners. unbind nulls all sixteen fields and detaches both listeners, and it throws
 * if called twice.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class FoundationPileExamDetailActivity_ViewBinding implements Unbinder {
  private FoundationPileExamDetailActivity target;

  /**
   * These button views are held for unbind, which still needs them after the activity's fields are
   * cleared.
   */
  private View viewStartExam;

  private View viewStopExam;

  public FoundationPileExamDetailActivity_ViewBinding(FoundationPileExamDetailActivity target) {
    // The window's decor view serves as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public FoundationPileExamDetailActivity_ViewBinding(
      final FoundationPileExamDetailActivity target, View source) {
    this.target = target;

    View view;
    target.entrustNum = Utils.findRequiredViewAsType(source, R.id.entrustNum, "field 'entrustNum'", TextView.class);
    target.projAddress = Utils.findRequiredViewAsType(source, R.id.projAddress, "field 'projAddress'", TextView.class);
    target.projName = Utils.findRequiredViewAsType(source, R.id.projName, "field 'projName'", TextView.class);
    target.examQunt = Utils.findRequiredViewAsType(source, R.id.examQunt, "field 'examQunt'", TextView.class);
    target.planStartTime = Utils.findRequiredViewAsType(source, R.id.planStartTime, "field 'planStartTime'", TextView.class);
    target.planEndTime = Utils.findRequiredViewAsType(source, R.id.planEndTime, "field 'planEndTime'", TextView.class);
    target.examStartTime = Utils.findRequiredViewAsType(source, R.id.examStartTime, "field 'examStartTime'", TextView.class);
    target.examEndTime = Utils.findRequiredViewAsType(source, R.id.examEndTime, "field 'examEndTime'", TextView.class);
    // The field is named actualExmQunt while the id is actualExamQunt, so renaming either one
    // requires updating the binding to match.
    target.actualExmQunt = Utils.findRequiredViewAsType(source, R.id.actualExamQunt, "field 'actualExmQunt'", TextView.class);
    target.totalFP = Utils.findRequiredViewAsType(source, R.id.totalFP, "field 'totalFP'", TextView.class);
    target.curFPNo = Utils.findRequiredViewAsType(source, R.id.curFPNo, "field 'curFPNo'", TextView.class);
    target.curHitNo = Utils.findRequiredViewAsType(source, R.id.curHitNo, "field 'curHitNo'", TextView.class);
    // imageGrid is found under the id gw, which is the same id the Old binding uses for its gw
    // field.
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.gw, "field 'imageGrid'", GridView.class);
    // Each button is looked up once as a View, cast to Button for the field, and given a listener
    // that calls the action method rather than a method named after the field.
    view = Utils.findRequiredView(source, R.id.startExam, "field 'startExam' and method 'startExamAction'");
    target.startExam = Utils.castView(view, R.id.startExam, "field 'startExam'", Button.class);
    viewStartExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startExamAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopExam, "field 'stopExam' and method 'stopExamAction'");
    target.stopExam = Utils.castView(view, R.id.stopExam, "field 'stopExam'", Button.class);
    viewStopExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopExamAction();
      }
    });
    // deviceSpinner is a required view as well, so a layout without it makes construction throw.
    target.deviceSpinner = Utils.findRequiredViewAsType(source, R.id.deviceSpinner, "field 'deviceSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    FoundationPileExamDetailActivity target = this.target;
    // target is nulled before the fields, so a repeat call fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entrustNum = null;
    target.projAddress = null;
    target.projName = null;
    target.examQunt = null;
    target.planStartTime = null;
    target.planEndTime = null;
    target.examStartTime = null;
    target.examEndTime = null;
    target.actualExmQunt = null;
    target.totalFP = null;
    target.curFPNo = null;
    target.curHitNo = null;
    target.imageGrid = null;
    target.startExam = null;
    target.stopExam = null;
    target.deviceSpinner = null;

    viewStartExam.setOnClickListener(null);
    viewStartExam = null;
    viewStopExam.setOnClickListener(null);
    viewStopExam = null;
  }
}
