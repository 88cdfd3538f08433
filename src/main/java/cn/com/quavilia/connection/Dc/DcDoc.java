/*
 * Parses a binary pile-test record into public fields and a list of per-channel sample arrays,
 * then turns raw counts into processed signals. fromWpl reads header values at fixed little-endian
 * offsets through Utils and picks the layout from a tag in the first 16 bytes. It then walks
 * consecutive channel blocks starting at 0x2d0 and decodes 16- or 24-bit samples into Channel.ad.
 * calcSourceData scales these into sourceData, and reCalc removes the offset, integrates, detrends
 * and filters according to test kind and signal type. machineType, is24Bit and isHighStrainTest
 * steer every later step, so they must be set before any channel is decoded.
 */
package cn.com.quavilia.connection.Dc;

import cn.com.quavilia.connection.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DcDoc {

    /**
     * Same values that fromWpl stores in machineType, although the parser writes the literals 0, 1
     * and 2 rather than these names.
     */
    public static final int TYPE_KS = 0;
    public static final int TYPE_WP = 1;
    public static final int TYPE_WP2 = 2;

    public String uuid;

    public String siteName;
    public String machineName;
    public String shangGangZheng;

    public String pileNo;
    public String serialNo;

    /**
     * 0, 1 or 2, chosen from the header tag; it decides the extra hammer weight scaling and the
     * low-strain gain constants.
     */
    public int machineType;

    public int pileDiameter;
    /**
     * Built by fromWpl: a symbol plus the diameter, or two dimensions joined by a separator symbol
     * when the shape value at 0xa6 is 1.
     */
    public String pileDiameterString;

    public int concreteStrength;
    public String concreteStrengthString;

    public float sectionCircumference;
    public float pileLength;

    public float pileVelocity;

    public float sectionArea;
    public float bottomArea;
    public float lengthUnderSensor;

    public float density;

    public Date testTime;
    public String testTimeString;

    public boolean isGpsValid;
    public double gpsLongitude;
    public double gpsLatitude;

    /**
     * True when the int at 0x10 is 2 or more; it selects the parameter block, the uuid prefix, the
     * scaling constants and the processing chain.
     */
    public boolean isHighStrainTest;

    public float hammerWeight;
    public float hammerDropHeight;
    public float vs;
    public float jc;
    public float depthIn;

    public final ArrayList<Channel> channels = new ArrayList<>();

    /**
     * Set from the header tag; 24-bit files store each sample in 4 bytes and the others in 2,
     * which fixes the channel block stride.
     */
    private boolean is24Bit = false;

    /**
     * One channel block: header values copied from the file, raw 16-bit counts in ad, and scaled,
     * processed values of the same length in sourceData.
     */
    public static class Channel {
        public String uuid;
        public Date sampleTime;
        public String sampleTimeString;
        public float sensorSensitive;
        public float sampleInterval;
        public short sampleLength;
        public float sampleGain;
        public short sampleDelay;
        public short signalType;
        public short filterFrequency;
        public short[] ad;
        public float[] sourceData;
    }

    public DcDoc() {
    }

    /**
     * Replaces all state with the contents of fileData; fileTag only feeds the channel uuids.
     * Throws when the tag is unknown or a channel block runs past the end of the array.
     */
    public void fromWpl(byte[] fileData, String fileTag) throws Exception {
        // 先清空
        channels.clear();

        // 首先检查数据的长度
        if (fileData.length < 0x10)
            throw new Exception("\u6587\u4ef6\u683c\u5f0f\u4e0d\u5bf9");

        // 文件头类型，确定文件头的类型
        String fileHead = Utils.getString(fileData, 0x00, 0x10).toUpperCase(Locale.ROOT);
        // KS is tested first and WP2 before WP, because a header containing WP2 also contains WP
        // and would be read as 16-bit; indexOf must be above 0, so a tag at the very first byte is
        // not matched.
        if (fileHead.indexOf("KS") > 0) {
            machineType = 0;
            is24Bit = false;
        } else if (fileHead.indexOf("WP2") > 0) {
            machineType = 2;
            is24Bit = true;
        } else if (fileHead.indexOf("HPI") > 0) {
            machineType = 2;
            is24Bit = true;
        } else if (fileHead.indexOf("WP") > 0) {
            machineType = 1;
            is24Bit = false;
        } else
            throw new Exception("\u672a\u77e5\u7684\u6587\u4ef6\u683c\u5f0f");

        // 读取基本信息
        machineName = Utils.getString(fileData, 0xd1, 0x10);
        shangGangZheng = Utils.getString(fileData, 0xf1, 0x10);
        siteName = Utils.getString(fileData, 0x14, 0x20);
        serialNo = Utils.getString(fileData, 0x34, 0x20);
        pileNo = Utils.getString(fileData, 0x94, 0x10);

        concreteStrength = Utils.getShort(fileData, 0xa4);
        pileDiameter = Utils.getInt(fileData, 0xa8);

        // 试验时间
        int year = Utils.getShort(fileData, 0xb0);
        int month = Utils.getShort(fileData, 0xb2);
        // Day is read from 0xb6, skipping the two bytes at 0xb4.
        int day = Utils.getShort(fileData, 0xb6);
        int hour = Utils.getShort(fileData, 0xb8);
        int minute = Utils.getShort(fileData, 0xba);
        int second = Utils.getShort(fileData, 0xbc);
        testTimeString = String.format("%d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);

        // 坐标
        isGpsValid = fileData[0xc0] != 0;
        gpsLongitude = Utils.getDouble(fileData, 0xc1);
        gpsLatitude = Utils.getDouble(fileData, 0xc9);

        isHighStrainTest = Utils.getInt(fileData, 0x10) >= 2;
        if (isHighStrainTest) {
            pileLength = Utils.getFloat(fileData, 0x191);
            pileVelocity = Utils.getFloat(fileData, 0x195);
            lengthUnderSensor = Utils.getFloat(fileData, 0x199);
            hammerWeight = Utils.getFloat(fileData, 0x19d) * 1000;
            hammerDropHeight = Utils.getFloat(fileData, 0x1a1);
            sectionArea = Utils.getFloat(fileData, 0x1a5);
            bottomArea = Utils.getFloat(fileData, 0x1a9);
            density = Utils.getFloat(fileData, 0x1ad);
            sectionCircumference = Utils.getFloat(fileData, 0x1b1);
            jc = Utils.getFloat(fileData, 0x1b5);
            depthIn = Utils.getFloat(fileData, 0x1b9);
            vs = Utils.getFloat(fileData, 0x1bd);
        } else {
            pileLength = Utils.getFloat(fileData, 0x151);
            pileVelocity = Utils.getFloat(fileData, 0x155);
            hammerWeight = Utils.getFloat(fileData, 0x15b);
            sectionArea = Utils.getFloat(fileData, 0x15f);
            density = Utils.getFloat(fileData, 0x163);
        }
        // Runs after both branches, so for KS files it stacks on the high-strain factor: a stored
        // 2.5 becomes 2,500,000.
        if (machineType == 0)
            hammerWeight *= 1000;

        // 时间转换
        testTime = Utils.getDateFromString(testTimeString);

        // 直径转换
        if (Utils.getShort(fileData, 0xa6) != 1)
            pileDiameterString = "\u03a6" + pileDiameter;
        else
            pileDiameterString = pileDiameter + "\u00d7" + Utils.getInt(fileData, 0xac);

        // 强度转换
        concreteStrengthString = "C" + concreteStrength;

        // Depends only on the serial and pile numbers plus a prefix per test kind, so re-reading
        // the same pile yields the same id.
        if (isHighStrainTest)
            uuid = Utils.getMD5(String.format("GYB_%s-%s", serialNo, pileNo));
        else
            uuid = Utils.getMD5(String.format("DYB_%s-%s", serialNo, pileNo));

        // 循环存放每个通道的数据
        final short channelCount = Utils.getShort(fileData, 0x159);
        // Channel blocks follow one another from 0x2d0, each a 0x40-byte header plus sampleLength
        // samples; the channel count comes from 0x159 in both layouts.
        int blockOffset = 0x2d0;
        for (int i = 0; i < channelCount; i++) {
            // Verifies that the 0x40-byte header fits before any of it is read.
            if (blockOffset < 0 || blockOffset + 0x40 > fileData.length)
                throw new Exception("\u6587\u4ef6\u683c\u5f0f\u4e0d\u5bf9");
            Channel channel = new Channel();
            channel.sensorSensitive = Utils.getFloat(fileData, blockOffset);
            channel.sampleInterval = Utils.getFloat(fileData, blockOffset + 0x04);
            channel.sampleLength = Utils.getShort(fileData, blockOffset + 0x08);
            // The sample area must fit as well; long arithmetic keeps a large count from wrapping
            // the sum. Example: 1024 24-bit samples need 0x40 + 4096 bytes from blockOffset.
            if (channel.sampleLength < 0 || (long) blockOffset + 0x40
                    + (long) channel.sampleLength * (is24Bit ? 4 : 2) > fileData.length)
                throw new Exception("\u6587\u4ef6\u683c\u5f0f\u4e0d\u5bf9");
            channel.sampleGain = Utils.getFloat(fileData, blockOffset + 0x0a);
            channel.sampleDelay = Utils.getShort(fileData, blockOffset + 0x0e);
            channel.signalType = Utils.getShort(fileData, blockOffset + 0x10);
            channel.filterFrequency = Utils.getShort(fileData, blockOffset + 0x12);
            // In low-strain files signal type 3 is handled as type 0, so it follows the type-0
            // rules in calcSourceData and is integrated in reCalc.
            if (!isHighStrainTest && channel.signalType == 3)
                channel.signalType = 0;

            // 采样时间
            year = Utils.getShort(fileData, blockOffset + 0x14);
            month = Utils.getShort(fileData, blockOffset + 0x16);
            day = Utils.getShort(fileData, blockOffset + 0x1a);
            hour = Utils.getShort(fileData, blockOffset + 0x1c);
            minute = Utils.getShort(fileData, blockOffset + 0x1e);
            second = Utils.getShort(fileData, blockOffset + 0x20);
            channel.sampleTimeString = String.format("%d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
            channel.sampleTime = Utils.getDateFromString(channel.sampleTimeString);

            channel.ad = new short[channel.sampleLength];
            int dataOffset = blockOffset + 0x40;
            if (is24Bit) {
                final int[] readData = new int[channel.sampleLength];
                // Largest magnitude in the channel, used to decide whether samples exceed the
                // signed 24-bit range.
                int maxHeigh = 0;
                for (int j = 0; j < readData.length; j++) {
                    readData[j] = ByteBuffer.wrap(fileData, dataOffset, 4)
                            .order(ByteOrder.LITTLE_ENDIAN).getInt();
                    maxHeigh = Math.max(maxHeigh, Math.abs(readData[j]));
                    dataOffset += 4;
                }
                float steps = 1.0f;
                // Scaling applies only above 0x800000; a peak of 16777214 gives steps = 1 + 2 =
                // 3.0, which cuts every sample to about a third so that it fits in 24 bits.
                if (maxHeigh > 0x800000) {
                    steps = 1.0f + maxHeigh / 8388607.0f;
                }
                for (int j = 0; j < readData.length; j++) {
                    if (steps > 1.0d) {
                        readData[j] = (int) (readData[j] / (float) steps);
                    }
                    // Values still above 8388607 are clamped to the 16-bit maximum; the others
                    // lose their low 8 bits, which maps 8388607 to 32767 and -8388608 to -32768.
                    if (readData[j] > 8388607) {
                        channel.ad[j] = 32767;
                    } else {
                        channel.ad[j] = (short) (readData[j] >> 8);
                    }
                }
            } else {
                for (int j = 0; j < channel.sampleLength; j++) {
                    // Two little-endian bytes per sample, assembled the same way as
                    // Utils.getShort.
                    channel.ad[j] = (short) ((0xff & fileData[dataOffset]) | ((0xff & fileData[dataOffset + 1]) << 8));
                    dataOffset += 2;
                }
            }

            // 换算原始数据并处理
            calcSourceData(channel);
            // Must follow calcSourceData, which fills sourceData; reCalc replaces or edits that
            // array.
            reCalc(channel);

            // Includes the loop index, so channels with identical metadata and sample time still
            // get distinct ids.
            channel.uuid = Utils.getMD5(String.format("%s-%s-%s-%s-%s-%d",
                    machineName, fileTag, serialNo, pileNo, channel.sampleTimeString, i));
            channels.add(channel);
            // Advances by the same size checked above; for example, 1024 16-bit samples move 0x40
            // + 2048 bytes.
            blockOffset += 0x40 + channel.sampleLength * (is24Bit ? 4 : 2);
        }
    }

    /**
     * Builds sourceData as ad times one negated factor per channel: a full-scale constant divided
     * by 32768 times gain times sensitivity. In low-strain files it first rewrites
     * sensorSensitive, so it must run only once per channel. Example: WP low-strain with gain 1
     * and sensitivity 1 gives -10000/32768, about -0.305, so a count of 100 becomes about -30.5.
     */
    private void calcSourceData(Channel channel) {
        float src = 0.0f;
        if (isHighStrainTest) {
            if (channel.signalType == 0)
                src = 50000.0f / (32768 * channel.sampleGain * channel.sensorSensitive);
            else
                src = 0.02f / (32768 * channel.sampleGain * channel.sensorSensitive);
        } else {
            // Before the factor is formed, type 1 sensitivity is multiplied by 100 and KS type 0
            // sensitivity is divided by 9.81.
            if (channel.signalType == 1)
                channel.sensorSensitive *= 100;
            if (channel.signalType == 0 && machineType == 0)
                channel.sensorSensitive /= 9.81f;
            if (machineType == 1)
                src = 10000.0f / (32768 * channel.sampleGain * channel.sensorSensitive);
            else
                src = 5000.0f / (32768 * channel.sampleGain * channel.sensorSensitive);
        }
        src *= -1;

        channel.sourceData = new float[channel.sampleLength];
        for (int j = 0; j < channel.sampleLength; j++) {
            channel.sourceData[j] = 1.0f * channel.ad[j] * src;
        }
    }

    /**
     * High-strain channels only have an offset removed: type 0 by the mean of the whole record,
     * other types by the mean of samples 4 to 13. Low-strain channels subtract the mean of samples
     * 4 to 23, integrate type 0, detrend long records and optionally filter, in that order. These
     * windows need at least 14 or 24 samples.
     */
    private void reCalc(Channel channel) {
        if (isHighStrainTest) {
            if (channel.signalType == 0)
                channel.sourceData = removeDC(channel.sourceData, 0, channel.sourceData.length);
            else
                channel.sourceData = removeDC(channel.sourceData, 4, 10);
        } else {
            channel.sourceData = removeDC(channel.sourceData, 4, 20);

            if (channel.signalType == 0)
                channel.sourceData = integral(channel.sourceData, channel.sampleInterval);
            // Detrending runs only for intervals over 12.1 with at least 1024 samples, which keeps
            // the windows, up to index 1019, inside the array; the second call sees the output of
            // the first.
            if (channel.sampleInterval > 12.1 && channel.sampleLength >= 1024) {
                rotate(channel.sourceData, 128, 800, 60);
                rotate(channel.sourceData, 830, 1010, 20);
            }
            if (channel.filterFrequency > 0)
                channel.sourceData = filter(channel.sourceData,
                        channel.filterFrequency, channel.sampleInterval);
        }
    }

    /**
     * Averages data[start, start+len) and returns a new array with that mean subtracted from every
     * sample, leaving the input unchanged; start 4 with len 20 averages indices 4 through 23.
     */
    private static float[] removeDC(float[] data, int start, int len) {
        float averageValue = 0;
        for (int j = start; j < start + len; j++) {
            averageValue += data[j];
        }
        averageValue /= len;

        final float[] result = new float[data.length];
        for (int j = 0; j < result.length; j++) {
            result[j] = data[j] - averageValue;
        }
        return result;
    }

    /**
     * Cumulative integration with 1-4-1 weighting over each neighbour triple, divided by 6, using
     * the interval divided by 1,000,000 as the step. result[0] is 0, and the last element repeats
     * the one before it because the triple needs j+1. A constant 1 with interval 10 adds 1e-5 per
     * sample. Needs at least 2 samples.
     */
    private static float[] integral(float[] data, float sampleInterval) {
        final float deltaTime = sampleInterval / 1000000f;
        final float[] result = new float[data.length];
        result[0] = 0;
        for (int j = 1; j < result.length - 1; j++) {
            result[j] = result[j - 1] +
                    (data[j - 1] + 4 * data[j] + data[j + 1]) * deltaTime / 6;
        }
        result[result.length - 1] = result[result.length - 2];
        return result;
    }

    /**
     * Runs the third-order recursion from calcButterCoefficient forward over data, then backward
     * over the forward result, and returns the backward output; the two directions cancel the
     * phase shift of a single pass. Numerator weights are 1, 3, 3, 1 times xbutter. Needs at least
     * 3 samples.
     */
    private float[] filter(float[] data, short filterFrequency, float sampleInterval) {
        float a[] = new float[4];
        float xbutter = calcButterCoefficient(filterFrequency, sampleInterval, a);

        // 正向滤波
        float[] xin = new float[4];// 输入
        float[] yout = new float[4];// 输出

        xin[0] = data[0] * xbutter;
        xin[1] = data[1] * xbutter;
        xin[2] = data[2] * xbutter;
        // The first three outputs use shortened recursions that treat samples before the start as
        // zero.
        yout[0] = xin[0];
        yout[1] = xin[1] + xin[0] * 3 - a[1] * yout[0];
        yout[2] = xin[2] + xin[1] * 3 + xin[0] * 3 - (a[1] * yout[1] + a[2] * yout[0]);

        final float[] out1 = new float[data.length];
        out1[0] = yout[0];
        out1[1] = yout[1];
        out1[2] = yout[2];
        // xin and yout hold the last four inputs and outputs and shift one place after each step.
        for (int j = 3; j < out1.length; j++) {
            xin[3] = data[j] * xbutter;
            yout[3] = xin[3] + xin[2] * 3 + xin[1] * 3 + xin[0]
                    - (a[1] * yout[2] + a[2] * yout[1] + a[3] * yout[0]);
            out1[j] = yout[3];
            xin[0] = xin[1];
            xin[1] = xin[2];
            xin[2] = xin[3];
            yout[0] = yout[1];
            yout[1] = yout[2];
            yout[2] = yout[3];
        }

        // 反向滤波
        xin[0] = out1[out1.length - 1] * xbutter;
        xin[1] = out1[out1.length - 2] * xbutter;
        xin[2] = out1[out1.length - 3] * xbutter;
        yout[0] = xin[0];
        yout[1] = xin[1] + xin[0] * 3 - a[1] * yout[0];
        yout[2] = xin[2] + xin[1] * 3 + xin[0] * 3 - (a[1] * yout[1] + a[2] * yout[0]);

        final float[] out2 = new float[data.length];
        out2[out1.length - 1] = yout[0];
        out2[out1.length - 2] = yout[1];
        out2[out1.length - 3] = yout[2];
        for (int j = out2.length - 4; j >= 0; j--) {
            xin[3] = out1[j] * xbutter;
            yout[3] = xin[3] + xin[2] * 3 + xin[1] * 3 + xin[0]
                    - (a[1] * yout[2] + a[2] * yout[1] + a[3] * yout[0]);
            out2[j] = yout[3];
            xin[0] = xin[1];
            xin[1] = xin[2];
            xin[2] = xin[3];
            yout[0] = yout[1];
            yout[1] = yout[2];
            yout[2] = yout[3];
        }

        return out2;
    }

    /**
     * Fills a[0..3] with the denominator of a third-order Butterworth low-pass, obtained by the
     * bilinear transform, and returns the numerator gain. obtterCut is the cutoff in radians, and
     * b_obtter2 is 2/T with T = sampleInterval / 1,000,000 as in integral. Every term is divided
     * by the constant term xbutter3, so a[0] is 1.
     */
    private static float calcButterCoefficient(float ButterCut, float
            sampleInterval, float[] a) {
        float obtterCut = (float) (ButterCut * Math.PI * 2);
        float xbutter2 = obtterCut * obtterCut * obtterCut;
        float b_obtter2 = 2000000f / sampleInterval;
        float b_obtter3 = b_obtter2 * b_obtter2 * b_obtter2;

        float xbutter3 = xbutter2 + 2 * b_obtter2 * (obtterCut * obtterCut) + 2 * b_obtter2 * b_obtter2 * obtterCut + b_obtter3;
        a[0] = 1;
        a[1] = (3 * xbutter2 + 2 * b_obtter2 * (obtterCut * obtterCut) - 2 * b_obtter2 * b_obtter2 * obtterCut - 3 * b_obtter3) / xbutter3;
        a[2] = (3 * xbutter2 - 2 * b_obtter2 * (obtterCut * obtterCut) - 2 * b_obtter2 * b_obtter2 * obtterCut + 3 * b_obtter3) / xbutter3;
        a[3] = (xbutter2 - 2 * b_obtter2 * (obtterCut * obtterCut) + 2 * b_obtter2 * b_obtter2 * obtterCut - b_obtter3) / xbutter3;
        return xbutter2 / xbutter3;
    }

    /**
     * Subtracts, in place, a ramp that grows linearly from index start and equals the mean of the
     * width samples centred on end when it reaches end; start 128, end 800 and width 60 average
     * indices 770 to 829 over 672 steps. Earlier samples are untouched.
     */
    private static void rotate(float[] sourceData, int start, int end, int width) {
        float slope = 0;
        for (int j = end - width / 2; j < end + width / 2; j++) {
            slope += sourceData[j];
        }
        slope = slope / (width * (end - start));

        for (int j = start; j < sourceData.length; j++)
            sourceData[j] -= slope * (j - start);
    }

}
