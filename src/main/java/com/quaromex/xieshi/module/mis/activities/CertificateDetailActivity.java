/*
 * Shows one certificate's fields, each as a label followed by its value. The certificate arrives
 * whole as a Serializable intent extra, so nothing is fetched here.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.widget.TextView;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.bean.CertificateBean;

/**
 * 证书详情: the certificate passed in the extra "key_certificate_bean".
 */
public class CertificateDetailActivity extends NavigationActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_certificate_detail;
    }

    @Override
    protected void initView() {
        setTitle("证书详情");
        // The extra must be a CertificateBean; every line below reads from it directly.
        CertificateBean bean = (CertificateBean) getIntent().getSerializableExtra("key_certificate_bean");
        ((TextView) findViewById(R.id.tv_certificate_name)).setText("姓名：" + bean.getName());
        ((TextView) findViewById(R.id.tv_certificate_number)).setText("证书编号：" + bean.getCertificateNumber());
        ((TextView) findViewById(R.id.tv_certificate_item)).setText("证书名称：" + bean.getItemName());
        ((TextView) findViewById(R.id.tv_certificate_member)).setText("所属单位：" + bean.getMemberCode() + " " + bean.getMemberName());
        ((TextView) findViewById(R.id.tv_certificate_issue_date)).setText("发证日期：" + bean.getIssueDate());
        ((TextView) findViewById(R.id.tv_certificate_deadline)).setText("有效期至：" + bean.getCertificateDeadline());
        ((TextView) findViewById(R.id.tv_certificate_status)).setText("证书状态：" + bean.getStatus());
    }
}
