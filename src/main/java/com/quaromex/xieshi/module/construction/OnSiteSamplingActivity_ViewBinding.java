/*
 * Binds the sampling screen's map view and two text views from the root view into the activity's
 * fields, and sets them back to null on unbind. The one-argument constructor takes the window's
 * decor view as the root. The projName field is bound to the view with id tvAdd.
 */
package com.quaromex.xieshi.module.construction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quaromex.xieshi.R;

public class OnSiteSamplingActivity_ViewBinding implements Unbinder {
  private OnSiteSamplingActivity target;

  public OnSiteSamplingActivity_ViewBinding(OnSiteSamplingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnSiteSamplingActivity_ViewBinding(OnSiteSamplingActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'mMapView'", MapView.class);
    target.dist = Utils.findRequiredViewAsType(source, R.id.siteDist, "field 'dist'", TextView.class);
    target.projName = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'projName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnSiteSamplingActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.dist = null;
    target.projName = null;
  }
}
