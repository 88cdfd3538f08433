/*
 * Wires a PersonSignFragment to its views: the constructor looks up a RecyclerView and a
 * SmartRefreshLayout inside the source view by id and assigns them to the fragment's fields, and
 * unbind later nulls those fields so the fragment no longer holds the views.
 */
package com.quaromex.xieshi.module.meet.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonSignFragment_ViewBinding implements Unbinder {
  private PersonSignFragment target;

  public PersonSignFragment_ViewBinding(PersonSignFragment target, View source) {
    this.target = target;

    target.misFragmentCompanySignRv = Utils.findRequiredViewAsType(source, R.id.mis_fragment_company_sign_rv, "field 'misFragmentCompanySignRv'", RecyclerView.class);
    target.misMeetingFragmentRefresh = Utils.findRequiredViewAsType(source, R.id.mis_meeting_fragment_refresh, "field 'misMeetingFragmentRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonSignFragment target = this.target;
    // A second unbind throws here, since the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.misFragmentCompanySignRv = null;
    target.misMeetingFragmentRefresh = null;
  }
}
