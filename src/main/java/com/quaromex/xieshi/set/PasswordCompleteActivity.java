package com.quaromex.xieshi.set;

import android.widget.Button;
import android.widget.TextView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.XieShiSlidingMenuActivity;
import com.quaromex.xieshi.utils.DeviceUtil;

/**
 * 修改成功: the new password is set. With the extra face=true the password was set anew through
 * the phone check, by a user who is not logged in: the button leads to the log-in screen.
 * Otherwise the logged-in user changed it, and the button goes back.
 */
public class PasswordCompleteActivity extends XieShiSlidingMenuActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_complete;
    }

    @Override
    protected void initView() {
        setTitle("修改成功");
        boolean face = getIntent().getBooleanExtra("face", false);
        TextView completeText = findViewById(R.id.completeText);
        Button completeButton = findViewById(R.id.completeButton);
        completeText.setText(face ? "密码已重置，请使用新密码登录" : "密码修改成功，下次登录请使用新密码");
        completeButton.setText(face ? "返回登录" : "完成");
        completeButton.setOnClickListener(v -> {
            if (face) {
                DeviceUtil.loginOut(this);
            } else {
                finish();
            }
        });
    }
}
