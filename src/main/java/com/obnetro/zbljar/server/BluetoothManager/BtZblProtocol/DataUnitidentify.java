/*
 * Identifier bytes that SendFrameStructInit places first in the application data of every sent
 * frame. The constants fall into blocks that reuse the same numbers (1 is WRITE_BLUETOOTH_CONFIG,
 * CONFIRM_ALL, LOGIN and GDDI_GET_PLAN_LIST), so the byte alone does not say which constant was
 * meant.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class DataUnitidentify {
    public static final byte WRITE_BLUETOOTH_CONFIG = 1;

    public static final byte CONFIRM_ALL            = 1;
    public static final byte DENIAL_ALL             = 2;
    public static final byte CONFIRM_OR_NOT_BY_UNIT = 3;

    public static final byte HEARTBEAT              = 0;
    public static final byte LOGIN                  = 1;
    public static final byte LOGOUT                 = 2;


    /**
     * The values in this block are not contiguous; gaps such as 0x02 to 0x21 are not defined here.
     */
    public static final byte GDDI_LOGIN                             = 0;
    public static final byte GDDI_GET_PLAN_LIST                     = 1;
    public static final byte GDDI_SESSION_START                     = (byte)0x22;
    public static final byte GDDI_UPLOAD_DATA_FILE                  = (byte)0x23;
    public static final byte GDDI_REQUEST_FILE_TRANSFE_RESULT       = (byte)0x24;
    public static final byte GDDI_SESSION_END                       = (byte)0x25;
    public static final byte GDDI_UPLOAD_FILE_RESULT_FEEDBACK       = (byte)0x26;
    public static final byte GDDI_UPLOAD_FABRICATED_RESULT_DATA     = (byte)0x82;
    public static final byte GDDI_REQUEST_GPS_INFO                    = (byte)0x88;
}
