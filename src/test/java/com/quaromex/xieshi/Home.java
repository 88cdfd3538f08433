package com.quaromex.xieshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvirel.Pro.common.Util.SPUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StubServer;

/**
 * For tests of a screen opened from the home screen: logs in from the launcher, waits for the jwt
 * that the home screen fetches, and clicks through the entries named.
 */
public final class Home {
    private Home() {
    }

    /** The stub server of one test (a rule): stopped after it, once the main looper has run dry. */
    public static class Server extends ExternalResource {
        public StubServer stub;

        @Override
        protected void before() throws Throwable {
            stub = TestApp.startServer();
        }

        @Override
        protected void after() {
            shadowOf(Looper.getMainLooper()).idle();
            stub.stop();
        }
    }

    public static Activity open(String user, String password, String... entries) throws Exception {
        Activity login = TestApp.launch();
        ((TextView) login.findViewById(R.id.userNameEditText)).setText(user);
        ((TextView) login.findViewById(R.id.passWordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        Activity screen = TestApp.start(TestApp.await(() -> shadowOf(login).getNextStartedActivity()));
        TestApp.await(() -> !SPUtil.getSPLSUtil("jwt_key", "").isEmpty());
        for (String entry : entries) {
            screen = TestApp.start(click(screen, entry));
        }
        return screen;
    }

    /** Clicks the view that shows this text; the activity that the click started. */
    public static Intent click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The alert showing now (not the progress HUD), or null. */
    public static AlertDialog alert() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog && !(latest instanceof ProgressDialog) && latest.isShowing() ? (AlertDialog) latest : null;
    }

    public static String message(AlertDialog alert) {
        return shadowOf(alert).getMessage().toString();
    }
}
