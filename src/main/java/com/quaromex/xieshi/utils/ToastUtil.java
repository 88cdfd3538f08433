/*
 * Keeps the application context in a static field so that showShort can toast without a caller's
 * context.
 */
package com.quaromex.xieshi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere; the Application calls init.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        // The application context outlives any one screen.
        context = appContext.getApplicationContext();
    }

    public static void showShort(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
