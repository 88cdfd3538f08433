/*
 * Connects DeviceManagmentActivity's annotated fields and handlers to its views. The constructor
 * looks up each view by id, stores it in the activity's field, and attaches debounced click
 * listeners to the three tabs and the search button, plus a touch listener to the search field. It
 * keeps each view that has a listener, so that unbind can remove them. unbind clears the fields
 * and the listeners, and it may run only once.
 */
package com.quaromex.xieshi.module.device;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class DeviceManagmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private DeviceManagmentActivity target;

  private View machineBorrowedView;

  private View searchMachineView;

  private View machineManagementView;

  private View sampleSearchView;

  private View searchActView;

  @UiThread
  public DeviceManagmentActivity_ViewBinding(DeviceManagmentActivity target) {
    // Without a given root, views are searched from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceManagmentActivity_ViewBinding(final DeviceManagmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description text is used in that error.
    view = Utils.findRequiredView(source, R.id.tv_machine_borrowed, "field 'machineBorrowed' and method 'needConfirmList'");
    target.machineBorrowed = Utils.castView(view, R.id.tv_machine_borrowed, "field 'machineBorrowed'", TextView.class);
    machineBorrowedView = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one it has just passed
    // on, so a double tap calls needConfirmList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needConfirmList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_machine, "field 'searchMachine' and method 'searchDevice'");
    target.searchMachine = Utils.castView(view, R.id.tv_search_machine, "field 'searchMachine'", TextView.class);
    searchMachineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchDevice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_machine_management, "field 'machineManagement' and method 'machineManage'");
    target.machineManagement = Utils.castView(view, R.id.tv_machine_management, "field 'machineManagement'", TextView.class);
    machineManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.machineManage(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_machine, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_Layout, "field 'searchLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.makeSampleSearch, "field 'sampleSearch' and method 'clearText'");
    target.sampleSearch = Utils.castView(view, R.id.makeSampleSearch, "field 'sampleSearch'", EditText.class);
    sampleSearchView = view;
    // clearText runs once when the touch starts. Returning false lets the EditText handle the
    // touch itself.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Only the down event calls clearText, and only the first call takes effect, because that
        // call replaces this listener on the view.
        if (p1.getActionMasked() == MotionEvent.ACTION_DOWN) {
          target.clearText();
        }
        return false;
      }
    });
    target.rvSearchMachine = Utils.findRequiredViewAsType(source, R.id.rv_searchMachine, "field 'rvSearchMachine'", RecyclerView.class);
    // The search button is not stored on the activity; it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'searchAct'");
    searchActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManagmentActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.machineBorrowed = null;
    target.searchMachine = null;
    target.machineManagement = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.searchLayout = null;
    target.sampleSearch = null;
    target.rvSearchMachine = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listener objects.
    machineBorrowedView.setOnClickListener(null);
    machineBorrowedView = null;
    searchMachineView.setOnClickListener(null);
    searchMachineView = null;
    machineManagementView.setOnClickListener(null);
    machineManagementView = null;
    sampleSearchView.setOnTouchListener(null);
    sampleSearchView = null;
    searchActView.setOnClickListener(null);
    searchActView = null;
  }
}
