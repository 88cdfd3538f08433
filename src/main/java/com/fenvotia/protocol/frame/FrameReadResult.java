/*
 * Wraps one ZblProtocol read result, giving its ack flag as validity and its buffer as the frame
 * bytes.
 */
package com.fenvotia.protocol.frame;

import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.RxResult;

/**
 * 一次读帧的结果：读到完整的一帧时有效，getBytes 为整帧字节。
 */
public class FrameReadResult {
    private final RxResult result;

    public FrameReadResult(RxResult result) {
        this.result = result;
    }

    public boolean isValid() {
        return result.getAck();
    }

    public byte[] getBytes() {
        return result.getBuffer();
    }
}
