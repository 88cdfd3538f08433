/*
 * Declares a start hook taking device type and id, a stop hook, and a byte-buffer receive hook.
 */
package cn.com.quavilia.connection;

import android.content.Context;

public interface OnReceiveListener {

    boolean onStart(Context context, RsClient rsClient, int deviceType, String deviceId);

    void onStop();

    void onReceive(int bufferLength, byte[] buffer, OnConnectListener onConnectListener);
}
