/*
 * Binds three views from a root view into fields of a TestingReportActivity, and unbind clears
 * them again. The one-argument constructor uses the window's decor view as that root.
 */
package com.quaromex.xieshi.module.unqualified;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaromex.xieshi.R;

public class TestingReportActivity_ViewBinding implements Unbinder {
  private TestingReportActivity target;

  public TestingReportActivity_ViewBinding(TestingReportActivity target) {
    // Searches the whole window, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TestingReportActivity_ViewBinding(TestingReportActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view has another type.
    target.rvTestingReportList = Utils.findRequiredViewAsType(source, R.id.rv_construction_list, "field 'rvTestingReportList'", RecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    target.frameConstructionList = Utils.findRequiredViewAsType(source, R.id.frame_construction_list, "field 'frameConstructionList'", FrameLayout.class);
  }

  @Override public void unbind() {
    TestingReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target makes a second unbind call throw above.
    this.target = null;

    target.rvTestingReportList = null;
    target.listView = null;
    target.frameConstructionList = null;
  }
}
