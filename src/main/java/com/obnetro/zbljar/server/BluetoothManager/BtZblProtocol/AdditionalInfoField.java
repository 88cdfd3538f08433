/*
 * Optional trailer fields: a 16-byte password or a 2-byte count, plus a 7-byte time label.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class AdditionalInfoField {
    public  byte []		password    = new byte[16];
    public  byte []		count       = new byte[2];
    public  byte []		time        = new byte[7];
}
