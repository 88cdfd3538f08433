/*
 * Connects the views of a seal-matter detail screen to the fields of a SealMatterDetailActivity
 * and later releases them. The constructor looks up each view by resource id under a root view,
 * casts it to the field's type and stores it on the activity. Three buttons also get click
 * listeners that pass clicks to the activity's onClick, and this object keeps those button views
 * in its own fields. unbind clears every field, removes the three listeners and throws if called
 * again.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SealMatterDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SealMatterDetailActivity target;

  /**
   * The button views are held here only so unbind can detach their listeners; this one is the
   * approve button.
   */
  private View view7f09012f;

  private View view7f090131;

  private View view7f090130;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole window; the
   * activity's content must already be set, or the required lookups fail.
   */
  public SealMatterDetailActivity_ViewBinding(SealMatterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SealMatterDetailActivity_ViewBinding(final SealMatterDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.sealMatterDetailApplyMan = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_apply_man, "field 'sealMatterDetailApplyMan'", TextView.class);
    target.sealMatterDetailApplyState = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_apply_state, "field 'sealMatterDetailApplyState'", TextView.class);
    target.sealMatterDetailApplyDate = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_apply_date, "field 'sealMatterDetailApplyDate'", TextView.class);
    target.sealMatterDetailApplyContent = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_apply_content, "field 'sealMatterDetailApplyContent'", TextView.class);
    target.rvSealMatterDetailAnnex = Utils.findRequiredViewAsType(source, R.id.rv_seal_matter_detail_annex, "field 'rvSealMatterDetailAnnex'", RecyclerView.class);
    target.sealMatterDetailReviewMan = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_review_man, "field 'sealMatterDetailReviewMan'", TextView.class);
    target.sealMatterDetailReviewDate = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_review_date, "field 'sealMatterDetailReviewDate'", TextView.class);
    target.sealMatterDetailApproveMan = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_approve_man, "field 'sealMatterDetailApproveMan'", TextView.class);
    target.sealMatterDetailApproveDate = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_approve_date, "field 'sealMatterDetailApproveDate'", TextView.class);
    target.sealMatterDetailStampMan = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_stamp_man, "field 'sealMatterDetailStampMan'", TextView.class);
    target.sealMatterDetailStampDate = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_stamp_date, "field 'sealMatterDetailStampDate'", TextView.class);
    // The button is first found as a plain View, so one reference can be cast for the field,
    // stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_seal_matter_detail_approve, "field 'btnSealMatterDetailApprove' and method 'onClick'");
    target.btnSealMatterDetailApprove = Utils.castView(view, R.id.btn_seal_matter_detail_approve, "field 'btnSealMatterDetailApprove'", Button.class);
    view7f09012f = view;
    // The debouncing listener suppresses rapid repeated clicks, and the activity's onClick
    // receives the clicked view so it can tell the three buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llAnnexList = Utils.findRequiredViewAsType(source, R.id.ll_annex_list, "field 'llAnnexList'", LinearLayout.class);
    target.cbIsStamp = Utils.findRequiredViewAsType(source, R.id.cb_is_stamp, "field 'cbIsStamp'", CheckBox.class);
    target.tvStampSign = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_stamp_sign, "field 'tvStampSign'", TextView.class);
    target.matterTypesFlowLayout = Utils.findRequiredViewAsType(source, R.id.seal_matter_detail_flow_types, "field 'matterTypesFlowLayout'", TagFlowLayout.class);
    // Same pattern for the un-approve button, whose view is kept in view7f090131.
    view = Utils.findRequiredView(source, R.id.btn_seal_matter_detail_un_approve, "field 'btnSealMatterDetailUnApprove' and method 'onClick'");
    target.btnSealMatterDetailUnApprove = Utils.castView(view, R.id.btn_seal_matter_detail_un_approve, "field 'btnSealMatterDetailUnApprove'", Button.class);
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Same pattern for the revoke button, kept in view7f090130.
    view = Utils.findRequiredView(source, R.id.btn_seal_matter_detail_revoke, "field 'btnSealMatterDetailRevoke' and method 'onClick'");
    target.btnSealMatterDetailRevoke = Utils.castView(view, R.id.btn_seal_matter_detail_revoke, "field 'btnSealMatterDetailRevoke'", Button.class);
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and cleared before any other work, so a repeated call finds null and
    // throws instead of clearing twice.
    SealMatterDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected while the activity lives on;
    // activity code that reads them after unbind gets null.
    target.sealMatterDetailApplyMan = null;
    target.sealMatterDetailApplyState = null;
    target.sealMatterDetailApplyDate = null;
    target.sealMatterDetailApplyContent = null;
    target.rvSealMatterDetailAnnex = null;
    target.sealMatterDetailReviewMan = null;
    target.sealMatterDetailReviewDate = null;
    target.sealMatterDetailApproveMan = null;
    target.sealMatterDetailApproveDate = null;
    target.sealMatterDetailStampMan = null;
    target.sealMatterDetailStampDate = null;
    target.btnSealMatterDetailApprove = null;
    target.llAnnexList = null;
    target.cbIsStamp = null;
    target.tvStampSign = null;
    target.matterTypesFlowLayout = null;
    target.btnSealMatterDetailUnApprove = null;
    target.btnSealMatterDetailRevoke = null;

    // Each anonymous listener holds the activity, so removing the listeners stops the button views
    // from keeping it reachable.
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
