/*
 * Wires the detail screen's views and click handlers. It looks up each id in a root view and
 * assigns the result to the activity's package-visible fields; unbind reverses this. The
 * one-argument constructor uses the window's decor view as the root, so it must run after the
 * layout is set. The two buttons get debouncing click listeners that call invalidDetail and
 * editDetail.
 */
package com.quaromex.xieshi.module.construction;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class OnSiteSampleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released, so a second unbind
   * throws.
   */
  private OnSiteSampleDetailActivity target;

  /**
   * Kept so unbind can detach the listeners. The edit button has no field in the activity, so this
   * is its only reference.
   */
  private View invalidBtnView;

  private View editBtnView;

  public OnSiteSampleDetailActivity_ViewBinding(OnSiteSampleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnSiteSampleDetailActivity_ViewBinding(final OnSiteSampleDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing from the
    // layout, rather than leaving the field null.
    target.kName = Utils.findRequiredViewAsType(source, R.id.kName, "field 'kName'", TextView.class);
    target.iName = Utils.findRequiredViewAsType(source, R.id.iName, "field 'iName'", TextView.class);
    target.siteName = Utils.findRequiredViewAsType(source, R.id.siteName, "field 'siteName'", TextView.class);
    target.siteAddress = Utils.findRequiredViewAsType(source, R.id.siteAddress, "field 'siteAddress'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.wName = Utils.findRequiredViewAsType(source, R.id.wName, "field 'wName'", TextView.class);
    target.sName = Utils.findRequiredViewAsType(source, R.id.sName, "field 'sName'", TextView.class);
    target.sampleDate = Utils.findRequiredViewAsType(source, R.id.sampleDate, "field 'sampleDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invalidBtn, "field 'invalidBtn' and method 'invalidDetail'");
    target.invalidBtn = Utils.castView(view, R.id.invalidBtn, "field 'invalidBtn'", Button.class);
    invalidBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invalidDetail();
      }
    });
    target.rvCodeSet = Utils.findRequiredViewAsType(source, R.id.rvCodeSet, "field 'rvCodeSet'", RecyclerView.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'btnLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.editBtn, "method 'editDetail'");
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDetail();
      }
    });
  }

  @Override
  public void unbind() {
    OnSiteSampleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kName = null;
    target.iName = null;
    target.siteName = null;
    target.siteAddress = null;
    target.distance = null;
    target.wName = null;
    target.sName = null;
    target.sampleDate = null;
    target.invalidBtn = null;
    target.rvCodeSet = null;
    target.btnLayout = null;

    // Removing the listeners stops the released views from calling back into the activity.
    invalidBtnView.setOnClickListener(null);
    invalidBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
  }
}
