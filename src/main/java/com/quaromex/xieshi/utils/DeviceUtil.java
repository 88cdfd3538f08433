package com.quaromex.xieshi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.quaromex.xieshi.module.login.LoginActivity;
import com.valvirel.Pro.common.Util.SPUtil;

/**
 * The device's id, sent with log-in and the face checks, and logging out.
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Ends the session (its tokens) and goes back to the log-in screen, closing every other screen. */
    public static void loginOut(Activity activity) {
        SPUtil.clearSPLSUtil();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
