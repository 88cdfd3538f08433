/*
 * Base for protocol receivers. It holds the input and output streams, the file listener and the
 * device listener, and gives subclasses blocking reads and writes that never throw. Subclasses
 * implement receive, getProtocolType and isConnectAck.
 */
package com.fenvotia.protocol.receive;

import com.fenvotia.protocol.device.DeviceListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 协议接收的接口
 */
public abstract class ProtocolReceiver {

    protected InputStream inputStream;

    protected OutputStream outputStream;

    protected FileReceiveListener receiveListener;

    protected DeviceListener connectionListener;


    public ProtocolReceiver(InputStream inputStream, OutputStream outputStream, FileReceiveListener receiveListener,DeviceListener connectionListener) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.receiveListener = receiveListener;
        this.connectionListener=connectionListener;
    }

    /**
     * 接收
     */
    public abstract void receive() throws IOException;

    /**
     * 更新输入输出流。
     */
    public void setStreams(InputStream inputStream, OutputStream outputStream) {
        // Later reads and writes use the new streams; nothing is closed here.
        this.inputStream = inputStream;
        this.outputStream = outputStream;

    }

    /**
     * 向连接的客户端发送字符串
     */
    protected void sendText(String text) {
        // getBytes uses the platform default charset; the reply texts sent in these receivers are
        // ASCII.
        sendBytes(text.getBytes());
    }

    /**
     * 向连接的客户端发送二进制
     */
    protected void sendBytes(byte[] bt) {
        // With no output stream the bytes are dropped. A write failure is printed and not
        // rethrown, so callers cannot tell a reply was lost.
        if (outputStream != null) {
            try {
                outputStream.write(bt);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 协议类型
     */
    public abstract ProtocolType getProtocolType();

    /**
     * 读满整个数组，流结束时提前返回。
     */
    protected void readFully(byte[] bt) throws IOException {
        int length = bt.length;
        int readindex = 0;
        int read;
        while (true) {
            // Each read asks only for the bytes still missing, at offset readindex. Example: for 6
            // bytes, a read of 4 leaves length 2 at offset 4.
            read = inputStream.read(bt, readindex, length);
            // At end of stream the loop stops without an exception, leaving the unread tail as it
            // was (zeros in a new array), so callers get a short frame silently.
            if (read == -1) {//流用完了。
                break;
            }
            if (read == -1) {
                break;
            }
            readindex += read;
            length -= read;
            if (length == 0) {//已满。
                break;
            }
        }
    }

    /**
     * 是否为连接确认包
     */
    public abstract boolean isConnectAck(byte[] bytes);

    public static enum ProtocolType {
        /**
         * 钢筋及回弹设备使用的蓝牙传输协议
         */
        BT101("钢筋及回弹设备使用的蓝牙传输协议"),
        /**
         * PIT设备使用的协议
         */
        BT201("PIT设备使用的协议"),
        /**
         * 标准的通讯协议，U520A蓝牙U5700WIFI
         */
        STANDARD("标准的通讯协议，U520A蓝牙U5700WIFI");

        ProtocolType(String desc) {
        }
    }


}
