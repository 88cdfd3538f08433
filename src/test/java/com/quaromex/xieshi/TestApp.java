package com.quaromex.xieshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valvirel.Pro.common.Util.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import butterknife.internal.DebouncingOnClickListener;
import server.StubServer;

/**
 * For tests and runs of the app under Robolectric: the stub server in-process, the launcher
 * screen, and waiting for answers that arrive on the main looper.
 */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Starts a stub server on a free loopback port and points the app at it. It also turns
     * ButterKnife's click debounce back on: a static flag that only a message on the main looper
     * resets, so a test that ended right after a click would leave every later bound click dropped.
     */
    public static StubServer startServer() throws IOException {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StubServer server = StubServer.start(0);
        System.setProperty(Constants.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    /** Starts the activity that the launcher starts. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity that an intent names, as the system would. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition gives a value other than null or false (10 s at most). */
    public static <T> T await(Supplier<T> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
                return value;
            }
            Thread.sleep(10);
        }
    }

    /** Something a test does that may throw. */
    public interface Action {
        void run() throws Exception;
    }

    /** The alert that the action brings up (progress HUDs aside). */
    public static AlertDialog alertAfter(Action action) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        return await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != before && latest != null && !(latest instanceof ProgressDialog) && latest.isShowing() ? latest : null;
        });
    }
}
