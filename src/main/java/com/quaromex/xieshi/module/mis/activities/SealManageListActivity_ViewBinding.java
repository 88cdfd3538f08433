/*
 * Connects the seal management list screen's views to its activity: a search view, the list, a
 * refresh layout, an error panel and several text views are looked up by id and stored in the
 * activity's fields. Four clickable views all forward their clicks to the activity's single
 * onClick handler, which tells them apart by the view it is passed. These four views are also kept
 * here, so that unbind can detach their listeners after it clears the activity's fields. Binding
 * happens once, in the constructor, and unbind may run only once after that.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SealManageListActivity_ViewBinding implements Unbinder {
  private SealManageListActivity target;

  /**
   * Clickable views are held here, not only in the activity, because unbind needs them to remove
   * listeners; topSearchView has no activity field at all.
   */
  private View sealTypeTopView;

  private View matterStateView;

  private View loadingErrorRefreshView;

  private View topSearchView;

  public SealManageListActivity_ViewBinding(SealManageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SealManageListActivity_ViewBinding(final SealManageListActivity target, View source) {
    this.target = target;

    View view;
    target.sealManageListSearchView = Utils.findRequiredViewAsType(source, R.id.seal_manage_list_search_view, "field 'sealManageListSearchView'", SearchView.class);
    target.rvSealManageList = Utils.findRequiredViewAsType(source, R.id.rv_seal_manage_list, "field 'rvSealManageList'", RecyclerView.class);
    // Where a view needs both a field and a listener, the view is found once and then cast, so the
    // same instance is typed for the field and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.tv_seal_type_top, "field 'tvSealTypeTop' and method 'onClick'");
    target.tvSealTypeTop = Utils.castView(view, R.id.tv_seal_type_top, "field 'tvSealTypeTop'", TextView.class);
    sealTypeTopView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before it is re-enabled on the
    // main thread, and only then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.showLoadingError = Utils.findRequiredViewAsType(source, R.id.show_loading_error, "field 'showLoadingError'", TextView.class);
    target.refreshSealManageList = Utils.findRequiredViewAsType(source, R.id.refresh_seal_manage_list, "field 'refreshSealManageList'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_matter_state, "field 'matterState' and method 'onClick'");
    target.matterState = Utils.castView(view, R.id.tv_matter_state, "field 'matterState'", TextView.class);
    matterStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_error_refresh, "field 'loadingErrorRefresh' and method 'onClick'");
    target.loadingErrorRefresh = Utils.castView(view, R.id.loading_error_refresh, "field 'loadingErrorRefresh'", TextView.class);
    loadingErrorRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llSeamManageListError = Utils.findRequiredViewAsType(source, R.id.ll_seam_manage_list_error, "field 'llSeamManageListError'", LinearLayout.class);
    // Only a listener is bound here, because the top search text view is never stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_seal_manage_top_search, "method 'onClick'");
    topSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SealManageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sealManageListSearchView = null;
    target.rvSealManageList = null;
    target.tvSealTypeTop = null;
    target.showLoadingError = null;
    target.refreshSealManageList = null;
    target.matterState = null;
    target.loadingErrorRefresh = null;
    target.llSeamManageListError = null;

    // Until these listeners are removed, each stored view still references the activity through
    // its anonymous listener.
    sealTypeTopView.setOnClickListener(null);
    sealTypeTopView = null;
    matterStateView.setOnClickListener(null);
    matterStateView = null;
    loadingErrorRefreshView.setOnClickListener(null);
    loadingErrorRefreshView = null;
    topSearchView.setOnClickListener(null);
    topSearchView = null;
  }
}
