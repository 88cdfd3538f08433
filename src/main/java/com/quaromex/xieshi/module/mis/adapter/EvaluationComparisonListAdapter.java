/*
 * Binds evaluation comparison entries into BaseQuickAdapter rows, mapping the item's numbered
 * fields one-to-one onto the row's text views. Only the type field gets a fallback. The others are
 * passed through as they are.
 */
package com.quaromex.xieshi.module.mis.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.bean.EvaluationComparisonBean;

public class EvaluationComparisonListAdapter extends BaseQuickAdapter<EvaluationComparisonBean.EvaluationComparisonItem, BaseViewHolder> {

    public EvaluationComparisonListAdapter() {
        super(R.layout.evaluation_comparison_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationComparisonBean.EvaluationComparisonItem item) {
        helper.setText(R.id.evaluation_comparison_item_member_no, item.getS1());
        helper.setText(R.id.evaluation_comparison_item_state, item.getS2Text());
        helper.setText(R.id.evaluation_comparison_item_member_name, item.getS11());
        helper.setText(R.id.evaluation_comparison_item_apply_type, item.getS14Text());
        // TextUtils.isEmpty is true for both null and "", so either case shows "-". A non-empty
        // type text is shown unchanged.
        helper.setText(R.id.evaluation_comparison_item_type, TextUtils.isEmpty(item.getS7Text()) ? "-" : item.getS7Text());
        helper.setText(R.id.evaluation_comparison_item_expired_date, item.getS4());
        helper.setText(R.id.evaluation_comparison_item_remarks, item.getS8());
    }

}
