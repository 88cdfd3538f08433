/*
 * Looks up the construction list's recycler view, its frame layout and its pull-to-refresh list
 * under a root view and assigns them to the activity's fields. No listeners are attached, so
 * unbind only has to null those three fields. Unbind fails on a second call.
 */
package com.quaromex.xieshi.module.unqualified;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaromex.xieshi.R;

/**
 * 不合格施工单列表
 */
public class UnqualifiedConstructionListActivity_ViewBinding implements Unbinder {
  private UnqualifiedConstructionListActivity target;

  public UnqualifiedConstructionListActivity_ViewBinding(UnqualifiedConstructionListActivity target) {
    // The root is the window's decor view, so ids are resolved against the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public UnqualifiedConstructionListActivity_ViewBinding(UnqualifiedConstructionListActivity target,
                                                         View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is absent or the view has the wrong class, rather
    // than failing later on use.
    target.rvConstructionList = Utils.findRequiredViewAsType(source, R.id.rv_construction_list, "field 'rvConstructionList'", RecyclerView.class);
    target.frameConstructionList = Utils.findRequiredViewAsType(source, R.id.frame_construction_list, "field 'frameConstructionList'", FrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    UnqualifiedConstructionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind throw.
    this.target = null;

    target.rvConstructionList = null;
    target.frameConstructionList = null;
    target.listView = null;
  }
}
