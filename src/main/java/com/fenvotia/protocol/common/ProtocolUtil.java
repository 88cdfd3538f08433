package com.fenvotia.protocol.common;

public class ProtocolUtil {
    public static final int TYPE_BLUETOOTH = 1;
    public static final int TYPE_WIFI = 2;

    /**
     * The link kind of a protocol code: 60000, the code the Wi-Fi server path passes, is a Wi-Fi
     * device (2), whose frames are acknowledged one by one; any other code is a Bluetooth one (1).
     */
    public static int protocolTypeOf(Integer code) {
        return code != null && code == 60000 ? TYPE_WIFI : TYPE_BLUETOOTH;
    }
}
