/*
 * Callbacks that a connector raises toward its owner; ConnectionBase forwards each one to its
 * listener.
 */
package c.protocol.connection;

public interface ConnectionEvents {
    void onError(String msg);
    void onConnectionState(boolean isConnected);
    void startConnect();
    void onConnected();
    void onDisconnected();
}
