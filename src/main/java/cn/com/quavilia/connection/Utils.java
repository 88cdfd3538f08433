package cn.com.quavilia.connection;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * 从字节数组中获取字符串
     *
     * @param bytes 字节数组
     * @param start 开始
     * @param len   长度
     * @return 字符串
     */
    public static String getString(byte[] bytes, int start, int len) {
        int count = 0;
        for (count = 0; count < len && start + count < bytes.length &&
                bytes[start + count] != 0; count++);
        if (count == 0) return "";
        try {
            return new String(bytes, start, count, "GBK");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 从字节数组中获取无符号短整型数
     *
     * @param bytes 字节数组
     * @param start 开始字节
     * @return 短整型数
     */
    public static int getUnsignedShort(byte[] bytes, int start) {
        return ((0xff & bytes[start]) + ((0xff & bytes[start + 1]) << 8));
    }

    /**
     * 从字节数组中获取短整型数
     *
     * @param bytes 字节数组
     * @param start 开始字节
     * @return 短整型数
     */
    public static short getShort(byte[] bytes, int start) {
        return (short) ((0xff & bytes[start]) | ((0xff & bytes[start + 1]) << 8));
    }

    /**
     * 从字节数组中获取整型数
     * @param bytes 字节数组
     * @param start 开始字节
     * @return 整型数
     */
    public static int getInt(byte[] bytes, int start) {
        return (int) (0xff & bytes[start]) |
                (int) ((0xff & bytes[start + 1]) << 8) |
                (int) ((0xff & bytes[start + 2]) << 16) |
                (int) ((0xff & bytes[start + 3]) << 24);
    }

    /**
     * 从字节数组中获取长整型数
     *
     * @param bytes 字节数组
     * @param start 开始字节
     * @return 长整型数
     */
    public static long getLong(byte[] bytes, int start) {
        return (long) 0xff & bytes[start] |
                (long) (0xff & bytes[start + 1]) << 8 |
                (long) (0xff & bytes[start + 2]) << 16 |
                (long) (0xff & bytes[start + 3]) << 24 |
                (long) (0xff & bytes[start + 4]) << 32 |
                (long) (0xff & bytes[start + 5]) << 40 |
                (long) (0xff & bytes[start + 6]) << 48 |
                (long) (0xff & bytes[start + 7]) << 56;
    }

    /**
     * 从字节数组中获取浮点数
     *
     * @param bytes 字节数组
     * @param start 开始字节
     * @return 浮点数
     */
    public static float getFloat(byte[] bytes, int start) {
        return Float.intBitsToFloat(getInt(bytes, start));
    }

    /**
     * 从字节数组中获取双精度浮点数
     *
     * @param bytes 字节数组
     * @param start 开始字节
     * @return 双精度数
     */
    public static double getDouble(byte[] bytes, int start) {
        return Double.longBitsToDouble(getLong(bytes, start));
    }

    /**
     * 计算字符串的MD5校验值
     *
     * @param str 字符串
     * @return MD5校验值
     */
    public static String getMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte aByte : bytes) {
                int i = aByte & 0xff;
                if (i < 0x10) sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 从字符串中提取日期
     * @param str 字符串
     * @return 提取的日期
     */
    public static Date getDateFromString(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return format.parse(str);
        } catch (Exception e) {
            return new Date(0);
        }
    }
}
