/*
 * Sign-in screen. It binds its views with ButterKnife, shows the app version, and pre-fills the
 * last user name. A press checks that neither field is empty, sends the name, password and device
 * id, and holds a progress dialog until the answer. On success, saveUser writes the token and user
 * settings before FirstActivity starts, because that screen reads them when it loads. The login
 * screen then finishes, so Back does not return to it.
 */
package com.quaromex.xieshi.module.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.login.bean.LoginUser;
import com.quaromex.xieshi.module.login.repository.LoginRepository;
import com.quaromex.xieshi.utils.DeviceUtil;
import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.common.Util.SPUtil;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

/**
 * 登录: the launcher. A good log-in stores the user's keys and opens the home screen; a refused
 * one shows the server's message and stays.
 */
public class LoginActivity extends AppCompatActivity {

    TextView tvLoginVersion;
    EditText userNameEditText;
    EditText passWordEditText;

    private final LoginRepository loginRepository = new LoginRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView, since the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        try {
            // Shows "V" plus versionName; if the package lookup fails the label is left blank.
            tvLoginVersion.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tvLoginVersion.setText("");
        }
        // The last user's name. The password is not kept on the device and is typed each time.
        userNameEditText.setText(SPUtil.getSPConfig("USERNAME", ""));
    }

    public void loginButtonDidPress() {
        // The name is trimmed but the password is sent exactly as typed, so spaces in the password
        // count.
        String userName = userNameEditText.getText().toString().trim();
        String passWord = passWordEditText.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showShort("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            ToastUtil.showShort("请输入密码");
            return;
        }
        LSAlert.showProgressHud(this, "登录中");
        loginRepository.login(userName, passWord, DeviceUtil.getDeviceId(this), new ResponseObserver<LoginUser>() {
            @Override
            public void success(LoginUser user) {
                LSAlert.dismissProgressHud();
                // Saving comes before startActivity because FirstActivity reads "Token" and the
                // user id in its initData.
                saveUser(user);
                startActivity(new Intent(LoginActivity.this, FirstActivity.class));
                // finish takes the login screen off the back stack.
                finish();
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                LSAlert.dismissProgressHud();
                LSAlert.showAlert(LoginActivity.this, e.message);
            }
        });
    }

    public void forgetPwdClicked() {
        startActivity(new Intent(this, ValidateActivity.class));
    }

    /** What the later screens read: the .asmx token, the user's names, member info and rights. */
    private void saveUser(LoginUser user) {
        SPUtil.setSPLSUtil("Token", user.getToken());
        SPUtil.setSPConfig("USERNAME", user.getUserName());
        SPUtil.setSPConfig("user_id", user.getUserId());
        SPUtil.setSPConfig("MemberInfoStr", user.getMemberInfoStr());
        // The two rights are stored as the strings "true" or "false".
        SPUtil.setSPConfig("canReturnConfirm", String.valueOf(user.isCanReturnConfirm()));
        SPUtil.setSPConfig("canReturnApply", String.valueOf(user.isCanReturnApply()));
        // uType goes to a separate "data" preferences file instead of SPUtil, so readers must look
        // there for it.
        getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("uType", user.getUserType()).apply();
    }
}
