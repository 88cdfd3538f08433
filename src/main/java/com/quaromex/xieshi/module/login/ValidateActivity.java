/*
 * Two steps, in order. A complete phone number enables the request for a code, and a successful
 * request keeps the token that names the code. Checking the code then needs that token, the phone
 * number and the typed code. On success, the returned user name and token go to
 * NewPasswordActivity as "userName" and "vtoken", and this screen finishes. Any failure shows the
 * server's message and leaves the screen as it was.
 */
package com.quaromex.xieshi.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.quaromex.uikit.Buttons.Button;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.XieShiSlidingMenuActivity;
import com.quaromex.xieshi.module.login.bean.LoginUser;
import com.quaromex.xieshi.module.login.bean.ValidateCodeBean;
import com.quaromex.xieshi.module.login.repository.LoginRepository;
import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

/**
 * 找回密码: a code goes to the bound phone number (User_BindStart); the right code (User_BindEnd)
 * gives the user name and the token that lets NewPasswordActivity set a new password.
 */
public class ValidateActivity extends XieShiSlidingMenuActivity {

    /**
     * A number counts as complete at exactly 11 characters after trimming; the digits are not
     * checked.
     */
    private static final int PHONE_NUMBER_LENGTH = 11;

    EditText phoneNumEditText;
    EditText validateCodeEditText;
    Button getValidateButton;
    Button validateButton;

    private final LoginRepository loginRepository = new LoginRepository();
    /** The token of the code that User_BindStart issued, null until one is issued. */
    private String validateToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_validate;
    }

    @Override
    protected void initView() {
        setTitle("找回密码");
        // Sets the button's first state: with an empty field its length is 0, so the button starts
        // disabled.
        phoneNumEditTextChanged();
    }

    /** A code can be asked for once the phone number is complete. */
    public void phoneNumEditTextChanged() {
        getValidateButton.setEnabled(phoneNumEditText.getText().toString().trim().length() == PHONE_NUMBER_LENGTH);
    }

    public void getValidateButtonDidPress() {
        LSAlert.showProgressHud(this, "请稍候");
        loginRepository.getVerificationCode(phoneNumEditText.getText().toString().trim(), new ResponseObserver<ValidateCodeBean>() {
            @Override
            public void success(ValidateCodeBean bean) {
                LSAlert.dismissProgressHud();
                // A new request replaces the earlier token, so only the latest code's token is
                // sent.
                validateToken = bean.getToken();
                ToastUtil.showShort("验证码已发送至" + bean.getPhoneNumber());
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                LSAlert.dismissProgressHud();
                LSAlert.showAlert(ValidateActivity.this, e.message);
            }
        });
    }

    public void validateButtonDidPress() {
        String code = validateCodeEditText.getText().toString().trim();
        // Without a token no code has been issued yet, so the check is refused before any request.
        if (validateToken == null) {
            ToastUtil.showShort("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort("请输入验证码");
            return;
        }
        LSAlert.showProgressHud(this, "请稍候");
        // The phone number is read again from the field at press time, not kept from when the code
        // was requested.
        loginRepository.validateVerificationCode(validateToken, phoneNumEditText.getText().toString().trim(), code, new ResponseObserver<LoginUser>() {
            @Override
            public void success(LoginUser user) {
                LSAlert.dismissProgressHud();
                Intent intent = new Intent(ValidateActivity.this, NewPasswordActivity.class);
                intent.putExtra("userName", user.getUserName());
                intent.putExtra("vtoken", user.getToken());
                startActivity(intent);
                // finish removes this screen, so Back from the new-password screen does not return
                // to it.
                finish();
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                LSAlert.dismissProgressHud();
                LSAlert.showAlert(ValidateActivity.this, e.message);
            }
        });
    }
}
