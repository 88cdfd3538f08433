/*
 * Checks both fields before sending. The name must not be empty after trimming, and the mobile
 * number must be 11 digits starting with 1. It then sends the meeting id from the launching intent
 * with the name and number. Success toasts and closes the screen; failure shows the server's
 * message and keeps the typed values.
 */
package com.quaromex.xieshi.module.meet.activity;

import android.widget.Button;
import android.widget.EditText;

import com.quaromex.foundation.RegKit;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.meet.bean.MeetingBean;
import com.quaromex.xieshi.module.meet.repository.MeetRepository;
import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

/**
 * 代替参会: the full name and mobile number of the person who attends the meeting (extra
 * "meetingId") in the user's place.
 */
public class OtherConfirmActivity extends NavigationActivity {

    EditText otherConfirmFullName;
    EditText otherConfirmPhone;
    Button otherConfirmBtOk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_confirm;
    }

    @Override
    protected void initView() {
        setTitle("代替参会");
    }

    public void onViewClicked() {
        String fullName = otherConfirmFullName.getText().toString().trim();
        String phone = otherConfirmPhone.getText().toString().trim();
        if (fullName.isEmpty()) {
            ToastUtil.showShort("请输入姓名");
            return;
        }
        // RegKit.match gives null when the pattern fails; "^1\\d{10}$" accepts "12345678901" and
        // rejects ten digits or a leading 2.
        if (RegKit.match(phone, "^1\\d{10}$") == null) {
            ToastUtil.showShort("请输入正确的手机号");
            return;
        }
        // The meeting id is read from the intent at press time and may be null if the starter left
        // it out.
        new MeetRepository().otherConfirm(getIntent().getStringExtra("meetingId"), fullName, phone,
                new ResponseObserver<MeetingBean.MeetingUserBean>() {
                    @Override
                    public void success(MeetingBean.MeetingUserBean user) {
                        ToastUtil.showShort("登记成功");
                        finish();
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        LSAlert.showAlert(OtherConfirmActivity.this, e.message);
                    }
                });
    }
}
