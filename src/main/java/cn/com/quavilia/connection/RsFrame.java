/*
 * Builds and parses the byte frames laid out in the format comment below. pack assembles a frame
 * with a little-endian length field and a checksum that makes all bytes sum to zero. unPark checks
 * a receive buffer from its start and either asks for more data or returns a result whose discard
 * count tells the caller how many leading bytes to drop. A result with command 0 counts as
 * invalid, so resync results carry only the discard count. The other static helpers build payloads
 * for GPS responses and for plan sheets split into 500-byte chunks.
 */
package cn.com.quavilia.connection;

/*
 * 数据帧格式：
 * 帧头 0xAB(1) + 命令标识(1) + 设备名称(16) + 数据长度(2，低位在前) + 帧数据 + 校验和(1) + 帧尾 0xAB(1)
 * 校验和使整帧所有字节之和（按字节截断）为 0。
 */

public class RsFrame
{
    // ******************************************** 命令常量 ********************************************
    public static final byte REQUEST_PLAN = 0X01; // 客户端请求检测项列表
    public static final byte PLAN_RESPONSE = 0X11; // 检测项列表响应

    public static final byte DC_TEST_CONNECTION = 0X40; // 测试连接
    public static final byte DC_TEST_RESPONSE = 0X50; // 应答
    public static final byte DC_GPS = 0X42; // GPS 信息
    public static final byte DC_GPS_RESPONSE = 0X52; // GPS 信息响应
    public static final byte DC_SINGLE_CHANNEL = 0X44; // 单通道检测信息（分合闸）
    public static final byte DC_SINGLE_CHANNEL_SH = 0X47; // 单通道检测信息（仪器类型）
    public static final byte DC_SINGLE_RESPONSE = 0X54; // 单通道检测信息反馈（分合闸）
    public static final byte DC_SINGLE_SH_RESPONSE = 0X57; // 单通道检测信息反馈（仪器类型）
    public static final byte DC_FINISH = 0X43; // 完成检测测试
    public static final byte DC_FILE = 0X41; // 文件数据请求反馈
    public static final byte DC_FILE_RESPONSE = 0X51; // 文件数据请求应答

    public static final byte SC_TEST_CONNECTION = 0X60; // 测试连接
    public static final byte SC_TEST_RESPONSE = 0X70; // 应答
    public static final byte SC_GPS = 0X62; // GPS 信息
    public static final byte SC_GPS_RESPONSE = 0X72; // GPS 信息响应
    public static final byte SC_FILE = 0X61; // 文件数据请求反馈
    public static final byte SC_FILE_RESPONSE = 0X71; // 文件数据请求应答
    public static final byte SC_FIND = 0X63; // 寻找设备
    public static final byte SC_FIND_RESPONSE = 0X73; // 寻找设备
    public static final byte SC_TASK_INFO = 0X66; // 任务信息
    public static final byte SC_SECTION_INFO = 0X67; // 工作信息
    public static final byte SC_WAVE_DATA = 0X68; // 波形、有效值
    public static final byte SC_FINISH = 0X69; // 完成检测测试
    public static final byte SC_WAVE_BIG_DATA = 0X6A; // 波形、有效值（长度以 8 字节为单位）

    public static final byte JZ_TEST_CONNECTION = (byte) 0X20; // 测试连接
    public static final byte JZ_TEST_RESPONSE = (byte) 0X30; // 应答
    public static final byte JZ_RECORD_DATA = (byte) 0X22; // 记录数据
    public static final byte JZ_RECORD_DATA_RESPONSE = (byte) 0X32; // 记录数据响应
    public static final byte JZ_CURRENT_DATA = (byte) 0X23; // 当前数据
    public static final byte JZ_LOG_RESPONSE = (byte) 0X34; // 检测日志响应
    public static final byte JZ_FINISH = (byte) 0X25; // 完成检测测试
    public static final byte JZ_TESTING_LOG = (byte) 0X24; // 检测日志
    public static final byte JZ_TASK_INFO = (byte) 0X21; // 任务信息
    public static final byte JZ_TASK_INFO_RESPONSE = (byte) 0X31; // 任务信息反馈
    public static final byte JZ_FIND = (byte) 0X26; // 寻找设备
    public static final byte JZ_FIND_RESPONSE = (byte) 0X36; // 寻找设备

    // ******************************************** 公共数据 ********************************************
    private static final byte FRAME_HEAD = (byte) 0XAB; // 帧头

    // ******************************************** 私有数据 ********************************************
    private byte[] mFrame;
    /**
     * 0 marks an invalid frame; isValid and getData rely on this.
     */
    private int mCommand;
    /**
     * How many bytes at the start of the parsed buffer this result accounts for, either a whole
     * frame or the junk before the next header.
     */
    private int mDiscardBytes;

    private RsFrame()
    {
        mCommand = 0;
        mFrame = new byte[0];
        mDiscardBytes = 0;
    }

    /**
     * Wraps an already complete frame without checking its length field, tail or checksum; the
     * array is kept, not copied, and the command is the signed value of byte 1.
     */
    public RsFrame(byte[] byteFrame)
    {
        if (byteFrame == null || byteFrame.length < 22 || byteFrame[0] != FRAME_HEAD)
        {
            mCommand = 0;
            mFrame = new byte[0];
            mDiscardBytes = 0;
        }
        else
        {
            mCommand = byteFrame[1];
            mFrame = byteFrame;
            mDiscardBytes = byteFrame.length;
        }
    }

    public boolean isValid()
    {
        return mCommand != 0;
    }

    public int getCommand()
    {
        return mCommand;
    }

    /**
     * Returns the 16 raw name bytes including any zero padding, in the form pack accepts as
     * objName.
     */
    public byte[] getMachineNameArray()
    {
        if (mFrame.length < 22)
        {
            return new byte[0];
        }
        byte[] array = new byte[16];
        System.arraycopy(mFrame, 2, array, 0, array.length);
        return array;
    }

    public String getMachineName()
    {
        if (mFrame.length < 22)
        {
            return "";
        }
        // The name ends at the first zero byte in positions 2..17. For "AB" followed by zeros, the
        // loop stops at i = 4 and two bytes are decoded with the platform default charset.
        int i = 2;
        for (; i < 18; i++)
        {
            if (mFrame[i] == 0)
            {
                break;
            }
        }
        if (i > 2)
        {
            return new String(mFrame, 2, (i - 2));
        }
        return "";
    }

    public byte[] getData()
    {
        if (mCommand == 0)
        {
            return new byte[0];
        }
        // The payload size comes from the array length, not the length field: a 25-byte frame
        // yields bytes 20..22, leaving out the checksum at 23 and the tail at 24.
        byte[] dataFrame = new byte[mFrame.length - 22];
        System.arraycopy(mFrame, 20, dataFrame, 0, dataFrame.length);
        return dataFrame;
    }

    // 获取所有的字节数据
    public byte[] getAllBytes()
    {
        // Returns the internal array itself, so changes by the caller alter this frame.
        return mFrame;
    }

    // 返回从原始数据中解析该帧时抛弃的字节数
    public int getDiscardBytesCount()
    {
        return mDiscardBytes;
    }

    /***************************************************************
     *功  能：解帧。
     *参  数：1. byte[] bytesFrame：待解析的数据
     * 2. int availableBytes：待解析数据长度
     * 3. int maxFrameLength：允许的最大帧长度
     *返  回：数据不完整时返回 null；否则返回解析所得的帧，
     * 帧无效时 isValid() 为 false，getDiscardBytesCount() 为应丢弃的字节数。
     ***************************************************************/
    public static RsFrame unPark(byte[] bytesFrame, int availableBytes, int maxFrameLength)
    {
        // Fewer than two bytes is treated as incomplete, before the header is even checked.
        if (availableBytes < 2)
        {
            return null; // 数据不完整
        }

        RsFrame rsFrame = new RsFrame();

        // 帧校准
        if (bytesFrame[0] != FRAME_HEAD)
        {
            // 找出下一个头
            rsFrame.mDiscardBytes = findNextFrameHead(bytesFrame, availableBytes);
            return rsFrame;
        }

        // 22 bytes is a frame with an empty payload: head, command, name, length, checksum and
        // tail.
        if (availableBytes < 22)
        {
            return null; // 数据不完整
        }

        // 获取数据帧中数据帧长度
        int frameLength = (bytesFrame[18] & 0xFF) + ((bytesFrame[19] & 0xFF) << 8) + 22;

        // 波形大数据帧，长度以 8 字节为单位
        if ((bytesFrame[1] & 0xFF) == SC_WAVE_BIG_DATA)
        {
            // Example: length bytes 0x05, 0x01 give 261, so an ordinary frame is 283 bytes and a
            // big wave frame is 22 + 8 * 261 = 2110 bytes.
            frameLength = 22 + 8 * ((bytesFrame[18] & 0xFF) + ((bytesFrame[19] & 0xFF) << 8));
        }

        // An oversized length marks a false header; the search resumes at index 1, so a real
        // header inside the bad data can still be found.
        if (frameLength > maxFrameLength)
        {
            // 找出下一个头
            rsFrame.mDiscardBytes = findNextFrameHead(bytesFrame, availableBytes);
            return rsFrame;
        }
        // Only complete frames are checked, so the caller must keep these bytes and call again
        // once more have arrived.
        if (frameLength > availableBytes)
        {
            return null; // 数据不完整
        }

        // A wrong tail byte also marks a false header and is handled the same way.
        if (bytesFrame[frameLength - 1] != FRAME_HEAD)
        {
            // 找出下一个头
            rsFrame.mDiscardBytes = findNextFrameHead(bytesFrame, availableBytes);
            return rsFrame;
        }

        // 检验和校验
        byte checkSum = 0;
        for (int i = 0; i < frameLength; i++)
        {
            // Byte addition wraps modulo 256, so a correct frame sums to exactly 0.
            checkSum += bytesFrame[i];
        }

        if (checkSum != 0)
        {
            // 找出下一个头
            rsFrame.mDiscardBytes = findNextFrameHead(bytesFrame, frameLength, availableBytes);
            return rsFrame;
        }

        rsFrame.mDiscardBytes = frameLength;
        // Masked to 0..255, so command bytes above 0x7F stay positive here.
        rsFrame.mCommand = bytesFrame[1] & 0xFF;
        // Only this frame is copied; the bytes after it stay in the caller's buffer for the next
        // call.
        rsFrame.mFrame = new byte[frameLength];
        System.arraycopy(bytesFrame, 0, rsFrame.mFrame, 0, frameLength);

        return rsFrame;
    }

    // 从给定的字节数据中寻找一个数据帧
    public static RsFrame unPark(byte[] bytesFrame, int availableBytes)
    {
        // 534 = 22 + 512, so by default payloads over 512 bytes are rejected as false headers, and
        // big wave frames pass only up to 64 units.
        return unPark(bytesFrame, availableBytes, 534);
    }

    // 在数组中查找下一个帧头的位置
    private static int findNextFrameHead(byte[] bytesFrame, int startIndex, int endIndex)
    {
        // 找出下一个头
        int frameHeadIndex = startIndex;
        // Returns the first header index in [startIndex, endIndex), or endIndex when there is
        // none, which tells the caller to drop everything scanned.
        for (; frameHeadIndex < endIndex; frameHeadIndex++)
        {
            if (bytesFrame[frameHeadIndex] == FRAME_HEAD)
            {
                break;
            }
        }
        return frameHeadIndex;
    }

    private static int findNextFrameHead(byte[] bytesFrame, int endIndex)
    {
        // Starts at 1, so the header at index 0 that failed is skipped.
        return findNextFrameHead(bytesFrame, 1, endIndex);
    }

    /***************************************************************
     * 功能：封装数据帧。将各类指令向数据帧的封装.
     * 参 数：
     * a) int mark：数据帧标识
     * b) byte[] objName：设备名称（最多 16 字节）
     * c) byte[] data：待发数据
     * 返 回：封装好的数据帧
     ***************************************************************/
    public static byte[] pack(int mark, byte[] objName, byte[] data)
    {
        // 获取数据长度
        int dataLength = data != null ? data.length : 0;

        byte[] frame = new byte[22 + dataLength];
        frame[0] = FRAME_HEAD; // 帧头：1B
        frame[1] = (byte) (mark & 0xFF); // 命令标识：1B

        // 设备名称：16B
        System.arraycopy(objName, 0, frame, 2, (objName.length > 16) ? 16 : objName.length);

        // 实际数据长度，第一个字节为低位，第二个为高位
        frame[18] = (byte) (dataLength & 0xFF);
        frame[19] = (byte) ((dataLength >> 8) & 0xFF);

        // 数据
        if (dataLength > 0)
        {
            System.arraycopy(data, 0, frame, 20, data.length);
        }
        // The tail is written before summing, so it is included in the checksum.
        frame[21 + dataLength] = FRAME_HEAD; // 帧尾

        // 校验和
        int checkSum = 0;
        // The checksum slot is still 0 during this sum.
        for (byte aFrame : frame)
        {
            checkSum += aFrame;
        }
        // Example: a sum with low byte 0x3C gives 0x100 - 0x3C = 0xC4, and 0x3C + 0xC4 wraps to 0;
        // a low byte of 0 gives 0x100, which the cast turns into 0.
        frame[20 + dataLength] = (byte) (0x100 - (checkSum & 0xFF));

        return frame;
    }

    // 获取位置信息返回包
    public static byte[] getGpsResponse(int dc_gps_response, byte[] machineName, double latitude, double longitude)
    {
        // 17 bytes: latitude, longitude and then a valid flag, all left at zero when there is no
        // usable position.
        byte[] gpsData = new byte[17];
        // A coordinate within 0.001 of zero on either axis counts as no position, so the flag and
        // both values stay 0.
        if (Math.abs(latitude) > 0.001 && Math.abs(longitude) > 0.001)
        {
            long l = Double.doubleToRawLongBits(latitude);
            for (int i = 0; i < 8; i++)
            {
                // Raw IEEE 754 bits, least significant byte first.
                gpsData[i] = (byte) ((l >> (8 * i)) & 0xff);
            }
            l = Double.doubleToRawLongBits(longitude);
            for (int i = 0; i < 8; i++)
            {
                gpsData[8 + i] = (byte) ((l >> (8 * i)) & 0xff);
            }
            gpsData[16] = (byte) 0x01;
        }
        // 封装数据帧
        return pack(dc_gps_response, machineName, gpsData);
    }

    // 分包处理
    public static byte[] getPlanSheetData(byte[] planSheet, int skip, int currentPackageIndex)
    {
        if (planSheet == null || planSheet.length == 0)
        {
            return null;
        }

        // 数据包总大小
        int packageSize = planSheet.length;

        // 当前包开始位置
        int skipSize = currentPackageIndex * 500;

        // 超出限制
        if (skipSize >= packageSize)
        {
            return null;
        }

        // 当前包有效数据大小
        int validSize = Math.min(packageSize - skipSize, 500);

        // 包数据
        byte[] head = new byte[12 + validSize];
        // A 12-byte header of little-endian ints: skip as passed, the total sheet size, and this
        // chunk's offset; the chunk data follows.
        System.arraycopy(planSheet, skipSize, head, 12, validSize);
        head[0] = (byte) (skip & 0xFF);
        head[1] = (byte) ((skip >> 8) & 0xFF);
        head[2] = (byte) ((skip >> 16) & 0xFF);
        head[3] = (byte) ((skip >> 24) & 0xFF);
        head[4] = (byte) (packageSize & 0xFF);
        head[5] = (byte) ((packageSize >> 8) & 0xFF);
        head[6] = (byte) ((packageSize >> 16) & 0xFF);
        head[7] = (byte) ((packageSize >> 24) & 0xFF);
        head[8] = (byte) (skipSize & 0xFF);
        head[9] = (byte) ((skipSize >> 8) & 0xFF);
        head[10] = (byte) ((skipSize >> 16) & 0xFF);
        head[11] = (byte) ((skipSize >> 24) & 0xFF);

        return head;
    }

    public static byte[] getPlanSheetData(byte[] planSheet, int skip)
    {
        if (planSheet == null || planSheet.length == 0)
        {
            return null;
        }

        // 数据包总大小
        int packageSize = planSheet.length;

        // 当前包开始位置
        int skipSize = 0;

        // 包数据
        byte[] head = new byte[12 + packageSize];
        // Sends the whole sheet as one block with offset 0 and no 500-byte limit.
        System.arraycopy(planSheet, skipSize, head, 12, packageSize);
        head[0] = (byte) (skip & 0xFF);
        head[1] = (byte) ((skip >> 8) & 0xFF);
        head[2] = (byte) ((skip >> 16) & 0xFF);
        head[3] = (byte) ((skip >> 24) & 0xFF);
        head[4] = (byte) (packageSize & 0xFF);
        head[5] = (byte) ((packageSize >> 8) & 0xFF);
        head[6] = (byte) ((packageSize >> 16) & 0xFF);
        head[7] = (byte) ((packageSize >> 24) & 0xFF);
        head[8] = (byte) (skipSize & 0xFF);
        head[9] = (byte) ((skipSize >> 8) & 0xFF);
        head[10] = (byte) ((skipSize >> 16) & 0xFF);
        head[11] = (byte) ((skipSize >> 24) & 0xFF);

        return head;
    }
}
