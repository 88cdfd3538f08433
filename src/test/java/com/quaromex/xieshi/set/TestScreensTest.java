/*
 * Checks the two developer screens. TestActivity answers HTTP posts on a fixed local port only
 * while it is alive; the first test runs its lifecycle through an ActivityController and posts
 * through post(). TestActivity2's view model fetches a JWT from a StubServer; the second test adds
 * a matching session to the server's store and waits for the model's response value.
 */
package com.quaromex.xieshi.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StubServer;

/** The developer test screens. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void testScreenAnswersPostsOnItsPortUntilItCloses() throws Exception {
        // exported: adb's am start may open it
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), TestActivity.class), 0).exported);
        // After setup has created, started and resumed the screen, it answers on its port.
        ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
        assertEquals("{\"code\":\"0\",\"msg\":\"Basic数据成功\"}", post("{\"pile\":\"P1\"}"));
        // Taking the screen through to destroy must release the port, so the next post finds
        // nothing listening and gets ConnectException.
        screen.pause().stop().destroy();
        try {
            post("{}");
            fail("still listening");
        } catch (ConnectException expected) {
            // the port is free again
        }
    }

    @Test
    public void secondTestScreenAsksTheServerOfTheSettingForAJwt() throws Exception {
        StubServer server = TestApp.startServer();
        JSONObject session = new JSONObject();
        session.put("Token", "dev-test");
        session.put("UserId", "1001");
        server.store.add("sessions", session);
        TestActivity2 screen = Robolectric.buildActivity(TestActivity2.class).setup().get();
        TestActivity2ViewModel model = new ViewModelProvider(screen).get(TestActivity2ViewModel.class);
        // The user id and token match the session added above.
        model.getJWT("1001", "zhangwei", "dev-test");
        JSONObject answer = TestApp.await(() -> model.getResponseDetail().getValue());
        // Stopped as soon as the answer has arrived, before the checks.
        server.stop();
        assertEquals(200, answer.getIntValue("resultCode"));
        assertNotNull(answer.getJSONObject("data").getString("jwt"));
    }

    /** POSTs a body to the screen's HTTP service (Basic data) and gives the answer. */
    private static String post(String body) throws Exception {
        // Each call opens a new connection to the screen's Basic data path.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:27526/data/Basic").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so only a successful answer is returned; a
        // refused connection surfaces earlier, as ConnectException from getOutputStream.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            return answer.toString(StandardCharsets.UTF_8);
        }
    }
}
