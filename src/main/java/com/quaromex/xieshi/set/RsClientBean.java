/*
 * Stores the Context and app name given at construction. start returns true for any arguments,
 * while setOnReceiveListener, setPlanSheet and stop have no effect.
 */
package com.quaromex.xieshi.set;

import android.content.Context;

import cn.com.quavilia.connection.OnReceiveListener;

public class RsClientBean {

    private String appName;

    private Context context;

    public RsClientBean(Context context, String appName) {
        this.context = context;
        this.appName = appName;
    }

    public void setOnReceiveListener(OnReceiveListener receiveListener) {
    }

    /**
     * The listener type is the one from cn.com.quavilia.connection, not this package's
     * OnConnectListener.
     */
    public boolean start(final int type, final String deviceName, final cn.com.quavilia.connection.OnConnectListener listener) {
        return true;
    }

    /**
     * Synchronized on this instance, so concurrent calls to it run one at a time.
     */
    public synchronized void setPlanSheet(String devName) {

    }

    public void stop() {
    }
}
