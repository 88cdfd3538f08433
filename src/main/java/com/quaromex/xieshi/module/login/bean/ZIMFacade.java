package com.quaromex.xieshi.module.login.bean;

import android.content.Context;

import com.quaromex.xieshi.module.login.api.ZIMCallback;

import java.util.Map;

public abstract class ZIMFacade {

    /**
     * Does nothing; calling it has no effect.
     */
    public static void install(Context context) {
    }

    /**
     * Returns the application context's toString(); nothing else is gathered.
     */
    public static String getMetaInfos(Context context) {
        return context.getApplicationContext().toString();
    }

    /**
     * Checks the user's face for the vtoken; the callback gets the outcome (code 1000 when it passes).
     */
    public abstract void verify(String zimId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback);
}
