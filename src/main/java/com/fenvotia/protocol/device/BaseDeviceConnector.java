/*
 * Abstract base for a device connection that holds the input and output streams a subclass opens,
 * and passes each DeviceListener callback unchanged to the listener given at construction.
 * Subclasses implement start4 and stop, and must fill inputStream and outputStream before the
 * getters are read.
 */
package com.fenvotia.protocol.device;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseDeviceConnector implements DeviceListener {

    private DeviceListener listener;

    protected InputStream inputStream;
    protected OutputStream outputStream;

    /**
     * The listener is stored without a null check, so every forwarding callback below needs a
     * non-null listener.
     */
    protected BaseDeviceConnector(DeviceListener listener) {
        this.listener = listener;
    }

    public abstract void start4();

    public abstract void stop();

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void onConnect(boolean isConnect) {
        listener.onConnect(isConnect);
    }

    @Override
    public void onConnectException(String msg) {
        listener.onConnectException(msg);
    }

    @Override
    public void onReConnectSuc() {
        listener.onReConnectSuc();
    }

    @Override
    public void onHeartBeat() {
        listener.onHeartBeat();
    }

    @Override
    public void onLogin() {
        listener.onLogin();
    }

}
