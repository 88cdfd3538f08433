/*
 * Base for receivers whose data comes in frames that start with two 0xFA bytes. receive reads a
 * fixed six-byte header and hands it to the subclass's parseFrame when it starts with the markers.
 * Otherwise the six bytes are compared as text with the login and heartbeat replies, and anything
 * else is ignored. The constructor sends the connect request.
 */
package com.fenvotia.protocol.receive;

import com.fenvotia.protocol.device.DeviceListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分包发送文件的接收
 */
public abstract class FrameReceiver extends ProtocolReceiver {

   /**
    * Six bytes matches the length of the CCONOK and CKPALV texts, so one read serves both frames
    * and text replies.
    */
   protected Integer headerLength=6;
    protected byte startMarker = (byte) 0xFA;
    protected byte endMarker = (byte) 0xFE;

    public FrameReceiver(InputStream inputStream, OutputStream outputStream, FileReceiveListener receiveListener, DeviceListener connectionListener) {
        super(inputStream, outputStream, receiveListener,connectionListener);

        sendConnectRequest();
    }

    protected abstract void parseFrame(byte[] data) throws IOException;
    /**
     * 心跳包
     */
    private boolean isHeartbeat(byte[] frame) {
        String str = new String(frame);
        return "CKPALV".equals(str);
    }
    /**
     * 登陆成功
     */
    private boolean isLoginAck(byte[] frame) {
        String str = new String(frame);
        return "CCONOK".equals(str);
    }
    @Override
    public void receive() throws IOException {
        byte[] frame = new byte[headerLength];
        readFully(frame);
        if(frame[0]==startMarker&&frame[1]==startMarker) {
            parseFrame(frame);
        } else {
            if(isLoginAck(frame)) {
                connectionListener.onLogin();
            } else if(isHeartbeat(frame)) {
                connectionListener.onHeartBeat();
            }

        }
    }

    /**
     * 发送连接请求
     */
    protected void sendConnectRequest() {
        sendText("CCONTS0");
    }

    /**
     * A name to save a received file under: not empty, no path separator, not "." or "..".
     */
    protected static boolean isPlainFileName(String name) {
        // Example: "a.txt" passes, while "", ".." and "dir/a.txt" fail.
        return !name.isEmpty()
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && !".".equals(name)
                && !"..".equals(name);
    }

    @Override
    public boolean isConnectAck(byte[] bytes) {
        // startsWith lets a longer buffer that begins with the ack still match.
        return new String(bytes).startsWith("CCONOK");
    }



}
