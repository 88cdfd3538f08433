/*
 * Device type codes, clustered by high nibble (0x0_, 0x1_, 0x2_, 0x3_, 0x4_, 0x5_).
 * DEV_TYPE_THICK_T730 has the same value as Config.DEVICE_TYPE (0x40), which SendFrameStructInit
 * puts into every outgoing frame.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class DeviceType {

    public static final byte DEV_TYPE_HIGH_MODE = (byte)(0x00);
    public static final byte DEV_TYPE_FOUNDATION_PIT = (byte)(0x01);
    public static final byte DEV_TYPE_DEAD_LOAD = (byte)(0x02);

    public static final byte DEV_TYPE_REBOUND_S260 = (byte)(0x10);

    public static final byte DEV_TYPE_P8X00 = (byte)(0x30);

    public static final byte DEV_TYPE_U5X00_PILE = (byte)(0x20);
    public static final byte DEV_TYPE_U5X00_STRENGTH = (byte)(0x21);
    public static final byte DEV_TYPE_U5X00_CRACK = (byte)(0x22);
    public static final byte DEV_TYPE_U5X00_FLAW = (byte)(0x23);

    public static final byte DEV_TYPE_THICK_T730 = (byte)(0x40);

    public static final byte DEV_TYPE_PULL_LX = (byte)(0x50);
}
