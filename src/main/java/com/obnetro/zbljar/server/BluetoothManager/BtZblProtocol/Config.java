/*
 * Fixed protocol constants: the marks that frame new and old messages, and the version, device
 * type, address and main station that SendFrameStructInit writes into every sent frame.
 * APP_LAYER_DATA_MAX_BYTE_LEN (4134) sizes AppLayerField.buffer, so it caps the data length a
 * received frame may declare.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class Config {
    public static final byte BEGIN_BYTE_MARK        	= 0x48;				//帧首字节密码
    public static final byte END_BYTE_MARK          	= 0x54;				//帧尾字节密码
    public static final byte OLD_PROTOCOL_BEGIN_BYTE_MARK = (byte) 0xFA;   //旧协议帧首字节密码
    public static final byte OLD_PROTOCOL_END_BYTE_MARK = (byte) 0xFE;      //旧协议帧尾字节密码
    public static final byte PROTOCOL_VER              	= (byte)(0x81);
    public static final byte DEVICE_TYPE            	= 0x40;
    public static final int DEVICE_ADD          	    = 1;
    public static final byte MAIN_STATION_NUM       	= 0x02;
    public static final byte COMPANY_CODE           	= 0x00;
    public static final short APP_LAYER_DATA_MAX_BYTE_LEN   = (4096 + 38);
    public static final short MAX_BYTE_LEN					= (short)(APP_LAYER_DATA_MAX_BYTE_LEN + 40);
}
