/*
 * Receives one BT101 file per frame and saves it. parseFrame takes the six header bytes that
 * FrameReceiver already read, reads the 24-bit length from bytes 2 to 4, reads the rest of the
 * frame, and checks that it ends with two 0xFE bytes. handleFrame builds a file name from bytes 5
 * to 12, saves the whole frame through FileManager, and answers CDATOK or CDATER from the
 * listener's result.
 */
package com.fenvotia.protocol.receive;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.protocol.device.DeviceListener;
import com.fenvotia.protocol.util.AsciiUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * BT101协议接收实现
 *
 */

public class Bt101Receiver extends FrameReceiver {
    private ProtocolReceiver.ProtocolType protocolType;
    private byte startMarker2 = (byte) 0xFA;
    private byte endMarker2 = (byte) 0xFE;


    public Bt101Receiver(InputStream inputStream, OutputStream outputStream, FileReceiveListener receiveListener, DeviceListener deviceListener) {
        super(inputStream, outputStream, receiveListener,deviceListener);
    }


    /**
     * The receiver's constructor sends the connect request, and this call sends it again.
     */
    public static void startReceiving(InputStream inputStream, OutputStream outputStream,DeviceListener deviceListener){
        new Bt101Receiver(inputStream, outputStream, null,deviceListener).sendConnectRequest();
    }


    private void handleFrame(byte[] frame,int length) {

        String wordFileName="";
        // Bytes 5 to 10 give six name characters; bytes 11 and 12 select the extension.
        for (int i=0;i<6;i++){
            wordFileName+=String.format("%c",AsciiUtils.toChar(frame[i+5]));
        }
        char wordExtensionName1=AsciiUtils.toChar(frame[11]);
        char wordExtensionName2 = 0;

        String wordExtensionName="";
        // Example: byte 11 'R' with byte 12 '4' gives name.r80, 'S' gives name.ht, and an unknown
        // letter gives name.temp. Byte 12 is read only after 'R'.
        switch (wordExtensionName1){
            case 'R':
                wordExtensionName2=AsciiUtils.toChar(frame[12]);
                switch ( wordExtensionName2){
                    case '2':
                        wordExtensionName=wordFileName+".r62";
                        break;
                    case '6':
                         wordExtensionName=wordFileName+".r66";
                        break;
                    case '3':
                         wordExtensionName=wordFileName+".r63";
                        break;
                    case '4':
                         wordExtensionName=wordFileName+".r80";
                        break;
                    case '5':
                         wordExtensionName=wordFileName+".r65";
                        break;
                    default:
                         wordExtensionName=wordFileName+".r6";
                        break;
                }
                break;

            case 'S':
                wordExtensionName=wordFileName+".ht";
                break;
            default:
                wordExtensionName=wordFileName+".temp";
                break;
        }
        // Names with a path separator are refused before anything is written.
        if (!isPlainFileName(wordExtensionName)) {
            sendText("CDATER");
            return;
        }
        wordExtensionName=new File(wordExtensionName).getName();
        // The saved content is the full frame, header and end markers included, not only the
        // payload.
        DataJson dataJson=FileManager.getInstance().saveDataFile(wordExtensionName,frame);
        boolean hasConsume = receiveListener.onFileReceived(wordExtensionName, frame,dataJson);

        if (hasConsume) {//已处理
            sendText("CDATOK");
        } else {//未处理
            sendText("CDATER");
        }
     }

    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.BT101;

    }
    @Override
    protected void parseFrame(byte[] data) throws IOException {
        // Bytes 2 to 4 form a big-endian length, and masking each shifted byte stops a negative
        // byte from sign-extending. Example: 0x00, 0x01, 0x2C gives 300.
        int totalLength=((data[2] << 16) & 0x00FF0000) + ((data[3] << 8) & 0x0000FF00) + (data[4] & 0x000000FF);
        // handleFrame reads up to byte 12: shorter frames are refused before any allocation.
        if (totalLength < 13 || totalLength < headerLength) {
            sendText("CDATER");
            return;
        }
        byte[] frameData = new byte[totalLength];
        // The header is already consumed from the stream, so it is copied in first and only
        // totalLength minus headerLength more bytes are read.
        System.arraycopy(data, 0, frameData, 0, headerLength);
        byte[] other = new byte[totalLength - headerLength];
        readFully(other);
        System.arraycopy(other, 0, frameData, headerLength, other.length);
        //判断是否是结尾
        if (frameData[totalLength - 1] == endMarker2 && frameData[totalLength - 2] == endMarker2) {
            handleFrame(frameData,totalLength);
        } else {
            sendText("CDATER");
        }
    }


}
