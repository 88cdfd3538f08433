/*
 * Tests the login screen against a stub server that is started fresh for each test, with its clock
 * pinned before the screen launches. A helper fills both fields and clicks the button. The tests
 * check three cases: a good login goes to home, stores the values later screens read and shows the
 * weather text; a wrong password shows the server's alert and stays; an empty password shows a
 * toast and sends nothing.
 */
package com.quaromex.xieshi.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.TestApp;
import com.valvirel.Pro.common.Util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Started in start() and stopped in stop(), so each test sees its own stub store.
     */
    private StubServer server;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
        // Pins the stub's current time; the hourly weather lines expected in the first test depend
        // on this value.
        server.store.set("now", "2024-05-01T09:30");
        // Launched only after the clock is set, so anything read at startup already sees it.
        login = (LoginActivity) TestApp.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Only fills and clicks; callers wait for the outcome themselves, because the login reply
     * comes later than performClick returns.
     */
    private void logIn(String user, String password) {
        login.userNameEditText.setText(user);
        login.passWordEditText.setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void seededUserReachesHomeWithTheStubsWeather() throws Exception {
        logIn("zhangwei", "zw123456");
        // getNextStartedActivity stays null until the login reply starts the next screen, so await
        // keeps polling until it is set.
        Intent next = TestApp.await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        // What later screens read
        assertEquals("1001", SPUtil.getSPConfig("user_id", ""));
        // Only the first four characters are compared, which hold the member code at the head of
        // the stored string.
        assertEquals("3101", SPUtil.<String>getSPConfig("MemberInfoStr", "").substring(0, 4));
        assertEquals("true", SPUtil.getSPConfig("canReturnConfirm", ""));
        // uType is read from the separate "data" preferences file, not from SPUtil's store.
        assertEquals("检测", login.getSharedPreferences("data", Context.MODE_PRIVATE).getString("uType", ""));

        FirstActivity home = (FirstActivity) TestApp.start(next);
        TextView weather = home.findViewById(R.id.tv_weather);
        // Weather loads after home starts; any text at all means it has arrived, and then the six
        // hourly lines are compared in full.
        TestApp.await(() -> weather.getText().length() > 0);
        assertEquals("09:00  多云  18℃\n10:00  多云  19℃\n11:00  多云  20℃\n12:00  阴  21℃\n13:00  阴  22℃\n14:00  阴  22℃",
                weather.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        logIn("zhangwei", "wrong");
        // A progress dialog shows while the request runs; returning null for it keeps await
        // waiting until the alert replaces it.
        Dialog alert = TestApp.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof ProgressDialog ? null : latest;
        });
        assertEquals("用户名或密码错误", shadowOf((AlertDialog) alert).getMessage().toString());
        // Null means the failed login started no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordIsAskedForAndNothingIsSent() {
        logIn("zhangwei", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // An empty sessions collection shows that no login reached the stub.
        assertTrue(server.store.all("sessions").isEmpty());
        // Ends the click's debounce (a task on the main looper), which later tests' clicks wait for
        shadowOf(Looper.getMainLooper()).idle();
    }
}
