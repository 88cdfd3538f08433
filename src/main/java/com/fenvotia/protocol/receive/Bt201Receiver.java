/*
 * Reassembles a file sent as numbered BT201 packets. parseFrame reads the rest of each frame after
 * the six header bytes, checks the two trailing end markers and the checksum byte before them, and
 * passes the frame to handleFilePacket. That method keeps fileContent, lastIndex and packetIndex
 * across frames: packet 1 resets them, each next packet in order is appended, and the last one is
 * saved through FileManager and handed to the listener. Every packet is answered with CDATOK or
 * CDATER.
 */
package com.fenvotia.protocol.receive;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.protocol.device.DeviceListener;
import com.fenvotia.protocol.util.ByteConverter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * BT201协议接收类
 *
 */
public class Bt201Receiver extends FrameReceiver {

    private byte[] fileContent = null;
    private int lastIndex = 0;
    private short packetIndex;

    public Bt201Receiver(InputStream inputStream, OutputStream outputStream, FileReceiveListener receiveListener, DeviceListener connectionListener) {
        super(inputStream, outputStream, receiveListener,connectionListener);
    }

    private void handleFilePacket(byte[] bt, int length) throws UnsupportedEncodingException {
        short fact_total;//总包数
        short fact_cur; //当前包号(从1开始)

        // The 27 fixed bytes are the 24 ahead of the content at offset 24, then the checksum and
        // two end markers. Example: a 1051-byte frame carries 1024 content bytes.
        int contentLength = length - 2 - 2 - 2 - 2 - 12 - 4 - 1 - 2;
        fact_total = (short) ByteConverter.readShort(bt, 4, false);
        fact_cur = (short) ByteConverter.readShort(bt, 6, false);
        //
        //注意文件名是GBK编码
        int realNameLength = 12;
        // The name field is 12 bytes from offset 8, cut at the first zero byte. A leading zero
        // gives an empty name, which isPlainFileName refuses.
        for (int i = 0; i < 12; i++) {
            if (bt[8 + i] == 0) {
                realNameLength = i;
                break;
            }
        }
        byte[] btName = new byte[realNameLength];
        System.arraycopy(bt, 8, btName, 0, btName.length);
        String rawName = new String(btName, "GBK");
        String filename = new File(rawName).getName();
        if (!isPlainFileName(rawName) || fact_total <= 0) {
            sendText("CDATER");
            return;
        }
        // The buffer assumes at most 4 KiB per packet: 3 packets reserve 12288 bytes.
        int totalSize = fact_total* 4 * 1024;
        if (fact_cur == 1) {
            receiveListener.onFileReceiveStart(filename, totalSize);
            fileContent = new byte[totalSize];
            packetIndex=0;
            lastIndex = 0;
        }
        // Only the packet right after the last stored one is appended; an out-of-order packet ends
        // with CDATER.
        if (packetIndex+1 == fact_cur) {
            // Refuses a block that would overrun the file's buffer.
            if (fileContent == null || contentLength > fileContent.length - lastIndex) {
                sendText("CDATER");
                return;
            }
            packetIndex=fact_cur;
            System.arraycopy(bt, 24, fileContent, lastIndex, contentLength);
            lastIndex += contentLength;
            if (fact_cur != fact_total) {
                receiveListener.onFileReceiving(filename, totalSize, lastIndex);
                sendText("CDATOK");
                return;
            } else {
                // Only the bytes actually received are kept, dropping the unused tail of the
                // buffer. If the listener returns false, the code falls through to CDATER.
                byte[] newByte = new byte[lastIndex];
                System.arraycopy(fileContent, 0, newByte, 0, newByte.length);
                DataJson dataJson=FileManager.getInstance().saveDataFile(filename,newByte);
                boolean hasConsume = receiveListener.onFileReceived(filename, newByte,dataJson );
                if (hasConsume) {//已处理
                    sendText("CDATOK");
                    return;
                }
            }
        }else if(packetIndex==fact_cur&&fact_cur>0){
            // A repeat of the packet just stored is acknowledged without copying it again, so a
            // resent packet does not duplicate data.
            sendText("CDATOK");
            return;
        }
        sendText("CDATER");

    }

    /**
     * Sums every byte except the last three, which are the checksum itself and the two end
     * markers, and keeps the low eight bits. Adding signed bytes gives the same low bits as adding
     * unsigned ones.
     */
    public static byte checksum(byte[] bt) {
        //最后加起来再不退位；
        int sum = 0;
        for (int i = 0, len = bt.length - 2 - 1; i < len; i++) {
            sum += bt[i];
        }
        return (byte) sum;
    }

    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.BT201;
    }

    @Override
    protected void parseFrame(byte[] data) throws IOException {
        // The length is read as a short, so a value above 32767 comes out negative and fails the
        // check below.
        int totalLength = (short) ByteConverter.readShort(data, 2, false);
        // 27 is the fixed overhead counted in handleFilePacket: shorter frames are refused.
        if (totalLength < 27 || totalLength < headerLength) {
            sendText("CDATER");
            return;
        }

        byte[] frameData = new byte[totalLength];
        System.arraycopy(data, 0, frameData, 0, headerLength);

        byte[] other = new byte[totalLength - headerLength];
        readFully(other);
        System.arraycopy(other, 0, frameData, headerLength, other.length);

        //判断是否是结尾
        if (frameData[totalLength - 1] == endMarker && frameData[totalLength - 2] == endMarker && frameData[totalLength - 3] == checksum(frameData)) {
            handleFilePacket(frameData, totalLength);
        } else {
            sendText("CDATER");
        }
    }

}
