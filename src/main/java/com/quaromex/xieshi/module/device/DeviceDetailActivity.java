/*
 * Loads one borrow record by the id from the launching intent and fills the labels from the first
 * row of the answer's Data array. The view model's two live values drive the screen. The detail
 * result sets the text and decides whether the confirm button shows. The confirm result either
 * alerts the server's message or, once the success alert is dismissed, asks for the same record
 * again. initView must read idxId before initData runs, since both the button and the first load
 * use it.
 */
package com.quaromex.xieshi.module.device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.device.viewmodel.DeviceDetailViewModel;

import java.util.Objects;

/**
 * 借用详情: one borrow record (extra "idxId"). While the borrow awaits confirmation, 确认借用
 * confirms it as the current user.
 */
public class DeviceDetailActivity extends BaseVMActivity<DeviceDetailViewModel> {

    private TextView deviceName;
    private TextView eqpNo;
    private TextView borrower;
    private TextView borrowDate;
    private TextView status;
    private TextView confirmPl;
    private Button confirmButton;
    private String idxId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    protected void initView() {
        setTitle("借用详情");
        deviceName = findViewById(R.id.tv_detail_name);
        eqpNo = findViewById(R.id.tv_detail_code);
        borrower = findViewById(R.id.tv_detail_borrower);
        borrowDate = findViewById(R.id.tv_detail_date);
        status = findViewById(R.id.tv_detail_status);
        confirmPl = findViewById(R.id.tv_detail_confirm_user);
        confirmButton = findViewById(R.id.btn_confirm_borrow);
        // Read once here; if the starter left the extra out it is null and is passed on as null to
        // both the load and the confirm.
        idxId = getIntent().getStringExtra("idxId");
        confirmButton.setOnClickListener(v -> mViewModel.confirmRequest(idxId));
    }

    @Override
    protected void initData() {
        mViewModel.getDeviceDetail(idxId);
    }

    @Override
    protected void observerData() {
        mViewModel.getBorrowDetail().observe(this, response -> {
            JSONArray data = response.getJSONArray("Data");
            // A missing or empty Data array counts as no such record: the button is hidden so
            // nothing can be confirmed, and the labels keep whatever text they had.
            if (data == null || data.size() == 0) {
                confirmButton.setVisibility(View.GONE);
                LSAlert.showAlert(this, "错误", "该借用记录不存在!");
                return;
            }
            // Only the first row is shown; any further rows are ignored.
            JSONObject detail = data.getJSONObject(0);
            deviceName.setText(detail.getString("equipmentName"));
            eqpNo.setText("设备编号: " + detail.getString("equipmentCode"));
            borrower.setText("借用人: " + detail.getString("borrowUserFullName"));
            borrowDate.setText("借用时间: " + detail.getString("borrowDateTime"));
            // Objects.toString turns a missing confirmer into an empty string, so an unconfirmed
            // borrow shows the bare label.
            confirmPl.setText("确认人: " + Objects.toString(detail.getString("borrowConfirmUserFullName"), ""));
            // isreturn -1 means awaiting confirmation, 0 means on loan, and any other value means
            // returned. fastjson's getIntValue gives 0 for an absent key, so such a record reads
            // as on loan and hides the button.
            int isReturn = detail.getIntValue("isreturn");
            if (isReturn == -1) {
                status.setText("状态: 待借用确认");
            } else if (isReturn == 0) {
                status.setText("状态: 借用中");
            } else {
                status.setText("状态: 已归还");
            }
            confirmButton.setVisibility(isReturn == -1 ? View.VISIBLE : View.GONE);
        });
        mViewModel.getConfirmRslt().observe(this, response -> {
            // Success is only a Code equal to the boxed integer 1000; any other code shows the
            // server's Message.
            if (response.get("Code").equals(1000)) {
                LSAlert.showAlert(this, "成功", "借用确认成功!", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        // The reload refreshes the status, and the button stays only if the record
                        // still reads -1.
                        mViewModel.getDeviceDetail(idxId);
                    }
                });
            } else {
                LSAlert.showAlert(this, "错误", response.get("Message").toString());
            }
        });
    }
}
