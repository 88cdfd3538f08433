package com.obnetro.zbljar.server.BluetoothManager.Util;

public class CommonUtil {
    /**
     * One character of a file name sent by the instrument, which sends names as ASCII bytes.
     */
    public static char convertObjName(byte b) {
        return (char) (b & 0xFF);
    }
}
