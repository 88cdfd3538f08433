package com.quaromex.xieshi.module.login.bean;

import android.content.Context;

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
        String result = context.getApplicationContext().toString();
        return result;
    }


}
