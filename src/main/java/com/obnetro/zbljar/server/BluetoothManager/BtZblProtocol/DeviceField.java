/*
 * Device part of a frame: type, 4-byte address and main station number, in wire order.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class DeviceField {
    //设备信息域
    public byte                 type;
    public byte []              add     = new byte[4];
    public byte					mainStationNo;
}
