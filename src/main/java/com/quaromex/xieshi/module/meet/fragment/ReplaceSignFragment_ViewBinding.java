/*
 * Binds a ReplaceSignFragment to three views found by id in the source view (a RecyclerView, a
 * SmartRefreshLayout and a RelativeLayout) and drops all three references on unbind, which works
 * once per binding.
 */
package com.quaromex.xieshi.module.meet.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReplaceSignFragment_ViewBinding implements Unbinder {
  private ReplaceSignFragment target;

  public ReplaceSignFragment_ViewBinding(ReplaceSignFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from source or the view
    // found there has another type.
    target.misFragmentCompanySignRv = Utils.findRequiredViewAsType(source, R.id.mis_fragment_company_sign_rv, "field 'misFragmentCompanySignRv'", RecyclerView.class);
    target.misMeetingFragmentRefresh = Utils.findRequiredViewAsType(source, R.id.mis_meeting_fragment_refresh, "field 'misMeetingFragmentRefresh'", SmartRefreshLayout.class);
    target.rlReplace = Utils.findRequiredViewAsType(source, R.id.rl_replace, "field 'rlReplace'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReplaceSignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.misFragmentCompanySignRv = null;
    target.misMeetingFragmentRefresh = null;
    target.rlReplace = null;
  }
}
