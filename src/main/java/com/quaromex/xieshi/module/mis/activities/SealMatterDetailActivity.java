/*
 * Shows the bean from the launching intent straight away. The view model's seal-matter live data
 * shows it again after each step, and every emission also sets RESULT_OK, the result the list
 * screen waits for before reloading. show() keeps the current bean in matter, and onClick takes
 * its id from there. The three buttons share onClick, which maps them to "approve", "reject" or
 * "revoke" for handleSealMatter. An attachment tap sends its stored name to downloadFile.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.mis.adapter.MatterTypeTagsAdapter;
import com.quaromex.xieshi.module.mis.bean.SealManageBean;
import com.quaromex.xieshi.module.mis.viewmodel.SealMatterDetailViewModel;
import com.quaromex.xieshi.utils.SealManageUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用印详情: one seal request (extra "key_seal_bean"), its seal types as tags, its attachments (a tap
 * downloads and opens one), who reviewed, approved and stamped it, and the steps the user may take:
 * pass or reject it, or revoke it as its applicant. A step taken sets RESULT_OK.
 */
public class SealMatterDetailActivity extends BaseVMActivity<SealMatterDetailViewModel> {

    TextView sealMatterDetailApplyMan;
    TextView sealMatterDetailApplyState;
    TextView sealMatterDetailApplyDate;
    TextView sealMatterDetailApplyContent;
    RecyclerView rvSealMatterDetailAnnex;
    TextView sealMatterDetailReviewMan;
    TextView sealMatterDetailReviewDate;
    TextView sealMatterDetailApproveMan;
    TextView sealMatterDetailApproveDate;
    TextView sealMatterDetailStampMan;
    TextView sealMatterDetailStampDate;
    Button btnSealMatterDetailApprove;
    LinearLayout llAnnexList;
    CheckBox cbIsStamp;
    TextView tvStampSign;
    TagFlowLayout matterTypesFlowLayout;
    Button btnSealMatterDetailUnApprove;
    Button btnSealMatterDetailRevoke;

    /**
     * Set by show(), which initView calls before any button can be tapped, so onClick always has a
     * bean to read.
     */
    private SealManageBean matter;

    /** The attachments by the names they were uploaded with (after the first "_" of the stored name). */
    private final BaseQuickAdapter<String, BaseViewHolder> annexAdapter =
            new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    // Examples: "12_report.pdf" shows as "report.pdf", and "a_b_c" shows as "b_c".
                    // A name with no "_" gives indexOf -1, so substring(0) shows the whole name.
                    helper.setText(android.R.id.text1, item.substring(item.indexOf('_') + 1));
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seal_matter_detail;
    }

    @Override
    protected void initView() {
        setTitle("用印详情");
        // downloadFile gets the full stored name, prefix included; the shortened text is for
        // display only.
        annexAdapter.setOnItemClickListener((adapter, view, position) -> mViewModel.downloadFile(annexAdapter.getItem(position)));
        rvSealMatterDetailAnnex.setLayoutManager(new LinearLayoutManager(this));
        rvSealMatterDetailAnnex.setAdapter(annexAdapter);
        // The extra must hold a SealManageBean, because show() dereferences it without a check.
        show((SealManageBean) getIntent().getSerializableExtra("key_seal_bean"));
    }

    @Override
    protected void observerData() {
        mViewModel.getSealMatter().observe(this, bean -> {
            show(bean);
            // RESULT_OK is set on every emission, so it stays the result even if the user then
            // backs out.
            setResult(RESULT_OK);
        });
    }

    private void show(SealManageBean bean) {
        matter = bean;
        sealMatterDetailApplyMan.setText(bean.getApplyMan());
        sealMatterDetailApplyState.setText(bean.getYzStateText());
        sealMatterDetailApplyState.setTextColor(SealManageUtil.getStateTextColorByState(this, bean.getYzState()));
        sealMatterDetailApplyDate.setText(SealManageUtil.formatDate(bean.getApplyDate()));
        sealMatterDetailApplyContent.setText(bean.getYzContent());
        // Each comma-separated part becomes one tag, so "A,B" gives two tags. An empty type text
        // gives a single empty tag, because split returns [""].
        matterTypesFlowLayout.setAdapter(new MatterTypeTagsAdapter(Arrays.asList(bean.getYzTypeText().split(","))));
        // A null attachment list is treated as empty, which hides the section and still gives the
        // adapter a list.
        List<String> annex = bean.getAnnexList() == null ? new ArrayList<>() : bean.getAnnexList();
        llAnnexList.setVisibility(annex.isEmpty() ? View.GONE : View.VISIBLE);
        annexAdapter.setNewData(annex);
        sealMatterDetailReviewMan.setText(bean.getReviewMan());
        sealMatterDetailReviewDate.setText(SealManageUtil.formatDate(bean.getReviewDate()));
        sealMatterDetailApproveMan.setText(bean.getApproveMan());
        sealMatterDetailApproveDate.setText(SealManageUtil.formatDate(bean.getApproveDate()));
        sealMatterDetailStampMan.setText(bean.getStampMan());
        sealMatterDetailStampDate.setText(SealManageUtil.formatDate(bean.getStampDate()));
        // Only isGz == 1 ticks the box; any other value leaves it unticked and shows "无需盖章".
        cbIsStamp.setChecked(bean.getIsGz() == 1);
        // Only the part of gzFs before the first "-" is shown, so "3-x" becomes "盖章3份". Without a
        // "-", the whole string is used.
        tvStampSign.setText(bean.getIsGz() == 1 ? "盖章" + bean.getGzFs().split("-")[0] + "份" : "无需盖章");
        // Pass and reject share one visibility, taken from isCanApprove. Revoke depends on
        // isCanRevoke alone, so all three buttons can show together.
        int handle = bean.isCanApprove() ? View.VISIBLE : View.GONE;
        btnSealMatterDetailApprove.setVisibility(handle);
        btnSealMatterDetailUnApprove.setVisibility(handle);
        btnSealMatterDetailRevoke.setVisibility(bean.isCanRevoke() ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        int id = view.getId();
        // Any id other than the approve and reject buttons maps to "revoke", so a new button wired
        // to onClick needs its own branch here.
        String op = id == R.id.btn_seal_matter_detail_approve ? "approve"
                : id == R.id.btn_seal_matter_detail_un_approve ? "reject" : "revoke";
        mViewModel.handleSealMatter(matter.getId(), op);
    }
}
