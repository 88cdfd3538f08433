/*
 * Integer codes sent to ConnectionListener. ConnectionController passes ERROR_ values through
 * onErrorCode and STATE_ values through onStatus, and all of the values are distinct.
 */
package c.protocol.connection;

/**
 * 错误代码
 */
public class ErrorCodes {
    public static final int ERROR_GENERIC=10004;
    public static final int ERROR_DEVICE_NULL = 10001;
    public static final int ERROR_ADDRESS_EMPTY = 10003;
    public static final int ERROR_CONFIG_NULL = 10005;
    public static final int ERROR_CONNECT_FAILED=10006;
    public static final int ERROR_DATA_INVALID=10007;

    public static final int STATE_DISCONNECTED=10008;
    public static final int STATE_CONNECTING=10009;
    public static final int STATE_CONNECTED=10010;
}
