/*
 * Binds the certificate-transfer activity's spinner, search text, number field, RecyclerView and
 * scroll view, and routes clicks on the search text to searchCertiNo(). unbind() nulls those
 * fields and detaches the click listener.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class MisZhuanZhengActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind is detected.
   */
  private MisZhuanZhengActivity target;

  /**
   * Kept so unbind() can remove the listener after the activity's field is cleared.
   */
  private View tvSearchView;

  public MisZhuanZhengActivity_ViewBinding(MisZhuanZhengActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MisZhuanZhengActivity_ViewBinding(final MisZhuanZhengActivity target, View source) {
    this.target = target;

    target.mthdSpinner = Utils.findRequiredViewAsType(source, R.id.mthdSpinner, "field 'mthdSpinner'", Spinner.class);
    View view;
    // One lookup serves both the tvSearch field and the click handler, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_pg_search, "field 'tvSearch' and method 'searchCertiNo'");
    target.tvSearch = Utils.castView(view, R.id.tv_pg_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    // A debouncing listener, so rapid repeat taps do not each start a search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCertiNo();
      }
    });
    target.certiNumber = Utils.findRequiredViewAsType(source, R.id.certiNumber, "field 'certiNumber'", EditText.class);
    target.rvZhuanZheng = Utils.findRequiredViewAsType(source, R.id.rvZhuanZheng, "field 'rvZhuanZheng'", RecyclerView.class);
    target.scView = Utils.findRequiredViewAsType(source, R.id.scView, "field 'scView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    MisZhuanZhengActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mthdSpinner = null;
    target.tvSearch = null;
    target.certiNumber = null;
    target.rvZhuanZheng = null;
    target.scView = null;

    // Removing the listener keeps the view from holding a reference back to the activity.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
