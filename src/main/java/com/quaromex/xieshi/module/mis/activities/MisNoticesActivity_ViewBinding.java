/*
 * Wires the notices screen's RecyclerView into its activity and clears it again, so the activity's
 * misNoticeRv field holds a view only between construction and unbind().
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class MisNoticesActivity_ViewBinding implements Unbinder {
  private MisNoticesActivity target;

  public MisNoticesActivity_ViewBinding(MisNoticesActivity target) {
    // Without an explicit root, the window's decor view is searched for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  public MisNoticesActivity_ViewBinding(MisNoticesActivity target, View source) {
    this.target = target;

    target.misNoticeRv = Utils.findRequiredViewAsType(source, R.id.mis_notice_rv, "field 'misNoticeRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MisNoticesActivity target = this.target;
    // A second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.misNoticeRv = null;
  }
}
