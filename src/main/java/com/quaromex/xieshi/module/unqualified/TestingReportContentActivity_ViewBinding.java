/*
 * Finds the report conclusion row and the report content list under a root view, stores them in
 * the activity's fields, and sends taps on the row to openReportConclusion. The view holding the
 * listener is kept so that unbind, which may run only once, can detach it and null the fields.
 */
package com.quaromex.xieshi.module.unqualified;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class TestingReportContentActivity_ViewBinding implements Unbinder {
  private TestingReportContentActivity target;

  private View view7f09032b;

  public TestingReportContentActivity_ViewBinding(TestingReportContentActivity target) {
    // The window's decor view is used as the root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public TestingReportContentActivity_ViewBinding(final TestingReportContentActivity target,
                                                  View source) {
    this.target = target;

    View view;
    // This throws if the id is missing, and the message names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.ll_report_conclusion, "field 'llReportConclusion' and method 'openReportConclusion'");
    target.llReportConclusion = Utils.castView(view, R.id.ll_report_conclusion, "field 'llReportConclusion'", LinearLayout.class);
    // This is kept only so unbind can remove the listener later.
    view7f09032b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openReportConclusion();
      }
    });
    target.rvTestingReportContent = Utils.findRequiredViewAsType(source, R.id.rv_testing_report_content, "field 'rvTestingReportContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TestingReportContentActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llReportConclusion = null;
    target.rvTestingReportContent = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    view7f09032b.setOnClickListener(null);
    view7f09032b = null;
  }
}
