/*
 * Shared base for the connectors. It holds the input and output streams that a subclass sets once
 * a link is up, and it forwards every ConnectionEvents call to the listener passed to the
 * constructor. Subclasses supply connect and disconnect, and owners read the streams through the
 * getters once a connector calls back.
 */
package c.protocol.connection;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description 蓝牙/WiFi连接
 */
public abstract class ConnectionBase implements ConnectionEvents{

    protected InputStream inputStream;
    protected OutputStream outputStream;
    /**
     * Receives every forwarded event; it is used without a null check, so it has to be non-null.
     */
    private ConnectionEvents listener;

    protected ConnectionBase(ConnectionEvents listener) {
        this.listener = listener;
    }

    public abstract void connect();

    @Override
    public void onError(String msg) {
        this.listener.onError(msg);
    }

    @Override
    public void onConnectionState(boolean isConnected) {
        this.listener.onConnectionState(isConnected);
    }

    @Override
    public void startConnect() {
        listener.startConnect();
    }

    @Override
    public void onConnected() {
        listener.onConnected();
    }

    @Override
    public void onDisconnected() {
        listener.onDisconnected();
    }

    public abstract void disconnect();

    /**
     * Returns null until a subclass has opened a link.
     */
    public InputStream getInputStream(){
        return inputStream;
    }

    public OutputStream getOutputStream(){
        return outputStream;
    }
}
