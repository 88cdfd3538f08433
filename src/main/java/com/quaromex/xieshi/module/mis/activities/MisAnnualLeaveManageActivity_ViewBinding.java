/*
 * Wires an annual-leave management screen's views into its activity: the constructor looks up each
 * required view under a root view, stores it in the activity's fields, and attaches a click
 * listener to six of them. All six listeners forward to the same activity method, `onViewClicked`,
 * which receives the clicked view. The binding keeps the activity and those six clickable views so
 * that `unbind` can later null the activity's view fields and detach every listener.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class MisAnnualLeaveManageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until `unbind`; a null value marks the bindings as already cleared.
   */
  private MisAnnualLeaveManageActivity target;

  /**
   * Each of the six `View` fields keeps a clickable view only so that `unbind` can remove its
   * listener.
   */
  private View searchView;

  private View sqTwoView;

  private View spTwoView;

  private View sqOneView;

  private View yearView;

  private View stateView;

  public MisAnnualLeaveManageActivity_ViewBinding(MisAnnualLeaveManageActivity target) {
    // Binds against the window's decor view, so any view in the activity's layout can be found by
    // ID.
    this(target, target.getWindow().getDecorView());
  }

  public MisAnnualLeaveManageActivity_ViewBinding(final MisAnnualLeaveManageActivity target,
      View source) {
    this.target = target;

    View view;
    // If the ID is missing or the view has the wrong type, the lookup throws, and the quoted text
    // names the field in the error.
    target.spNJYear = Utils.findRequiredViewAsType(source, R.id.sp_nj_nianfen, "field 'spNJYear'", Spinner.class);
    target.spNJState = Utils.findRequiredViewAsType(source, R.id.sp_nj_zt, "field 'spNJState'", Spinner.class);
    // Lookup and cast are split here because the same view is needed both for the typed field and
    // for the listener and `unbind` bookkeeping.
    view = Utils.findRequiredView(source, R.id.bt_nj_search, "field 'btNjSearch' and method 'onViewClicked'");
    target.btNjSearch = Utils.castView(view, R.id.bt_nj_search, "field 'btNjSearch'", Button.class);
    searchView = view;
    // The debouncing listener drops clicks that arrive in rapid succession, so a quick double tap
    // triggers `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Each listener captures `target` and passes the clicked view on, so `onViewClicked` must
        // tell the sources apart by the view it receives.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_njtwo_sq, "field 'btNjtwoSq' and method 'onViewClicked'");
    target.btNjtwoSq = Utils.castView(view, R.id.bt_njtwo_sq, "field 'btNjtwoSq'", Button.class);
    sqTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_njtwo_sp, "field 'btNjtwoSp' and method 'onViewClicked'");
    target.btNjtwoSp = Utils.castView(view, R.id.bt_njtwo_sp, "field 'btNjtwoSp'", Button.class);
    spTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The layouts, list and refresh container get no listener, so no separate `View` field is kept
    // for them.
    target.llNjTwo = Utils.findRequiredViewAsType(source, R.id.ll_nj_two, "field 'llNjTwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_njone_sq, "field 'btNjoneSq' and method 'onViewClicked'");
    target.btNjoneSq = Utils.castView(view, R.id.bt_njone_sq, "field 'btNjoneSq'", Button.class);
    sqOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llNjOne = Utils.findRequiredViewAsType(source, R.id.ll_nj_one, "field 'llNjOne'", LinearLayout.class);
    target.activityMisnianjia = Utils.findRequiredViewAsType(source, R.id.activity_misnianjia, "field 'activityMisnianjia'", LinearLayout.class);
    target.annualLeaveRv = Utils.findRequiredViewAsType(source, R.id.rv_mis_annual_leave, "field 'annualLeaveRv'", RecyclerView.class);
    target.misAnnualLeaveRefresh = Utils.findRequiredViewAsType(source, R.id.mis_annual_leave_refresh, "field 'misAnnualLeaveRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_mis_annual_leave_year, "field 'tvMisAnnualLeaveYear' and method 'onViewClicked'");
    target.tvMisAnnualLeaveYear = Utils.castView(view, R.id.tv_mis_annual_leave_year, "field 'tvMisAnnualLeaveYear'", TextView.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mis_annual_leave_state, "field 'tvMisAnnualLeaveState' and method 'onViewClicked'");
    target.tvMisAnnualLeaveState = Utils.castView(view, R.id.tv_mis_annual_leave_state, "field 'tvMisAnnualLeaveState'", TextView.class);
    stateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MisAnnualLeaveManageActivity target = this.target;
    // Calling `unbind` a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity is dropped first, so even if a later step throws, the next call still sees the
    // bindings as cleared.
    this.target = null;

    target.spNJYear = null;
    target.spNJState = null;
    target.btNjSearch = null;
    target.btNjtwoSq = null;
    target.btNjtwoSp = null;
    target.llNjTwo = null;
    target.btNjoneSq = null;
    target.llNjOne = null;
    target.activityMisnianjia = null;
    target.annualLeaveRv = null;
    target.misAnnualLeaveRefresh = null;
    target.tvMisAnnualLeaveYear = null;
    target.tvMisAnnualLeaveState = null;

    // Removing each listener matters because the anonymous listeners hold a reference to the
    // activity, which would otherwise stay reachable through the views.
    searchView.setOnClickListener(null);
    searchView = null;
    sqTwoView.setOnClickListener(null);
    sqTwoView = null;
    spTwoView.setOnClickListener(null);
    spTwoView = null;
    sqOneView.setOnClickListener(null);
    sqOneView = null;
    yearView.setOnClickListener(null);
    yearView = null;
    stateView.setOnClickListener(null);
    stateView = null;
  }
}
