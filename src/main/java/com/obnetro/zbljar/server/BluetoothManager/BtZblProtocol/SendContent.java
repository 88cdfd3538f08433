/*
 * Input to SendFrameStructInit. up, ack and addPasswordOrCount become control bits, type and
 * needAck and addTime become index bits, and count supplies the low 4 bits of the index. The data
 * sent is dataUnitidentify followed by buffer[0..len).
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class SendContent {

    //组帧结构
    public byte         dataUnitidentify;
    public byte		    functionCode;
    public short		len;
    public byte  	    type; //- 帧类型
    public byte		    count = (byte)0; //- 帧计数
    /**
     * One byte smaller than the app-layer buffer because the identifier always takes the first
     * data slot.
     */
    public byte		    buffer[] = new byte[Config.APP_LAYER_DATA_MAX_BYTE_LEN - 1];        //payload
    public Boolean      up = false;
    public Boolean      ack = false;
    public Boolean      needAck = true;
    public Boolean      addPasswordOrCount = false;
    public Boolean      addTime = false;//当有其他课设置项时，在此加入
    public SendContent() {
    }

    public SendContent(boolean up, boolean ack, boolean needAck,
                       boolean addPasswordOrCount, boolean addTime) {
        this.up = up;
        this.ack = ack;
        this.needAck = needAck;
        this.addPasswordOrCount = addPasswordOrCount;
        this.addTime = addTime;
    }
}
