/*
 * Reads the NoticeBean that NoticeListAdapter puts into the launching intent and shows it. The
 * extra must be present, because initView casts it and uses it without a null check.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.widget.TextView;

import butterknife.BindView;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.bean.NoticeBean;

/**
 * 公告详情: the notice passed in the extra "key_notice_bean", its title above and its text.
 */
public class NoticeDetailActivity extends NavigationActivity {

    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_notice_detail;
    }

    @Override
    protected void initView() {
        NoticeBean notice = (NoticeBean) getIntent().getSerializableExtra("key_notice_bean");
        setTitle(notice.getTitle());
        tvNoticeContent.setText(notice.getContent());
    }
}
