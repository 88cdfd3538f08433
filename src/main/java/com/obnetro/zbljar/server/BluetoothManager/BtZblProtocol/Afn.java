/*
 * Function codes carried in the byte after the device fields. checkPassword refuses downlink
 * frames without a trailer when their code is CONTROL, WRITE or FIRMWARE_UPGRADE.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class Afn {
    public static final byte CONFIRM_OR_NOT                 = (byte)0x00;
    public static final byte  HEARTBEAT_AND_LOGIN           = (byte)0x01;
    public static final byte  CONTROL                       = (byte)0x02;
    public static final byte  WRITE                         = (byte)0x03;
    public static final byte  READ                          = (byte)0x04;
    public static final byte  FIRMWARE_UPGRADE              = (byte)0x20;
    public static final byte  GENERAL_DEVICE_DATA_INTERACTION = (byte)0xFE;
}
