/*
 * Gives every OnConnectListener callback a default: no-ops, false from onException, and an
 * exception from onReceive, so a subclass overrides only what it needs.
 */
package cn.com.quavilia.connection;

/**
 * 可根据业务场景，继承此类并重写自己需要用到的方法
 */
public class BaseConnectionListener implements OnConnectListener {

    @Override
    public boolean onException(int errCode, String errMsg) {
        return false;
    }

    @Override
    public void onStatusChanged(int status, String statusMsg) {
    }

    @Override
    public void onReceive(int deviceType, String deviceId, int dataType, Object data) {
        // Unlike the other defaults, a subclass that does not override this throws on every
        // delivered record.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onMachineConnected(int deviceType, String deviceId) {
    }

    @Override
    public void onMachineDisconnected(int deviceType, String deviceId) {
    }
}
