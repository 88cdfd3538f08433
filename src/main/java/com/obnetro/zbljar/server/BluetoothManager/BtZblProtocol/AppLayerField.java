/*
 * Application-layer part of a Frame. len counts the valid bytes in buffer, and buffer's fixed
 * capacity caps what is accepted.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class AppLayerField {
    public byte				functionCode;
    public byte				index;
    public short	        len;
    public byte []			buffer      = new byte[Config.APP_LAYER_DATA_MAX_BYTE_LEN];
    public AdditionalInfoField addInfo  = new AdditionalInfoField();
}
