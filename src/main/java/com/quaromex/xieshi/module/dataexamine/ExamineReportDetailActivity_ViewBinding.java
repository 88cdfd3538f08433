/*
 * Binds views from a layout root into the report-detail activity's fields and sends clicks on
 * three buttons to its methods. unbind reverses this. The one-argument constructor uses the
 * activity's window decor view as the root. Each clickable view is also kept in a field of this
 * class, so unbind can detach its listener after the target's fields are cleared. unbind may run
 * only once per binding.
 */
package com.quaromex.xieshi.module.dataexamine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class ExamineReportDetailActivity_ViewBinding implements Unbinder {
  private ExamineReportDetailActivity target;

  private View checkSampleButtonView;

  private View nextButtonView;

  private View previousButtonView;

  public ExamineReportDetailActivity_ViewBinding(ExamineReportDetailActivity target) {
    // The decor view is the top of the window's view tree, so lookups from it reach any view the
    // activity's layout inflated.
    this(target, target.getWindow().getDecorView());
  }

  public ExamineReportDetailActivity_ViewBinding(final ExamineReportDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.layoutNoUrl = Utils.findRequiredViewAsType(source, R.id.layoutNoUrl, "field 'layoutNoUrl'", ScrollView.class);
    target.layoutWithUri = Utils.findRequiredViewAsType(source, R.id.layoutWithUri, "field 'layoutWithUri'", RelativeLayout.class);
    target.rptUrl = Utils.findRequiredViewAsType(source, R.id.rptUrl, "field 'rptUrl'", ImageView.class);
    // The description string is only used in the exception thrown when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.checkSampleButton, "field 'checkSampleButton' and method 'checkSampleButtonDidClick'");
    // castView fails with that description if the found view is not a LinearLayout, so the layout
    // and the field type must agree.
    target.checkSampleButton = Utils.castView(view, R.id.checkSampleButton, "field 'checkSampleButton'", LinearLayout.class);
    checkSampleButtonView = view;
    // The debouncing listener ignores further clicks until its reset is posted, so a quick double
    // tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkSampleButtonDidClick();
      }
    });
    // The next and previous buttons are bound only for clicks, so the activity has no fields for
    // them to clear.
    view = Utils.findRequiredView(source, R.id.button_next, "method 'nextPage'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_previous, "method 'previousPage'");
    previousButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousPage();
      }
    });
  }

  @Override
  public void unbind() {
    ExamineReportDetailActivity target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of touching the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoUrl = null;
    target.layoutWithUri = null;
    target.rptUrl = null;
    target.checkSampleButton = null;

    // The anonymous listeners hold the activity, so removing them stops the views from keeping it
    // reachable.
    checkSampleButtonView.setOnClickListener(null);
    checkSampleButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
  }
}
