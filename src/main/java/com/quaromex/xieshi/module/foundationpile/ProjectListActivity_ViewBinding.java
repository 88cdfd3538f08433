/*
 * Wires a ProjectListActivity to its layout. The constructor looks up each required view by
 * resource id, stores it in the activity's fields, and attaches list-item and button click
 * listeners that forward to the activity's handler methods. The three clickable views are also
 * kept here so that unbind can detach their listeners and null every field. After unbind the
 * binding cannot be used again.
 */
package com.quaromex.xieshi.module.foundationpile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quaromex.xieshi.R;

public class ProjectListActivity_ViewBinding implements Unbinder {
  private ProjectListActivity target;

  private View view7f090311;

  private View view7f090375;

  private View view7f090488;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public ProjectListActivity_ViewBinding(ProjectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectListActivity_ViewBinding(ProjectListActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    // The description names both the field and the handler, so an error for a missing view says
    // what depended on it.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    // Kept only so unbind can remove the item listener later.
    view7f090311 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapButton, "field 'llMapButton' and method 'mapButtonDidClick'");
    target.llMapButton = Utils.castView(view, R.id.mapButton, "field 'llMapButton'", LinearLayout.class);
    view7f090375 = view;
    // The debouncing listener drops a quick repeat tap, so mapButtonDidClick is not run twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapButtonDidClick();
      }
    });
    target.tvMapText = Utils.findRequiredViewAsType(source, R.id.tv_map, "field 'tvMapText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.projectButton, "field 'llProjectButton' and method 'projectButtonDidClick'");
    target.llProjectButton = Utils.castView(view, R.id.projectButton, "field 'llProjectButton'", LinearLayout.class);
    view7f090488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.projectButtonDidClick();
      }
    });
    target.tvProjectText = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProjectText'", TextView.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", ImageView.class);
    target.ivProject = Utils.findRequiredViewAsType(source, R.id.iv_project, "field 'ivProject'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProjectListActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.listView = null;
    target.llMapButton = null;
    target.tvMapText = null;
    target.llProjectButton = null;
    target.tvProjectText = null;
    target.ivMap = null;
    target.ivProject = null;

    ((AdapterView<?>) view7f090311).setOnItemClickListener(null);
    view7f090311 = null;
    view7f090375.setOnClickListener(null);
    view7f090375 = null;
    view7f090488.setOnClickListener(null);
    view7f090488 = null;
  }
}
