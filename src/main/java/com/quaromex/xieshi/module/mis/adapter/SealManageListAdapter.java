/*
 * Binds seal management records into list rows showing type, state, content, applicant and apply
 * date. The date is formatted by SealManageUtil, and the state text is colored from the numeric
 * state using the adapter's context. The seal count label and value are shown or hidden together
 * on the IsGz flag.
 */
package com.quaromex.xieshi.module.mis.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.bean.SealManageBean;
import com.quaromex.xieshi.utils.SealManageUtil;

public class SealManageListAdapter extends BaseQuickAdapter<SealManageBean, BaseViewHolder> {

    public SealManageListAdapter() {
        super(R.layout.seal_manage_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SealManageBean item) {
        helper.setText(R.id.tv_seal_type, item.getYzTypeText());
        helper.setText(R.id.tv_matter_state, item.getYzStateText());
        helper.setText(R.id.tv_matter_apply_content, item.getYzContent());
        helper.setText(R.id.tv_matter_man_content, item.getApplyMan());
        helper.setText(R.id.tv_matter_apply_date, SealManageUtil.formatDate(item.getApplyDate()));
        // The label and the value use the same IsGz == 1 test, so they always switch visibility
        // together.
        helper.setGone(R.id.need_seal_number_label, item.getIsGz() == 1);
        helper.setGone(R.id.need_seal_number, item.getIsGz() == 1);
        String gzFs = item.getGzFs();
        // Only the part before the first "-" is shown: "3-5" shows "3", and a value with no dash
        // is shown whole. gzFs must be non-null because contains is called on it.
        helper.setText(R.id.need_seal_number, gzFs.contains("-") ? gzFs.split("-")[0] : gzFs);
        helper.setTextColor(R.id.tv_matter_state, SealManageUtil.getStateTextColorByState(mContext, item.getYzState()));
    }

}
