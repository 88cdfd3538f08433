/*
 * Base for stream protocols: keeps the input and output streams, the transfer listener and the
 * connection events. It gives subclasses helpers to write text replies and to read exact byte
 * counts. Subclasses implement receive, the protocol type and matches.
 */
package app.protocol.receive;

import c.protocol.connection.ConnectionEvents;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 功能：协议公共类
 */
public abstract class Protocol2 {
    protected InputStream input;
    protected OutputStream output;
    protected TransferListener listener;
    protected ConnectionEvents config;

    public Protocol2(InputStream input, OutputStream output, TransferListener listener, ConnectionEvents config) {
        this.input = input;
        this.output = output;
        this.listener = listener;
        this.config = config;
    }

    // 开始收取文件
    public abstract void receive() throws IOException;

    public void setStreams(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    protected void sendString(String str) {
        byte[] buffer = str.getBytes();
        write(buffer);
    }

    /**
     * Does nothing without an output; each write is flushed, and an IOException is printed, not
     * thrown.
     */
    protected void write(byte[] data) {
        if (output != null) {
            try {
                output.write(data);
                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract ProtocolType getType2();

    /**
     * Reads until the buffer is full; at end of stream it stops without signalling, leaving the
     * remaining bytes as they were.
     */
    protected void readFully(byte[] buffer) throws IOException {
        int offset = 0;
        int size = buffer.length;
        do {
            int len = input.read(buffer, offset, size);
            if (len != -1) {
                offset += len;
                size -= len;
            } else {
                break;
            }
        } while (size != 0);
    }

    public abstract boolean matches(byte[] buffer);

    public enum ProtocolType {
        BT101("钢筋及回弹设备使用的蓝牙传输协议"),
        BT201("PIT设备使用的协议"),
        STANDARD("标准的通讯协议，U520A蓝牙U5700WIFI");
        /**
         * The description is accepted but not stored.
         */
        ProtocolType(String desc) {
        }
    }
}
