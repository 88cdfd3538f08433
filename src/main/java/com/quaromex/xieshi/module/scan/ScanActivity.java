/*
 * Stand-in for the QR code scanner. The camera that reads an instrument's code is a device, and there
 * is none here: this screen takes the code the camera would read as typed text and answers it as the
 * scanner does, RESULT_OK with the code in the extra "result". Leaving without a code answers
 * RESULT_CANCELED. The "flag" extra that callers pass is not needed here.
 */
package com.quaromex.xieshi.module.scan;

import android.content.Intent;
import android.widget.EditText;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.utils.ToastUtil;

public class ScanActivity extends NavigationActivity {

    private EditText codeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        setTitle("扫一扫");
        codeText = findViewById(R.id.et_scan_code);
        findViewById(R.id.btn_scan_done).setOnClickListener(v -> {
            String code = codeText.getText().toString().trim();
            if (code.isEmpty()) {
                ToastUtil.showShort("请输入二维码内容");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("result", code));
            finish();
        });
    }
}
