package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

/**
 * Result of one read: ack is true once a whole frame was read, and buffer then holds it.
 */
public class RxResult {
    private boolean ack = false;
    private byte [] buffer = null;

    public boolean getAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public byte [] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte [] buffer) {
        this.buffer = buffer;
    }
}
