/*
 * Reads one message of the older protocol from a stream. rxDataAnalysis reads a 6-byte head. If
 * the head starts with two 0xFA marks, bytes 2 to 4 give the total length, the rest is read, and
 * the message is returned when it ends with a sum byte followed by two 0xFE marks. A message
 * failing that test is answered with the ASCII text CDATER and flagged with setAck(true) but no
 * buffer. A head without the marks is read as text, and only CCONOK sets setAck(true).
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ZblProtocolOld {
    public ZblProtocolOld(){

    }

    /**
     * Adds every byte of frameBuffer with byte wraparound. rxDataAnalysis passes all bytes before
     * the sum, including the marks and length.
     */
    public static byte calFrameCheckSum(byte [] frameBuffer){
        byte  checkSum = 0;

        for(byte byteIndex : frameBuffer){
            checkSum += byteIndex;
        }

        return  checkSum;
    }

    public static RxResult rxDataAnalysis(Context context, OutputStream tosOutputStream, InputStream tisInputStream, byte [] dataArea) throws IOException {
        RxResult result = new RxResult();
        int readCount = 6;
        byte [] buffer = new byte[readCount];

        int readBytesCount = tisInputStream.read(buffer, (byte)(0), buffer.length);
        if(readBytesCount == -1){
            return result;
        }


        //已读到数据，开始解析
        int readIndex = readCount - readBytesCount;
        while(readIndex >  0){
            byte [] tempBuffer = new byte[readIndex];
            int tempBytesCount = tisInputStream.read(tempBuffer, 0,
                    tempBuffer.length);
            if(tempBytesCount == -1){
                return result;
            }

            System.arraycopy(tempBuffer, 0, buffer, readBytesCount,
                    tempBytesCount);

            readBytesCount += tempBytesCount;
            readIndex -= tempBytesCount;
        }

        if(((buffer[0] == Config.OLD_PROTOCOL_BEGIN_BYTE_MARK)&&
                (buffer[1] == Config.OLD_PROTOCOL_BEGIN_BYTE_MARK))){
            //解析得到该包数据的长度，该包格式为大头模式，所以第三字节为高位，第五字节为低位。
            int len = (buffer[2] << 16 & 0xFF0000) + (buffer[3] << 8 & 0xFF00) + (buffer[4] & 0xFF);
            // A length under 6 could not hold the head already read, so the result is returned
            // without setAck(true).
            if (len < readCount) {
                return result;
            }
            //已知该包的全部数据长度，准备接收整包的数据
            byte [] buffTxt = new byte[len];
            //将前6个字节的数据先转移到完整数据包
            System.arraycopy(buffer, 0, buffTxt, 0, 6);

            //整包数据还差的数据量
            int copyCount = 0;
            //存放接收数据的指针
            int buffIndex = 6;
            copyCount = len - 6;
            while (copyCount > 0) {
                //创建临时作为接收数据的缓冲区
                byte []  bufferTemp = new byte[copyCount];
                //循环读取数据
                int bufferTempCount = tisInputStream.read(bufferTemp, 0, copyCount);
                if (bufferTempCount == -1) {
                    return result;
                }

                //将临时读到的数据加入到正确的数据中
                for (int i = 0; i < bufferTempCount; ++i) {
                    buffTxt[buffIndex + i] = bufferTemp[i];
                }

                //移动数据存放的指针，并计数已存入数据
                buffIndex += bufferTempCount;
                copyCount -= bufferTempCount;
            }

            //校验完整数据
            if((buffTxt[len - 1] == Config.OLD_PROTOCOL_END_BYTE_MARK)&&
                    (buffTxt[len - 2] == Config.OLD_PROTOCOL_END_BYTE_MARK)&&
                    (buffTxt[len - 3] == calFrameCheckSum(Arrays.copyOf(buffTxt, len - 3)))){
                result.setAck(true);
                result.setBuffer(buffTxt);
                return result;
            }

            String sendData = "CDATER";
            tosOutputStream.write(sendData.getBytes());
            tosOutputStream.flush();
            result.setAck(true);
        } else {
            //将起始字节码转换为字符串
            String temp = new String(buffer);
            Intent intent = new Intent();
            if (temp.equals("CCONOK")) {
                result.setAck(true);
            }
        }

        return result;
    }
}
