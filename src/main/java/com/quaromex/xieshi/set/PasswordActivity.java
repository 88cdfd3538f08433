/*
 * Changes the logged-in user's password. commitButtonDidClick checks that the old and new
 * passwords are filled in and that the confirmation matches. It then sends Token, PassWordOld and
 * PassWordNew to User_ChangePassWord through EasyAPI. A reply with Success true opens
 * PasswordCompleteActivity and closes this screen; otherwise the reply's Message is shown.
 */
package com.quaromex.xieshi.set;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaromex.net.ApiError;
import com.quaromex.net.ApiMethodDescription;
import com.quaromex.net.EasyAPI;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.XieShiSlidingMenuActivity;
import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.common.Util.Constants;

import java.util.HashMap;

/**
 * 修改密码: the logged-in user sets a new password, giving the old one (User_ChangePassWord).
 */
public class PasswordActivity extends XieShiSlidingMenuActivity {

    EditText etPassWordOld;
    EditText etPassWordNew;
    EditText etPassWordConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
    }

    public void commitButtonDidClick() {
        // The passwords are not trimmed, so leading or trailing spaces count as part of them.
        String passWordOld = etPassWordOld.getText().toString();
        String passWordNew = etPassWordNew.getText().toString();
        // The checks stop at the first failure, so the user sees one problem at a time.
        if (TextUtils.isEmpty(passWordOld)) {
            ToastUtil.showShort("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(passWordNew)) {
            ToastUtil.showShort("请输入新密码");
            return;
        }
        // By this point the new password is known to be non-empty, so an empty confirmation fails
        // here.
        if (!passWordNew.equals(etPassWordConfirm.getText().toString())) {
            LSAlert.showAlert(this, "您输入两次密码不相同！");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", Constants.User.GET_TOKEN());
        params.put("PassWordOld", passWordOld);
        params.put("PassWordNew", passWordNew);
        EasyAPI.apiConnectionAsync(this, true, false, ApiMethodDescription.get("/ServiceUST.asmx/User_ChangePassWord"), params, new EasyAPI.ApiFastSuccessFailedCallBack() {
            @Override
            public void onSuccessJson(JsonElement element) {
                JsonObject result = element.getAsJsonObject();
                // The reply's Success decides the outcome, and when it is false the reply's
                // Message becomes the alert text.
                if (result.get("Success").getAsBoolean()) {
                    startActivity(new Intent(PasswordActivity.this, PasswordCompleteActivity.class));
                    // Finishing here means that going back from the completion screen does not
                    // return to this form.
                    finish();
                } else {
                    LSAlert.showAlert(PasswordActivity.this, result.get("Message").getAsString());
                }
            }

            @Override
            public String onFailed(ApiError error) {
                // Returns the error's message to EasyAPI rather than showing an alert here.
                return error.errorMeesage;
            }
        });
    }
}
