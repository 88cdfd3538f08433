/*
 * Binds five views of a PrintDataActivity to its fields by resource id under a root view, then
 * nulls those fields on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the activity's layout must already be set.
 */
package com.quaromex.xieshi.module.scan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.view.DragLayout;

public class PrintDataActivity_ViewBinding implements Unbinder {
  private PrintDataActivity target;

  public PrintDataActivity_ViewBinding(PrintDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrintDataActivity_ViewBinding(PrintDataActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes Utils throw, naming
    // the quoted field in its message.
    target.dl = Utils.findRequiredViewAsType(source, R.id.dl, "field 'dl'", DragLayout.class);
    target.tvBarCodeNum = Utils.findRequiredViewAsType(source, R.id.tv_tiaoma_num, "field 'tvBarCodeNum'", TextView.class);
    target.tvChipNum = Utils.findRequiredViewAsType(source, R.id.tv_xinpian_num, "field 'tvChipNum'", TextView.class);
    target.barCodeListView = Utils.findRequiredViewAsType(source, R.id.lv_tiaoma, "field 'barCodeListView'", SwipeMenuListView.class);
    target.chipListView = Utils.findRequiredViewAsType(source, R.id.lv_xinpian, "field 'chipListView'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    PrintDataActivity target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dl = null;
    target.tvBarCodeNum = null;
    target.tvChipNum = null;
    target.barCodeListView = null;
    target.chipListView = null;
  }
}
