package com.quaromex.xieshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvirel.Pro.common.Util.Constants;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import butterknife.internal.DebouncingOnClickListener;
import server.StubServer;

/**
 * For tests and runs of the app under Robolectric: the stub server in-process, the launcher
 * screen, and waiting for answers that arrive on the main looper.
 */
public final class TestApp {
    private static Path external;

    private TestApp() {
    }

    /**
     * Points external storage at one directory for the whole run: the FileProvider keeps the roots
     * it has seen (forgotten here, as a test without this call may have gone first).
     */
    public static Path externalStorage() throws IOException {
        if (external == null) {
            external = Files.createTempDirectory("external");
        }
        ShadowEnvironment.setExternalStorageDirectory(external);
        try {
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return external;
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

    /** Logs in from the launcher screen and gives the home screen. */
    public static Activity logIn(String user, String password) throws Exception {
        Activity login = launch();
        ((TextView) login.findViewById(R.id.userNameEditText)).setText(user);
        ((TextView) login.findViewById(R.id.passWordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return start(await(() -> shadowOf(login).getNextStartedActivity()));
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

    /** Object-store upload keys whose endPoint is a loopback port where nothing listens, so a put is refused. */
    public static JSONObject closedObjectStoreKeys() throws IOException {
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        return new JSONObject().fluentPut("accessKeyId", "stub").fluentPut("accessKeySecret", "stub-secret")
                .fluentPut("securityToken", "stub-token").fluentPut("endPoint", "http://127.0.0.1:" + closed);
    }

    /** Plays the camera: writes a JPEG where the screen asked for it and returns RESULT_OK. */
    public static byte[] takePhoto(Activity screen) throws Exception {
        // Starts for result are kept for the whole application: earlier ones (the screen's own) are passed over
        ShadowActivity.IntentForResult camera = await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            return next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()) ? next : null;
        });
        Assert.assertNotNull("no camera started", camera);
        shadowOf(screen).getNextStartedActivity(); // the same start, kept in the other list too
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The provider's "external" root is the external storage directory
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())).toPath(),
                jpeg.toByteArray());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return jpeg.toByteArray();
    }
}
