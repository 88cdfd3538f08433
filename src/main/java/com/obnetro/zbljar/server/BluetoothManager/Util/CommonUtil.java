package com.obnetro.zbljar.server.BluetoothManager.Util;

import com.fenvotia.protocol.util.AsciiUtils;

public class CommonUtil {
    /**
     * One character of a file name sent by the instrument, which codes names as alphabet indices
     * (read as AsciiUtils.toChar reads them).
     */
    public static char convertObjName(byte b) {
        return AsciiUtils.toChar(b);
    }
}
