package com.fenvotia.protocol.bean;

import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.Config;

/**
 * 待发送的一帧，由 FrameCodec.write 按 ZblProtocol 的帧格式写出。
 */
public class OutboundFrame {
    public boolean up;
    public boolean ack;
    public boolean needAck;
    public boolean addPasswordOrCount;
    public boolean addTime;

    /** 帧计数，写入帧索引的低四位 */
    public byte type;
    /** 帧类型：1 首帧，2 中间帧，3 末帧，其它为单帧 */
    public int status;
    /** 功能码 AFN */
    public byte id;
    /** 设备地址的首字节；设备信息区整体由 mac 写出 */
    public byte address;
    /** 数据单元标识 Fn，写在应用层数据之首 */
    public byte channel;
    /** 设备信息区：设备类型、地址(4)、主站编号 */
    public byte[] mac = new byte[6];
    /** Fn 之后的数据 */
    public byte[] data = new byte[Config.APP_LAYER_DATA_MAX_BYTE_LEN - 1];
    /** data 的有效长度 */
    public short length;

    public OutboundFrame(boolean up, boolean ack, boolean needAck, boolean addPasswordOrCount, boolean addTime) {
        this.up = up;
        this.ack = ack;
        this.needAck = needAck;
        this.addPasswordOrCount = addPasswordOrCount;
        this.addTime = addTime;
    }
}
