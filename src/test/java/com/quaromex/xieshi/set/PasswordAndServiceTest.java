/*
 * Tests password recovery from the log-in screen, changing the password from the home screen, and
 * the service hotline screen, each against a StubServer started for that test. The helpers chain
 * screens: logIn types credentials and starts what the log-in button opens, entry taps a home
 * button by its label, and click waits for the intent a tap records so the caller can start it
 * with TestApp.start. Server replies arrive asynchronously, so alert polls for a showing
 * AlertDialog and click polls for a started intent rather than reading either straight after a
 * tap.
 */
package com.quaromex.xieshi.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.quaromex.xieshi.module.login.FirstActivity;
import com.quaromex.xieshi.module.login.ValidateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Password reset from the log-in screen; change password and the service hotline from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndServiceTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void forgottenPasswordIsSetAnewWithThePhonesCodeAndLogsIn() throws Exception {
        Activity validate = TestApp.start(click(TestApp.launch(), R.id.forgetPwd));
        assertEquals(ValidateActivity.class, validate.getClass());
        type(validate, R.id.phoneNumEditText, "13800000001");
        validate.findViewById(R.id.getValidateButton).performClick();
        // The code the app requested is read back from the server's store, so the test can type
        // it.
        JSONObject code = TestApp.await(() -> server.store.first("validateCodes", c -> true));
        // Waits for the toast that follows the code request before typing anything.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast());

        // Picks a code certain to differ from the real one: 111111 when the real code is 000000,
        // and 000000 otherwise.
        type(validate, R.id.validateCodeEditText, code.getString("Code").equals("000000") ? "111111" : "000000");
        validate.findViewById(R.id.validateButton).performClick();
        assertEquals("验证码错误", alert());

        type(validate, R.id.validateCodeEditText, code.getString("Code"));
        Intent next = click(validate, R.id.validateButton);
        // The user name matched to the phone number is passed on to the new-password screen.
        assertEquals("zhangwei", next.getStringExtra("userName"));
        Activity newPassword = TestApp.start(next);
        type(newPassword, R.id.newPwd, "zw-new-1");
        type(newPassword, R.id.confrimPwd, "zw-new-2");
        newPassword.findViewById(R.id.submitBtn).performClick();
        assertEquals("您输入两次密码不相同！", alert());

        type(newPassword, R.id.confrimPwd, "zw-new-1");
        next = click(newPassword, R.id.submitBtn);
        assertEquals(PasswordCompleteActivity.class.getName(), next.getComponent().getClassName());
        // face is true on this recovery path and false when the password is changed from home.
        assertTrue(next.getBooleanExtra("face", false));

        // 返回登录, then the new password logs in; it is kept nowhere on the device
        Activity login = TestApp.start(click(TestApp.start(next), R.id.completeButton));
        assertEquals(FirstActivity.class, logIn(login, "zhangwei", "zw-new-1").getClass());
        // Checks that the app's config preferences hold no entry equal to the new password.
        assertFalse(login.getSharedPreferences("config", Context.MODE_PRIVATE).getAll().containsValue("zw-new-1"));
    }

    @Test
    public void passwordChangedFromHomeIsTheOneLogInTakes() throws Exception {
        Intent next = click(changePassword("ln654321", "ln-new-1"), R.id.commitButton);
        assertEquals(PasswordCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("face", false));

        assertEquals(FirstActivity.class, logIn(TestApp.launch(), "lina", "ln-new-1").getClass());
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersMessage() throws Exception {
        changePassword("wrong", "ln-new-1").findViewById(R.id.commitButton).performClick();
        assertEquals("原密码错误", alert());
        // After a refusal, the password stored on the server is still the old one.
        assertEquals("ln654321", server.store.first("users", u -> u.getString("UserName").equals("lina")).getString("PassWord"));
    }

    @Test
    public void serviceScreenDialsTheHotlineOfTheLineTapped() throws Exception {
        Activity service = entry(logIn(TestApp.launch(), "zhangwei", "zw123456"), "客服热线");
        // Each button starts ACTION_DIAL with a tel: URI built from a string resource, which opens
        // the dialer without placing a call.
        Intent telecom = click(service, R.id.telecomButton);
        Intent unicom = click(service, R.id.unicomButton);
        assertEquals(Intent.ACTION_DIAL, telecom.getAction());
        assertEquals("tel:" + service.getString(R.string.service_telecom_number), telecom.getDataString());
        assertEquals("tel:" + service.getString(R.string.service_unicom_number), unicom.getDataString());
    }

    /** lina logs in, opens 修改密码 from home and fills in the old and the new password (twice). */
    private static Activity changePassword(String old, String passWordNew) throws Exception {
        Activity password = entry(logIn(TestApp.launch(), "lina", "ln654321"), "修改密码");
        type(password, R.id.oldPasswordEditText, old);
        type(password, R.id.newPasswordEditText, passWordNew);
        type(password, R.id.comfirmPasswordEditText, passWordNew);
        return password;
    }

    /** Logs in on the log-in screen and gives the screen that log-in opens. */
    private static Activity logIn(Activity login, String user, String password) throws Exception {
        type(login, R.id.userNameEditText, user);
        type(login, R.id.passWordEditText, password);
        return TestApp.start(click(login, R.id.loginButton));
    }

    /** Taps the home screen's entry with this title and gives the screen it opens. */
    private static Activity entry(Activity home, String title) throws Exception {
        // Only direct children of R.id.entries are searched, each one cast to Button, and the
        // label must match exactly.
        ViewGroup entries = home.findViewById(R.id.entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            Button entry = (Button) entries.getChildAt(i);
            if (entry.getText().toString().equals(title)) {
                entry.performClick();
                return TestApp.start(shadowOf(home).getNextStartedActivity());
            }
        }
        throw new AssertionError("no home entry " + title);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view and waits for the screen that it starts. */
    private static Intent click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        // getNextStartedActivity gives null until a start has been recorded, so the wait ends once
        // the tap has started a screen.
        return TestApp.await(() -> shadowOf(screen).getNextStartedActivity());
    }

    /** Waits for an alert, closes it and gives its message. */
    private static String alert() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so a loading spinner is skipped; an absent or hidden
        // dialog also yields null and keeps the poll going.
        AlertDialog dialog = TestApp.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof ProgressDialog || latest == null || !latest.isShowing() ? null : (AlertDialog) latest;
        });
        // Dismissing it keeps a later alert() call from taking this same dialog, because a
        // dismissed dialog no longer counts as showing.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }
}
