/*
 * Converts between primitives and byte arrays and between bytes and hex strings. Methods take a
 * boolean order flag compared against LITTLE_ENDIAN, so false selects big-endian; float writing
 * and float and double reading use little-endian order whatever flag is passed. The *At readers
 * start at an offset and the others at index 0, and none check the length, so a short buffer
 * throws an index-out-of-bounds exception.
 */
package com.fenvotia.parser.codec;

public class ByteConverter {
    public static final boolean LITTLE_ENDIAN = true;
    public static final boolean BIG_ENDIAN = false;

    /**
     * 将byte数组转换为16进制字符串, 数组为空时返回null
     *
     * @param b
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] b) {
        // Each byte is masked to 0..255 and padded to two uppercase digits, so {5, -1} gives
        // "05FF"; a null array, like an empty one, returns null.
        StringBuilder result = new StringBuilder();
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                String hex = Integer.toHexString(b[i] & 0xFF).toUpperCase();
                if (hex.length() < 2) {
                    result.append(0);
                }
                result.append(hex);
            }
            return result.toString();
        }
        return null;
    }

    public static byte[] hexToBytes(String s) {
        // Spaces are removed and letters upper-cased before pairing, so "0a ff" becomes "0AFF" and
        // yields {10, -1}; length / 2 drops an odd last character, and a non-hex pair makes
        // Integer.decode throw NumberFormatException.
        s = s.trim();
        s = s.replace(" ", "");
        s = s.toUpperCase();
        int bufLen = s.length() / 2;
        byte[] result = new byte[bufLen];
        for (int i = 0; i < bufLen; ++i) {
            String instr = "0x" +
                    s.substring(i * 2, i * 2 + 1) +
                    s.substring(i * 2 + 1, i * 2 + 2);
            int a = Integer.decode(instr);
            result[i] = (byte) (a & 0xFF);
        }
        return result;
    }

    public static byte[] intToBytes(int value, boolean endian) {
        // Shifts pull out each byte, with the lowest first in little-endian order, so 0x12345678
        // gives {0x78, 0x56, 0x34, 0x12} and big-endian gives the reverse.
        byte[] result = new byte[4];
        if (endian == LITTLE_ENDIAN) {
            result[0] = (byte) (value);
            result[1] = (byte) ((value >> 8) & 0xff);
            result[2] = (byte) ((value >> 16) & 0xff);
            result[3] = (byte) ((value >> 24) & 0xff);
        } else {
            result[0] = (byte) ((value >> 24) & 0xff);
            result[1] = (byte) ((value >> 16) & 0xff);
            result[2] = (byte) ((value >> 8) & 0xff);
            result[3] = (byte) ((value));
        }
        return result;
    }

    public static byte[] charToBytes(char value, boolean endian) {
        // Splits the value into two bytes like intToBytes does, so 'A' (0x0041) in little-endian
        // order gives {0x41, 0x00}.
        byte[] result = new byte[2];
        if (endian == LITTLE_ENDIAN) {
            result[0] = (byte) (value);
            result[1] = (byte) ((value >> 8) & 0xff);
        } else {
            result[0] = (byte) ((value >> 8) & 0xff);
            result[1] = (byte) ((value));
        }
        return result;
    }

    public static byte[] shortToBytes(short value, boolean endian) {
        byte[] result = new byte[2];
        if (endian == LITTLE_ENDIAN) {
            result[0] = (byte) (value);
            result[1] = (byte) ((value >> 8) & 0xff);
        } else {
            result[0] = (byte) ((value >> 8) & 0xff);
            result[1] = (byte) ((value));
        }
        return result;
    }

    // 只返回8字节的零数组
    public static byte[] doubleToBytes(float value, boolean endian) {
        byte[] result = new byte[8];
        return result;
    }

    // 字节序参数不参与运算, 结果总是小端
    public static byte[] floatToBytes(float value, boolean endian) {
        // Writes the IEEE 754 bits high byte first and then reverses the copy, so 1.0f
        // (0x3F800000) comes out as {0x00, 0x00, 0x80, 0x3F}.
        int bits = Float.floatToIntBits(value);
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            result[i] = (byte) (bits >> (24 - i * 8));
        }
        byte[] reversed = new byte[result.length];

        System.arraycopy(result, 0, reversed, 0, reversed.length);
        for (int i = 0; i < reversed.length / 2; i++) {
            byte swapped = reversed[i];
            int j = reversed.length - i - 1;
            reversed[i] = reversed[j];
            reversed[j] = swapped;
        }
        return reversed;
    }

    public static char readCharAt(byte[] buffer, int offset, boolean endian) {
        char result;
        if (endian == LITTLE_ENDIAN) {
            // Masking the low byte with 0xff and the shifted high byte with 0xff00 strips sign
            // extension, so little-endian {0x34, 0x12} reads as 0x1234 and {0xFF, 0xFF} reads as
            // 0xFFFF.
            result = (char) ((buffer[offset] & 0xff) + (0xff00 & (buffer[offset + 1] << 8)));
        } else {
            result = (char) ((buffer[offset + 1] & 0xff) + (0xff00 & (buffer[offset] << 8)));
        }
        return result;
    }

    public static char readChar(byte[] buffer, boolean endian) {
        char result;
        if (endian == LITTLE_ENDIAN) {
            result = (char) ((buffer[0] & 0xff) + (0xff00 & (buffer[1] << 8)));
        } else {
            result = (char) ((buffer[1] & 0xff) + (0xff00 & (buffer[0] << 8)));
        }
        return result;
    }

    public static short readShortAt(byte[] buffer, int offset, boolean endian) {
        // Builds the same 16-bit value as readCharAt, and the short cast then makes it signed, so
        // {0xFF, 0xFF} gives -1 rather than 65535.
        short result;
        if (endian == LITTLE_ENDIAN) {
            result = (short) ((buffer[offset] & 0xff) + (0xff00 & (buffer[offset + 1] << 8)));
        } else {
            result = (short) ((buffer[offset + 1] & 0xff) + (0xff00 & (buffer[offset] << 8)));
        }
        return result;
    }

    public static short readShort(byte[] buffer, boolean endian) {
        short result;
        if (endian == LITTLE_ENDIAN) {
            result = (short) ((buffer[0] & 0xff) + (0xff00 & (buffer[1] << 8)));
        } else {
            result = (short) ((buffer[1] & 0xff) + (0xff00 & (buffer[0] << 8)));
        }
        return result;
    }

    public static int readIntAt(byte[] buffer, int offset, boolean endian) {
        // Each byte is masked into its own lane, so adding the lanes equals OR-ing them;
        // little-endian {0x78, 0x56, 0x34, 0x12} reads as 0x12345678.
        int result;
        if (endian == LITTLE_ENDIAN) {
            result = (buffer[offset] & 0xff) + (0xff00 & (buffer[offset + 1] << 8)) +
                    (0xff0000 & (buffer[offset + 2] << 16)) + (0xff000000 & (buffer[offset + 3] << 24));
        } else {
            result = (buffer[offset + 3] & 0xff) + (0xff00 & (buffer[offset + 2] << 8)) +
                    (0xff0000 & (buffer[offset + 1] << 16)) + (0xff000000 & (buffer[offset] << 24));
        }
        return result;
    }

    public static int readInt(byte[] buffer, boolean endian) {
        int result;
        if (endian == LITTLE_ENDIAN) {
            result = (buffer[0] & 0xff) + ((buffer[1] << 8) & 0xff00) +
                    ((buffer[2] << 16) & 0xff0000) + ((buffer[3] << 24) & 0xff000000);
        } else {
            result = (buffer[3] & 0xff) + (0xff00 & (buffer[2] << 8)) +
                    (0xff0000 & (buffer[1] << 16)) + (0xff000000 & (buffer[0] << 24));
        }
        return result;
    }


    // 总是按小端读取
    public static float readFloatAt(byte[] buffer, int offset, boolean endian) {
        // Reinterprets the int bits as a float, so {0x00, 0x00, 0x80, 0x3F} gives 1.0f and
        // reverses floatToBytes.
        int bits = readIntAt(buffer, offset, ByteConverter.LITTLE_ENDIAN);
        return Float.intBitsToFloat(bits);
    }

    // 总是按小端读取, 绝对值小于1e-4时视为0
    public static float readFloat(byte[] buffer, boolean endian) {
        // A value such as 5e-5 comes back as exactly 0.0f while 1e-4 itself is kept; NaN passes
        // through because Math.abs(NaN) < 1e-4 is false.
        int bits = readInt(buffer, true);
        float result = Float.intBitsToFloat(bits);
        if (Math.abs(result) < 1e-4)
            result = 0.0f;
        return result;

    }

    public static double readDoubleAt(byte[] buffer, int offset, boolean endian) {
        byte[] bytes = new byte[8];
        // Needs eight bytes from offset; System.arraycopy throws IndexOutOfBoundsException before
        // readDouble is reached if fewer remain.
        System.arraycopy(buffer, offset, bytes, 0, 8);
        return readDouble(bytes, endian);
    }

    public static double readDouble(byte[] buffer, boolean endian) {
        // readLong treats b[0] as the lowest byte, so the endian argument does not change the
        // result.
        return Double.longBitsToDouble(readLong(buffer));
    }

    // 按小端读取8字节
    public static long readLong(byte[] b) {

        // Each byte is widened to long and masked with 0xff before shifting, so a negative byte
        // cannot fill the higher bits with ones; 1.0 stored this way has 0xF0 at b[6] and 0x3F at
        // b[7].
        return ((((long) b[7] & 0xff) << 56) |
                (((long) b[6] & 0xff) << 48) |
                (((long) b[5] & 0xff) << 40) |
                (((long) b[4] & 0xff) << 32) |
                (((long) b[3] & 0xff) << 24) |
                (((long) b[2] & 0xff) << 16) |
                (((long) b[1] & 0xff) << 8) |
                (((long) b[0] & 0xff)));
    }
}
