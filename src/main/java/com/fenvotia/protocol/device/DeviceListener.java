/*
 * Callbacks a device connection raises for connect results, reconnects, errors, login and
 * heartbeats.
 */
package com.fenvotia.protocol.device;

public interface DeviceListener {
    void onConnect(boolean isSuc);

    void onReConnectSuc();

    void onConnectException(String msg);

    void onLogin();

    void onHeartBeat();

}
