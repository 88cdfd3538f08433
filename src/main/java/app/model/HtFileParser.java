/*
 * Reads a binary .ht rebound test file into a Component with its ComponentDetail and DetectionArea
 * list. parseFile opens the file and hands a DataInputStream to parseReport, which consumes the
 * fixed header field by field in the order documented below. Text and small codes are decoded with
 * bcdToString and splitNibbles. parseReport then reads the carbonation block and the per-area
 * rebound bytes, passing raw rebound bytes through toIntArray and the strength grade code through
 * mapStrengthGrade. Read failures come out of parseReport as ComponentException, and parseFile
 * rewraps everything it catches the same way.
 */
package app.model;

import app.bytes.ByteConverter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ht 格式文件解析规则
 * 多字节数值均为大端字节序（高位在前，低位在后）
 * 长度        内容
 * 2byte       跳过
 * 3byte       跳过
 * 6byte       构件名称（BCD 编码）
 * 4byte       跳过
 * 2byte       跳过
 * 1byte       跳过
 * 4byte       跳过
 * 10byte      电子标签（BCD 编码）
 * 7byte       日期时间（年占前两个字节，月/日/时/分/秒各占 1 字节）
 * 1byte       跳过
 * 1byte       每个测区的回弹值字节数
 * 1byte       浇筑面
 *             - 0：侧面
 *             - 1：顶面
 *             - 2：底面
 * 1byte       检测角度（detectionAngles 的下标）
 * 1byte       是否泵送
 * 36byte      跳过
 * 1byte       强度等级
 *             - 0~15：5~80Mpa，每级 5Mpa
 * 1byte       单面测量区个数
 * 2byte       强度最小值（÷10）
 * 2byte       强度平均值（÷10）
 * 2byte       强度标准偏差（÷100）
 * 2byte       按规则折减后的强度值（÷10）
 * 240byte     120 个碳化深度值（每个 2byte，÷100，每个测区 3 个）
 * 之后依次为各测区的回弹值
 */
public class HtFileParser {

    /**
     * Maps the angle index byte to degrees: index 0 is 90, index 4 is 0 and index 8 is -90. An
     * index outside 0 to 8 leaves the angle unset.
     */
    private static int[] detectionAngles = {90, 60, 45, 30, 0, -30, -45, -60, -90};

    /**
     * 解析报告数据
     */
    private Component parseReport(DataInputStream inputStream) throws ComponentException {
        // Every field is read with readFully in file order, so each skip must keep its exact
        // length. A file cut short raises EOFException, which the catch turns into
        // ComponentException.
        Component component = new Component();
        ComponentDetail componentDetail = new ComponentDetail();
        component.setDetail(componentDetail);
        List<DetectionArea> areas = new ArrayList<>();
        // 2byte 跳过
        byte[] s16 = new byte[2];
        // 3byte 跳过
        byte[] s24 = new byte[3];
        byte[] arr;
        try {
            inputStream.readFully(s16);

            inputStream.readFully(s24);
            // 构件名称
            byte[] metaData = new byte[6];
            inputStream.readFully(metaData);
            arr = metaData;

            // Each byte yields one character. trim also drops the trailing NUL characters that
            // bcdToString emits for codes above 39.
            String supplierSeq = bcdToString(arr).trim();
            component.setName(supplierSeq);

            // 4byte 跳过
            byte[] s32 = new byte[4];
            inputStream.readFully(s32);
            // 2byte 跳过
            byte[] s16d = new byte[2];
            inputStream.readFully(s16d);
            // 1byte 跳过
            byte[] s40 = new byte[1];
            inputStream.readFully(s40);
            // 4byte 跳过
            byte[] s64 = new byte[4];
            inputStream.readFully(s64);
            // 电子标签
            byte[] s80 = new byte[10];
            inputStream.readFully(s80);
            String tag = bcdToString(s80).trim();

            component.setNo(tag);
            // 日期时间
            byte[] s56 = new byte[7];
            inputStream.readFully(s56);
            // The year is a big-endian two-byte number. The deprecated Date constructor counts
            // years from 1900 and months from 0, hence the minus 1900 here and month minus 1
            // below. The month through second fields are plain binary bytes, not BCD.
            int year = (s56[0] << 8) + (s56[1]&0xFF) - 1900;
            int month = s56[2];
            int day = s56[3];
            int hour = s56[4];
            int minute = s56[5];
            int second = s56[6];

            Date d = new Date(year, month - 1, day, hour, minute, second);
            component.setDetectionDate(d);
            // 1byte 跳过
            byte[] s8f = new byte[1];
            inputStream.readFully(s8f);
            // 每个测区的回弹值字节数
            byte[] s8CarbonDepth = new byte[1];
            inputStream.readFully(s8CarbonDepth);
            // toIntArray holds at most 16 values, so a larger count would overflow it. A count of
            // 0 leaves only zero padding, which fails the range check on the first slot and drops
            // the area.
            if (s8CarbonDepth[0] < 0 || s8CarbonDepth[0] > 16) {
                throw new ComponentException("回弹值字节数无效:" + s8CarbonDepth[0]);
            }
            // 浇筑面
            byte[] pouringSideBytes = new byte[1];
            inputStream.readFully(pouringSideBytes);
            byte[] pouringSideValue = pouringSideBytes;
            // A single byte 0x00, 0x01 or 0x02 becomes the text 0, 1 or 2; any other byte leaves
            // the pouring side unset.
            String pouringRef = bcdToString(pouringSideValue);
            Component.PouringSide side = null;
            if ("0".equalsIgnoreCase(pouringRef)) {
                side = Component.PouringSide.SIDE;
                component.setPouringSide(side);
            } else if ("1".equalsIgnoreCase(pouringRef)) {
                side = Component.PouringSide.TOP;
                component.setPouringSide(side);
            } else if ("2".equalsIgnoreCase(pouringRef)) {
                side = Component.PouringSide.BOTTOM;
                component.setPouringSide(side);
            }
            // 1 byte 检测角度
            byte[] s8p = new byte[1];
            inputStream.readFully(s8p);
            // Only bytes 0x00 to 0x09 decode to digits. Other bytes give a letter, symbol or NUL,
            // which parseInt rejects with NumberFormatException, and parseFile reports that as
            // ComponentException.
            Integer idx = Integer.parseInt(bcdToString(s8p));
            if (idx != null && idx >= 0 && idx < detectionAngles.length) {
                component.setDetectionAngle(detectionAngles[idx]);
            }
            // 1byte是否泵送
            byte[] s8bv = new byte[1];
            inputStream.readFully(s8bv);
            // Only the byte 0x01 counts as pumped.
            boolean isPump = "1".equals(bcdToString(s8bv).trim());
            component.setIsPump(isPump);
            // 36byte 跳过
            inputStream.readFully(new byte[36]);
            // 强度等级
            byte[] s8delay = new byte[1];
            inputStream.readFully(s8delay);
            // The two nibbles are read as decimal digits; for example, 0x12 gives 12, which
            // mapStrengthGrade turns into 65.
            Integer strengthGrade = splitNibbles(s8delay[0])[0] * 10 + splitNibbles(s8delay[0])[1];
            strengthGrade = mapStrengthGrade(strengthGrade);
            component.setStrengthGrade(strengthGrade);
            // 单面测量区个数
            byte s8len;
            byte[] arrayDouble = new byte[1];
            inputStream.readFully(arrayDouble);
            byte[] s8len2 = arrayDouble;
            // This is a signed byte, so counts from 0x80 up are negative and the area loop below
            // does not run.
            s8len = s8len2[0];
            // 强度最小值
            byte[] strambl = new byte[2];
            inputStream.readFully(strambl);
            // Strength fields are 16-bit values decoded by ByteConverter.getShort and scaled; for
            // example, a raw 253 gives 25.3. The standard deviation below is divided by 100
            // instead of 10.
            component.setMinStrength((float) ByteConverter.getShort(strambl,false) / 10);
            // 强度平均值
            byte[] strambl2 = new byte[2];
            inputStream.readFully(strambl2);
            component.setAvgStrength((float) ByteConverter.getShort(strambl2,false) / 10);
            // 强度标准偏差
            byte[] strambl3 = new byte[2];
            inputStream.readFully(strambl3);
            component.setStandardDeviation((float) ByteConverter.getShort(strambl3,false) / 100);
            // 折减后的强度值
            byte[] strambl4 = new byte[2];
            inputStream.readFully(strambl4);
            component.setCalcStrength((float) ByteConverter.getShort(strambl4,false) / 10);
            // 120 个碳化深度值，每个 2byte
            byte[] carbon = new byte[240];
            inputStream.readFully(carbon);
            List<Integer> carbons = new ArrayList<>();
            for (int i = 0; i < carbon.length/2; i++) {
                // Each pair is read as an unsigned big-endian number; for example, bytes 0x00 0x96
                // give 150, which is later stored as 1.5. Three values per area allow at most 40
                // areas.
                int iValue = (carbon[i * 2] & 0xff) << 8 | (carbon[i * 2 + 1] & 0xff);
                carbons.add(iValue);
            }
            for (int i = 0; i < s8len; i++) {
                DetectionArea detectionArea = new DetectionArea();
                byte[] array = new byte[s8CarbonDepth[0]];
                inputStream.readFully(array);

                int[] array2;
                List<Integer> reboundList = new ArrayList<>();
                detectionArea.setReboundVals(reboundList);
                // toIntArray always returns 16 slots, so slots beyond the bytes read are 0 and
                // bytes of 0x80 or more are negative. Both fail the 20 to 86 test.
                array2 = toIntArray(array);
                List<Float> carbonizeLens = new ArrayList<>();
                // 每个测区处理 3 个碳化深度
                if (i * 3 + 3 > carbons.size()) {
                    throw new ComponentException("测区个数超出碳化深度数据范围");
                }
                for (int j = 0; j < 3; j++) {
                    carbonizeLens.add(carbons.get(i * 3 + j).floatValue() / 100);
                }
                detectionArea.setSrcCarbonizeLens(carbonizeLens);
                boolean flag = true;
                int j;
                for(j = 0; j < array2.length; j++){
                    if(array2[j] > 86 || array2[j] < 20){
                        // 超出 20~86 的范围
                        flag = false;
                        break;
                    }
                    reboundList.add(array2[j]);
                }
                // 全部有效，或首个之后才出现超范围值时保留该测区；后者录入全部回弹值并多读一个测区
                if(flag == true || (!flag && j != 0)){
                    areas.add(detectionArea);
                    if(!flag && j != 0){
                        // The kept list is rebuilt from all 16 slots, including the out-of-range
                        // value and any zero padding.
                        reboundList.clear();
                        for (int n = 0; n < array2.length; n++) {
                            reboundList.add(array2[n]);
                        }
                        s8len++;
                    }
                }
                // Any out-of-range value ends the area loop here, whether or not this area was
                // kept, so no later area is read.
                if(!flag){
                    break;
                }
            }

            // The detail's area list holds only the areas kept above, in file order.
            component.getDetail().setDetectionAreas(areas);
        } catch (IOException e) {
            throw new ComponentException("数据解析错误:" + e.getMessage());
        }
        return component;
    }

    /**
     * Codes 0 to 15 map to 5 through 80 in steps of 5; any other code returns 0.
     */
    private Integer mapStrengthGrade(Integer src) {
        Integer grade = 0;
        switch (src) {
            case 0:
                grade = 5;
                break;
            case 1:
                grade = 10;
                break;
            case 2:
                grade = 15;
                break;
            case 3:
                grade = 20;
                break;
            case 4:
                grade = 25;
                break;
            case 5:
                grade = 30;
                break;
            case 6:
                grade = 35;
                break;
            case 7:
                grade = 40;
                break;
            case 8:
                grade = 45;
                break;
            case 9:
                grade = 50;
                break;
            case 10:
                grade = 55;
                break;
            case 11:
                grade = 60;
                break;
            case 12:
                grade = 65;
                break;
            case 13:
                grade = 70;
                break;
            case 14:
                grade = 75;
                break;
            case 15:
                grade = 80;
                break;
        }
        return grade;
    }

    /**
     * Manual check that parses one fixed local file and prints the Component; errors are only
     * printed.
     */
    public static void main(String[] args) {

        try {
            HtFileParser parser = new HtFileParser();
            Component component = parser.parseFile(new File("C:\\Users\\tester\\Desktop\\ht\\48053_000263_22503.ht"));
            System.out.println(component);
        } catch (ComponentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns 16 ints, with unused slots left at 0. Each byte is sign-extended, so 0xC8
     * becomes -56, and more than 16 bytes throws ArrayIndexOutOfBoundsException.
     */
    public static int[] toIntArray(byte[] byteArray) {
        int[] intValues = new int[16];
        for (int j = 0; j < byteArray.length; j++) {
            intValues[j] = (int) byteArray[j];
        }

        return intValues;
    }

    /**
     * Splits a byte into its high and low four bits; for example, 0x47 gives [4, 7]. Masking
     * before the shift keeps negative bytes from sign-extending.
     */
    public static short[] splitNibbles(byte value) {
        short[] halves = new short[2];
        halves[0] = (short) ((value & 0xf0) >> 4);
        halves[1] = (short) (value & 0x0f);
        return halves;
    }

    /**
     * Turns each byte into one character by reading its two nibbles as decimal digits. Codes 0 to
     * 9 become digits, 10 to 35 become the letters A to Z, 36 to 39 become + - # /, and higher
     * codes become NUL. For example, 0x07 gives 7 and 0x12 gives C.
     */
    public static String bcdToString(byte[] bcds) {
        StringBuffer ret = new StringBuffer();
        for (final byte bcd : bcds) {
            short[] halves = splitNibbles(bcd);
            // 0-9的低四位与实际数值同值，所以高半字节可以直接乘10
            short val = (short) (halves[0] * 10 + halves[1]);
            char ch = '#';
            // Codes of 10 and above map to letters or symbols.
            if(val >= 10){
                switch (val)
                {
                    case 36:
                        ch = '+';
                        break;
                    case 37:
                        ch = '-';
                        break;
                    case 38:
                        ch = '#';
                        break;
                    case 39:
                        ch = '/';
                        break;
                    default:
                        ch = val > 35 ? '\0' : (char) (val - 10 + 'A');
                        break;
                }
            }else{
                ch = (char) (val + '0');
            }
            ret.append(ch);
        }
        return ret.toString();
    }

    /**
     * 解析文件
     */
    public Component parseFile(File file) throws ComponentException {
        // Exceptions from opening or parsing the file are caught and rethrown as a new
        // ComponentException with the message prefixed.
        Component component = null;
        DataInputStream inputStream = null;
        try {
            FileInputStream fi = new FileInputStream(file);
            inputStream = new DataInputStream(fi);
            // 正文
            component = parseReport(inputStream);
        } catch (Exception e) {
            throw new ComponentException("数据解析错误:" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    // Closing the DataInputStream also closes the FileInputStream it wraps. A
                    // failed close is only printed, so it never replaces the parse result or
                    // error.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return component;
    }
}
