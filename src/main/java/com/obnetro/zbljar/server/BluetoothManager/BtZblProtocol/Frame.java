/*
 * In-memory form of one frame, filled by SendFrameStructInit or convertBytesToFrame. The
 * constructor allocates device and appLayer so that those methods can write into them directly.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class Frame {
    public short	    len;		    //- 帧数据长度
    public byte		    protocolVer;	//- 协议版本
    public byte		    control;		//- 控制域
    public DeviceField 	device;         //- 设备信息区
    public AppLayerField appLayer;       //- 应用层数据域
    public byte		    checkSum;       //- 校验和

    public Frame() {
        device = new DeviceField();
        appLayer = new AppLayerField();
    }
}
