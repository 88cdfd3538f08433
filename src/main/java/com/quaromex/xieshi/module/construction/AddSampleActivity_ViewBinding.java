/*
 * Connects AddSampleActivity's layout to its six view fields and routes clicks on resetRec to
 * reSetRecord. It uses ButterKnife's lookup helpers, which fail when a required id is missing.
 * unbind clears those fields and the click listener, and it may run only once.
 */
package com.quaromex.xieshi.module.construction;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class AddSampleActivity_ViewBinding implements Unbinder {
  private AddSampleActivity target;

  private View viewResetRec;

  public AddSampleActivity_ViewBinding(AddSampleActivity target) {
    // The decor view is the lookup root, so this constructor works only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public AddSampleActivity_ViewBinding(final AddSampleActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'searchBtn'", Button.class);
    target.searchHis = Utils.findRequiredViewAsType(source, R.id.searchHis, "field 'searchHis'", LinearLayout.class);
    target.listViewHis = Utils.findRequiredViewAsType(source, R.id.listViewHis, "field 'listViewHis'", LinearLayout.class);
    target.layoutHis = Utils.findRequiredViewAsType(source, R.id.layoutHis, "field 'layoutHis'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.resetRec, "method 'reSetRecord'");
    viewResetRec = view;
    // Debounced, so rapid repeated taps on resetRec clear the history once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSetRecord();
      }
    });
  }

  @Override
  public void unbind() {
    AddSampleActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws instead
    // of touching views that were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.searchView = null;
    target.searchBtn = null;
    target.searchHis = null;
    target.listViewHis = null;
    target.layoutHis = null;

    viewResetRec.setOnClickListener(null);
    viewResetRec = null;
  }
}
