package com.quaromex.xieshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirel.Pro.common.Util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: runs the app in its host (Robolectric) from its launcher, against the stub server at
 * -Dxieshi.server (or one started in-process when that is unset), and prints what each screen shows.
 * With -Dxieshi.user and -Dxieshi.password it logs in and goes on to the screen that log-in opens.
 * The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        if (System.getProperty(Constants.SERVER_PROPERTY) == null) {
            TestApp.startServer();
        }
        System.out.println("server: " + System.getProperty(Constants.SERVER_PROPERTY));
        Activity screen = TestApp.launch();
        print(screen);
        String user = System.getProperty("xieshi.user");
        if (user == null) {
            return;
        }
        ((EditText) screen.findViewById(R.id.userNameEditText)).setText(user);
        ((EditText) screen.findViewById(R.id.passWordEditText)).setText(System.getProperty("xieshi.password", ""));
        screen.findViewById(R.id.loginButton).performClick();
        Activity login = screen;
        Object next = TestApp.await(() -> {
            Intent started = shadowOf(login).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return started != null ? started : (dialog instanceof ProgressDialog ? null : dialog);
        });
        if (next instanceof Intent) {
            screen = TestApp.start((Intent) next);
            long until = System.currentTimeMillis() + 2000;
            TestApp.await(() -> System.currentTimeMillis() > until);
            print(screen);
        } else if (next instanceof AlertDialog) {
            System.out.println("alert: " + shadowOf((AlertDialog) next).getMessage());
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
