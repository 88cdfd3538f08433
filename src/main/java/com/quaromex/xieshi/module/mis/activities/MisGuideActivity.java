/*
 * Builds the MIS menu at runtime: initView sets the title, then calls addItem once for each
 * screen. addItem creates a Button, gives it a listener that starts that screen with a plain
 * Intent carrying no extras, and appends it to the LinearLayout bound from ll_addparent.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.meet.activity.MeetingSignActivity;

/**
 * MIS: the menu of the MIS screens, one entry each in llParentView.
 */
public class MisGuideActivity extends NavigationActivity {

    @BindView(R.id.ll_addparent)
    LinearLayout llParentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_guide;
    }

    @Override
    protected void initView() {
        setTitle("MIS");
        addItem("证书信息查询", MisCertificateSearchActivity.class);
        addItem("用印管理", SealManageListActivity.class);
        addItem("评价比对打印", EvaluationComparisonPrintActivity.class);
        addItem("转证审批", MisZhuanZhengActivity.class);
        addItem("电子签名", MisElecSignatureActivity.class);
        addItem("电子证书", ElecCertificatesActivity.class);
        addItem("会议签到", MeetingSignActivity.class);
        addItem("年假管理", MisAnnualLeaveManageActivity.class);
        addItem("会员查询", MisMemberSearchActivity.class);
        addItem("通知公告", MisNoticesActivity.class);
    }

    /** An entry that opens a screen. */
    private void addItem(String title, Class<?> screen) {
        Button button = new Button(this);
        button.setText(title);
        // The lambda captures the class passed in, so each button opens only its own screen, and a
        // new Intent is built on every tap.
        button.setOnClickListener(v -> startActivity(new Intent(this, screen)));
        // addView appends at the end, so the order of the addItem calls in initView is the order
        // on screen.
        llParentView.addView(button);
    }
}
