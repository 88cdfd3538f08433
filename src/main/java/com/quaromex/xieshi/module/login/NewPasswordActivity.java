/*
 * Lets the user set a new password without entering the old one. The user name and a
 * change-password token arrive as intent extras, and the two typed passwords are checked on the
 * device. The three values are then posted asynchronously to the change-password service endpoint.
 * If the response's Success flag is true, it opens PasswordCompleteActivity and finishes;
 * otherwise, or on an API error, it shows an alert and stays on this screen.
 */
package com.quaromex.xieshi.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.quaromex.net.ApiError;
import com.quaromex.net.ApiMethodDescription;
import com.quaromex.net.EasyAPI;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.XieShiSlidingMenuActivity;
import com.quaromex.xieshi.set.PasswordCompleteActivity;
import com.quaromex.xieshi.utils.ToastUtil;

import java.util.HashMap;

public class NewPasswordActivity extends XieShiSlidingMenuActivity {

    @BindView(R.id.newPwd)
    EditText newPwd;
    @BindView(R.id.confrimPwd)
    EditText confirmPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_password;
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
    }

    /**
     * The checks run in order and stop at the first failure: empty new password, empty
     * confirmation, then mismatch. For example, "abc" and "abd" pass both empty checks, show the
     * mismatch alert, and send no request.
     */
    @OnClick(R.id.submitBtn)
    public void submitNewPwdClicked() {
        HashMap<String, Object> submitNewPwdParams = new HashMap<>();
        String UserName = getIntent().getStringExtra("userName");
        String passWordNew = newPwd.getText().toString();
        String passWordNew2 = confirmPwd.getText().toString();
        String vtoken = getIntent().getStringExtra("vtoken");
        if (TextUtils.isEmpty(passWordNew)) {
            ToastUtil.showShort("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(passWordNew2)) {
            ToastUtil.showShort("请再次输入新密码");
            return;
        }
        // The comparison is exact and case-sensitive, and no whitespace is trimmed, so "abc " and
        // "abc" count as different.
        if (!passWordNew.equals(passWordNew2)) {
            LSAlert.showAlert(this, "您输入两次密码不相同！");
            return;
        }

        // If an intent extra is missing, getStringExtra gives null, and HashMap stores that null
        // as the value.
        submitNewPwdParams.put("UserName", UserName);
        submitNewPwdParams.put("PassWordNew", passWordNew);
        submitNewPwdParams.put("ChangePwdToken", vtoken);

        EasyAPI.apiConnectionAsync(NewPasswordActivity.this, true, false, ApiMethodDescription.get("/ServiceUST.asmx/User_ChangePassWordWithoutOldPwd"), submitNewPwdParams, new EasyAPI.ApiFastSuccessFailedCallBack() {
            @Override
            public void onSuccessJson(JsonElement RSLT) {
                // Reads the boolean Success field of the top-level JSON object; that value alone
                // decides between the completion screen and the failure alert.
                boolean success = RSLT.getAsJsonObject().get("Success").getAsBoolean();

                Log.d("TAG_VALVIREL", "submitNewPwdRSLT: " + RSLT);
                if (success) {
                    Intent intent = new Intent(NewPasswordActivity.this, PasswordCompleteActivity.class);
                    intent.putExtra("face",true);
                    startActivity(intent);
                    // finish removes this form, so going back from the completion screen does not
                    // return to it.
                    finish();
                } else {
                    LSAlert.showAlert(NewPasswordActivity.this, "修改密码失败！");
                }

            }

            @Override
            public String onFailed(ApiError e) {
                // Shows the message carried by the API error.
                LSAlert.showAlert(NewPasswordActivity.this, e.errorMeesage);
                return null;
            }
        });
    }
}
