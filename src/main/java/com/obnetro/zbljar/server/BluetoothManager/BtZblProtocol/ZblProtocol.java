/*
 * Encodes and decodes the framed binary protocol used on the Bluetooth streams. Sending runs
 * SendFrame, then SendFrameStructInit (builds a Frame from a SendContent and the Config values),
 * then convertFrameToBytes (lays out the header, fields, optional trailer and sum). Receiving uses
 * rxDataAnalysis, which blocks on the stream, finds a header with FindFrameStart and reads exactly
 * one frame. convertBytesToFrame turns such bytes back into a Frame after checking the sum, the
 * length and the password. Both directions share the Password key and the same bits: control 0x04
 * adds a trailer (a 2-byte count when 0x01 marks an uplink frame, otherwise a 16-byte password),
 * and index 0x20 adds a 7-byte time label.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

import com.obnetro.zbljar.Util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class ZblProtocol {
    public ZblProtocol() {

    }

    /**
     * Adds, with byte wraparound, every byte from index 6 (the version byte, just past the two
     * marks and the doubled length) up to but not including the last two bytes, which hold the sum
     * and the end mark. convertFrameToBytes sums the same span when sending.
     */
    private static byte calculateSum(byte [] dataArea) {
        byte checkSum = 0;

        for (int i = 6; i < dataArea.length - 2; ++i) {
            checkSum += dataArea[i];
        }

        return checkSum;
    }

    /**
     * Derives the data-byte count from the length field. It subtracts 10 fixed bytes (version,
     * control, type, 4 address bytes, station, function code, index), then 7 if there is a time
     * label, then 2 or 16 for the trailer. Example: length 27 with control 0x04 (downlink with
     * password) and no time label gives 27 - 10 - 16 = 1 data byte. A length too small for the
     * flags goes negative, and the caller rejects it.
     */
    private static short calculateFrameValidDataLen(short sourceFrameLen, byte index, byte control) {
        short validDataLen = (short) (sourceFrameLen - (80 >> 3));

        if ((index & 0x20) == 0x20) {
            validDataLen -= 7;
        }

        if ((control & 0x04) == 4) {
            if ((control & 0x01) == 0x01) {
                validDataLen -= 2;
            } else {
                validDataLen -= 16;
            }
        }

        return validDataLen;
    }

    /**
     * Returns true for every uplink frame (control 0x01). A downlink frame with a trailer passes
     * only if all 16 password bytes match the key. A downlink frame without a trailer is refused
     * for CONTROL, WRITE and FIRMWARE_UPGRADE and passes for any other function code.
     */
    private static boolean checkPassword(Frame frame) {
        boolean result = false;
        //根据数据传送方向判断是否需要进行密码验证
        if ((frame.control & 0x01) == 0) {
            //根据ADDINFO中是否含有密码来判断是否需要进行密码的验证
            if ((frame.control & 0x04) == 4) {
                // This is the shared static array, so it reflects the last Password.setValue. It
                // must hold at least 16 bytes for the loop below.
                byte []	key = Password.getValue();
                boolean	isKeyRight	= true;

                //判断密码是否相同
                for (int i = 0; i < 16; ++i) {
                    if (key[i] != frame.appLayer.addInfo.password[i]) {
                        isKeyRight = false;
                        break;
                    }
                }
                result = isKeyRight;
            } else {
                //有些功能，如果没有控制域字段，则需要进行密码验证	现有的也需要进行密码的判断
                if((frame.appLayer.functionCode == Afn.CONTROL)
                        || (frame.appLayer.functionCode == Afn.WRITE)
                        || (frame.appLayer.functionCode == Afn.FIRMWARE_UPGRADE)){
                    result = false;
                } else {
                    result = true;
                }
            }
        } else {
            result = true;
        }

        return result;
    }

    //检测数据合法性，并将ZBL_FRAME_S的具体数据分解
    public static Frame convertBytesToFrame(byte [] dataArea) {
        byte	sumChk      = 0;        //- 累加和校验码
        Frame	frame       = new Frame();
        if (dataArea.length < 3) {
            return null;
        }
        sumChk = calculateSum(dataArea);

        if (sumChk != dataArea[dataArea.length - 2]) {
            frame = null;
        } else {
            // char serves as an unsigned 16-bit cursor; starting at 1 skips the first start mark.
            char indexCount = 1;
            //为了避免字节对齐时的，以前错误的指针引用方式
            //数据帧长度
            frame.len = ByteUtil.bytesToShort(dataArea, indexCount, true);
            // The length field counts bytes from the version byte up to the sum, so the whole
            // frame is len + 8 (6 header bytes, the sum and the end mark). This check also keeps
            // every read below inside dataArea.
            if ((frame.len < 10) || (frame.len + 8 > dataArea.length)) {
                return null;
            }
            // Skips the length, its duplicate copy and the second mark, landing on index 6, the
            // version byte.
            indexCount += 2 + 2 + 1;


            //协议版本号
            frame.protocolVer = dataArea[indexCount++];
            //控制域
            frame.control = dataArea[indexCount++];
            //设备信息域-设备类型
            frame.device.type = dataArea[indexCount++];
            //设备地址,大端模式
            frame.device.add[0] = dataArea[indexCount++];
            frame.device.add[1] = dataArea[indexCount++];
            frame.device.add[2] = dataArea[indexCount++];
            frame.device.add[3] = dataArea[indexCount++];
            //主站编号
            frame.device.mainStationNo = dataArea[indexCount++];

            //应用层数据分离
            //功能码
            frame.appLayer.functionCode = dataArea[indexCount++];
            //帧索引号
            frame.appLayer.index = dataArea[indexCount++];
            //帧有效数据长度
            frame.appLayer.len = calculateFrameValidDataLen(frame.len, frame.appLayer.index, frame.control);
            // A negative value means the length field was too small for the flagged trailer or
            // time label. The upper bound keeps the copy inside the fixed buffer.
            if ((frame.appLayer.len < 0) || (frame.appLayer.len > frame.appLayer.buffer.length)) {
                return null;
            }
            //赋值有效数据区域
            for (int i = 0; i < frame.appLayer.len; ++i) {
                frame.appLayer.buffer[i] = dataArea[indexCount++];
            }

            //附加数据
            if ((frame.control & 0x04) == 4) {
                //帧计数
                if ((frame.control & 0x01) == 0x01) {
                    frame.appLayer.addInfo.count[0] = dataArea[indexCount++];
                    frame.appLayer.addInfo.count[1] = dataArea[indexCount++];
                } else {
                    //密码
                    for (int i = 0; i < 16; ++i) {
                        frame.appLayer.addInfo.password[i] = dataArea[indexCount++];
                    }
                }
            }

            //如果有时间标签,则传递时间标签的数据
            //时间数据是从秒开始，到年
            if ((frame.appLayer.index & 0x20) == 0x20) {
                for (int i = 0; i < 7; ++i) {
                    frame.appLayer.addInfo.time[i] = dataArea[indexCount++];
                }
            }

            //校验和
            frame.checkSum = dataArea[indexCount];
            //判断密码是否正确
            if(!checkPassword(frame)){
                // The password check runs last, after the trailer has been copied into addInfo.
                return null;
            }
        }

        return frame;
    }

    /**
     * Recomputes frame.len from appLayer.len and the control and index flags, overwriting any
     * value already in the Frame, then writes the layout that convertBytesToFrame reads. Example:
     * 5 data bytes with control 0x05 (uplink with count) and no time label give len 5 + 10 + 2 =
     * 17 and a 25-byte array. The time label comes from the device clock at call time, not from
     * addInfo.time.
     */
    public static byte [] convertFrameToBytes(Frame frame) {
        byte checkSum = (byte) 0;
        byte[] dataArea;

        // 4 + 4 + 2 = 10 covers the fixed fields from the version through the index byte.
        frame.len = (short) (frame.appLayer.len + 4 + 4 + 2);
        //判断是否需要添加密码
        if ((frame.control & 0x04) == 4) {
            //根据ADDINFO中是否含有密码来判断是否需要进行密码的验证
            if ((frame.control & 0x01) == 0x01) {
                frame.len += 2;
            } else {
                frame.len += 16;
            }
        }
        //判断是否含有时间标签
        if ((frame.appLayer.index & 0x20) == 32) {
            frame.len += 7;
        }

        // Adds the 6 header bytes (mark, length twice, mark), the sum and the end mark.
        dataArea = new byte[frame.len + 8];
        char indexCount = 0;
        //为了避免字节对齐时的，以前错误的指针引用方式
        //数据帧的头部校验字节
        dataArea[indexCount++] = Config.BEGIN_BYTE_MARK;
        byte [] head = new byte[2];
        //转成字节，并且大端模式
        head = ByteUtil.shortToBytes(frame.len, true);
        dataArea[indexCount++] = head[0];
        dataArea[indexCount++] = head[1];
        // The length is written twice because FindFrameStart requires both copies to match.
        dataArea[indexCount++] = head[0];
        dataArea[indexCount++] = head[1];
        // The second start mark, equal to Config.BEGIN_BYTE_MARK, which FindFrameStart expects
        // five bytes after the first.
        dataArea[indexCount++] = (byte) 0x48;

        //协议版本号
        dataArea[indexCount++] = frame.protocolVer;
        //控制域
        dataArea[indexCount++] = frame.control;
        //设备类型
        dataArea[indexCount++] = frame.device.type;
        //设备地址
        dataArea[indexCount++] = frame.device.add[0];
        dataArea[indexCount++] = frame.device.add[1];
        dataArea[indexCount++] = frame.device.add[2];
        dataArea[indexCount++] = frame.device.add[3];
        dataArea[indexCount++] = frame.device.mainStationNo;

        //应用层数据封装
        //功能码
        dataArea[indexCount++] = frame.appLayer.functionCode;
        //帧索引号
        dataArea[indexCount++] = frame.appLayer.index;
        //赋值有效数据区域
        for (int i = 0; i < frame.appLayer.len; ++i) {
            dataArea[indexCount++] = frame.appLayer.buffer[i];
        }

        //附加数据
        //判断是否需要添加密码
        if ((frame.control & 0x04) == 4) {
            //根据ADDINFO中是否含有密码来判断是否需要进行密码的验证
            if ((frame.control & 0x01) == 0x01) {
                dataArea[indexCount++] = frame.appLayer.addInfo.count[0];
                dataArea[indexCount++] = frame.appLayer.addInfo.count[1];
            } else {
                //密码
                for (int i = 0; i < 16; i++) {
                    dataArea[indexCount++] = frame.appLayer.addInfo.password[i];
                }
            }
        }
        //该帧是否含有时间标签
        //时间数据是从秒开始，到年
        if ((frame.appLayer.index & 0x20) == 0x20) {
			//*************************添加时间********************************************
            Calendar cal = Calendar.getInstance();//使用日历类
            int year = cal.get(Calendar.YEAR);//得到年
            int month = cal.get(Calendar.MONTH);//得到月，从0开始
            int day = cal.get(Calendar.DAY_OF_MONTH);//得到天
            int hour = cal.get(Calendar.HOUR_OF_DAY);//得到小时
            int minute = cal.get(Calendar.MINUTE);//得到分钟
            int second = cal.get(Calendar.SECOND);//得到秒

            // Only the low byte of each field is kept. The year takes two bytes, low byte first,
            // and the month stays 0-based as Calendar returns it.
            dataArea[indexCount++] = (byte) second;//时间数据是从秒开始，到分，时，日，月，年
            dataArea[indexCount++] = (byte) minute;
            dataArea[indexCount++] = (byte) hour;
            dataArea[indexCount++] = (byte) day;
            dataArea[indexCount++] = (byte) month;
            dataArea[indexCount++] = (byte) year;
            dataArea[indexCount++] = (byte) (year >> 8);
        }

        //校验和
        for (int i = 6; i < indexCount; ++i) {
            checkSum += dataArea[i];
        }
        dataArea[indexCount++] = checkSum;
        dataArea[indexCount] = Config.END_BYTE_MARK;
        return dataArea;
    }

    //解析设备发送来的第一字节数据，来判断是否为起始字节(帧头第一个字节为0x48)
    public static int FindFrameStart(byte [] dataArea, int len){
        int startIndex = -1;

        for(int i = 5; i < len; ++i){
            if((dataArea[i - 5] == Config.BEGIN_BYTE_MARK)
                    &&(dataArea[i] == Config.BEGIN_BYTE_MARK)){
                if((dataArea[i - 4] == dataArea[i - 2])&&(dataArea[i - 3] == dataArea[i - 1])){
                    startIndex = i - 5;
                    break;
                }
            }
        }

        return startIndex;
    }

    /**
     * Blocks until 17 bytes have arrived and looks for a frame start among them. If one is found,
     * it keeps reading until the whole frame (length field + 8) is collected and stores it in the
     * result with setAck(true). Bytes before the start are dropped, and so are all 17 bytes when
     * no start is found. End of stream at any point returns the result without setAck(true). The
     * checksum is not verified here.
     */
    public static RxResult rxDataAnalysis(InputStream tisInputStream, byte [] dataArea) throws IOException {
        RxResult result = new RxResult();
        int  readIndex = 17;
        byte [] buffer = new byte[readIndex];

        int readCount = tisInputStream.read(buffer, 0, readIndex);
        if(readCount == -1){
            return result;
        }

        readIndex -= readCount;
        // read may return fewer bytes than asked, so this loop repeats until the 17-byte block is
        // full.
        while(readIndex > 0){
            byte [] bufferTemp = new byte[readIndex];
            int readCountTemp = 0;
            readCountTemp = tisInputStream.read(bufferTemp, 0, readIndex);
            if (readCountTemp == -1) {
                return result;
            } else {
                System.arraycopy(bufferTemp, 0, buffer, readCount, readCountTemp);
                readCount += readCountTemp;
                readIndex -= readCountTemp;
            }
        }

        //解析数据，查看是否帧头数据，
        int index = FindFrameStart(buffer, buffer.length);
        if(index != -1){
            // Frame size is the length field at index + 1 plus the 8 header and trailer bytes. For
            // example, a start at 0 with length 17 gives 25.
            int frameLen = ByteUtil.bytesToShort(buffer, index + 1, true) + 8;
            // A frame that ends before the bytes already read (e.g. start 0 and length 5 give 13 <
            // 17) returns without setAck(true). The arraycopy below needs frameBytes to be at
            // least as long as the held tail.
            if (frameLen < buffer.length - index) {
                return result;
            }
            byte [] frameBytes = new byte[frameLen];
            // Bytes still missing: with start 0 and frameLen 25, 17 are already held and 8 remain.
            int remaining = frameLen - buffer.length + index;

            int filled = buffer.length - index;
            System.arraycopy(buffer,index,frameBytes,0,filled);
            while(remaining > 0){
                byte [] chunk = new byte[remaining];
                int chunkCount = 0;
                chunkCount = tisInputStream.read(chunk, 0, remaining);
                if (chunkCount == -1) {
                    return result;
                } else {
                    int writeIndex = filled;
                    for(int i = 0; i < chunkCount; ++i){
                        frameBytes[writeIndex++] = chunk[i];
                    }
                    filled += chunkCount;
                    remaining -= chunkCount;
                }
            }

            result.setAck(true);
            result.setBuffer(frameBytes);
        }

        return result;
    }

    /**
     * Does nothing when the stream is null. Otherwise it builds, encodes, writes and flushes one
     * frame, and any IOException passes to the caller.
     */
    public static void SendFrame(OutputStream sendBuffe, SendContent sendContent) throws IOException {
        if(sendBuffe != null){
            Frame frame = SendFrameStructInit(sendContent);
            byte []  buffer = convertFrameToBytes(frame);
            sendBuffe.write(buffer);
            sendBuffe.flush();
        }
    }

    /**
     * Maps a SendContent onto a Frame. The version, device type, address and station come from
     * Config. Control gets 0x04 (trailer), 0x02 (ack) and 0x01 (uplink) from the flags. Index
     * holds the frame type in its top two bits, 0x20 for a time label, 0x10 for needAck and the
     * low 4 bits of count.
     */
    public static Frame SendFrameStructInit(SendContent sendContent) {
        Frame frame = new Frame();
        char indexCount = 0;

        //****************************************************************************************
        //****************************************************************************************
        //协议版本号
        frame.protocolVer = Config.PROTOCOL_VER;
        frame.control = (byte)0;
        //控制域
        frame.control += (byte) 0 == 0 ? (byte) 0 : 0x80;
        //添加密码判断位
        if (sendContent.addPasswordOrCount) {
            frame.control |= 0x04;
            // Downlink frames carry the shared key. Uplink frames with a trailer send the count
            // bytes, which AdditionalInfoField leaves at zero.
            if (!sendContent.up) {
                // The Frame now refers to Password's current array, so a later setValue that
                // replaces that array does not change this frame.
                frame.appLayer.addInfo.password = Password.getValue();
            }
        }
        //添加数据确认位
        if (sendContent.ack) {
            frame.control |= 0x02;
        }

        //添加是否上行
        if (sendContent.up) {
            frame.control |= 0x01;
        }

        //****************************************************************************************
        //****************************************************************************************
        //设备信息域
        frame.device.type = Config.DEVICE_TYPE;
        byte[] add = new byte[4];
        add = ByteUtil.intToBytes(Config.DEVICE_ADD, true);
        frame.device.add[0] = add[0];
        frame.device.add[1] = add[1];
        frame.device.add[2] = add[2];
        frame.device.add[3] = add[3];
        frame.device.mainStationNo = Config.MAIN_STATION_NUM;
        //功能码
        frame.appLayer.functionCode = sendContent.functionCode;
        //**************************************************
        //帧索引中包含帧序列号标志位和帧计数位
        frame.appLayer.index = 0;
        switch(sendContent.type) {
            case 1: {
                //初始帧
                frame.appLayer.index |= 0x80;
                break;
            }
            case 2: {
                //中间帧
                frame.appLayer.index |= 0x00;
                break;
            }

            case 3: {
                //结束帧
                frame.appLayer.index |= 0x40;
                break;
            }

            default: {
                //单帧数据
                frame.appLayer.index |= 0xC0;
                break;
            }
        }

        //是否需要添加时间信息
        if (sendContent.addTime) 	{
            frame.appLayer.index |= 0x20;
        }


        //判断是否启动确认
        if (sendContent.needAck) {
            frame.appLayer.index |= 0x10;
        }

        //帧序列号
        frame.appLayer.index += (byte) (sendContent.count & 0x0F);
        //**************************************************
        //添加数据配置
        indexCount = 0;
        // The identifier always takes the first data byte, so appLayer.len ends as sendContent.len
        // + 1, and len may be at most the size of SendContent.buffer.
        frame.appLayer.buffer[indexCount++] = sendContent.dataUnitidentify;
        for (int i = 0; i < sendContent.len; ++i) {
            frame.appLayer.buffer[indexCount++] = sendContent.buffer[i];
        }

        //**************************************************
        //计算数据长度
        frame.appLayer.len = (short) indexCount;
        return frame;
    }
}
