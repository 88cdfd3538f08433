/*
 * Binds MisMemberSearchActivity's search box, list and swipe-refresh fields to their views, and
 * makes the search text view call doSearch through a debounced click listener. The root defaults
 * to the window's decor view. unbind nulls the three fields and removes the listener, and it
 * throws if called a second time.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class MisMemberSearchActivity_ViewBinding implements Unbinder {
  private MisMemberSearchActivity target;

  private View searchView;

  public MisMemberSearchActivity_ViewBinding(MisMemberSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MisMemberSearchActivity_ViewBinding(final MisMemberSearchActivity target, View source) {
    this.target = target;

    target.etMemberSearch = Utils.findRequiredViewAsType(source, R.id.et_hy_search, "field 'etMemberSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search_rv, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.mis_member_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    View view;
    // The search trigger is not stored in any activity field; it is looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.tv_hy_search, "method 'doSearch'");
    searchView = view;
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because doSearch takes no arguments.
        target.doSearch();
      }
    });
  }

  @Override
  public void unbind() {
    MisMemberSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a second call reach the exception
    // above.
    this.target = null;

    target.etMemberSearch = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
