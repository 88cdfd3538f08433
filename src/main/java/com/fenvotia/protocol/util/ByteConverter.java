/*
 * Converts between primitive values and byte arrays for protocol frames, and between byte arrays
 * and hex text. The byte-reading and byte-writing methods take a boolean order flag: true puts the
 * low byte first at the lowest index, false puts the high byte first. readLong, readDouble and
 * both readFloat methods decode low byte first whatever flag they receive. The array-plus-index
 * overloads read from startIndex onward, and the two-argument forms start at index 0.
 */
package com.fenvotia.protocol.util;

/**
 * Byte array conversion utilities
 *
 */
public class ByteConverter {
    /**
     * Passing BIG_ENDIAN (true) to the methods below selects low-byte-first order, as their code
     * shows.
     */
    public static final boolean BIG_ENDIAN = true;
    public static final boolean LITTLE_ENDIAN = false;

    /**
     * Needs bytes[startIndex] and bytes[startIndex + 1]; for example {0x34, 0x12} with true gives
     * 0x1234, and with false gives 0x3412.
     */
    public static char readChar(byte[] bytes, int startIndex, boolean converter) {
        int hight,low;
        if (converter) {
            hight =  (char)(( bytes[startIndex] & 0xff ));
            low = (char)(( bytes[startIndex +1] << 8 ) & 0xff00);
        } else {
            hight =  (char)(( bytes[startIndex + 1] & 0xff ));
            low = (char)(( bytes[startIndex] << 8 ) & 0xff00);
        }
        return (char)( hight + low );
    }

    public static char readChar(byte[] bytes, boolean converter) {
        return readChar(bytes, 0, converter);
    }

    /**
     * Always decodes eight bytes with bytes[0] as the lowest byte, so the array must hold at least
     * eight; each byte is masked after shifting so sign extension cannot spill into higher bytes.
     */
    public static long readLong(byte[] bytes){
        return ((long)bytes[7]<<56)&0xFF00000000000000L | ((long)bytes[6]<<48)&0x00FF000000000000L|
                ((long)bytes[5]<<40)&0x0000FF0000000000L| ((long)bytes[4]<<32)&0x000000FF00000000L|
                ((long)bytes[3]<<24)&0x00000000FF000000L|((long)bytes[2]<<16)&0x0000000000FF0000L|
                ((long)bytes[1]<<8)&0x000000000000FF00L| (long)bytes[0]&0x00000000000000FFL;
    }

    /**
     * True writes the low byte first: 0x1234 becomes {0x34, 0x12}, and false gives {0x12, 0x34}.
     */
    public static byte[] charToBytes(char value, boolean converter) {
        byte[] b = new byte[2];
        if (converter) {
            b[0] = (byte) (value & 0xff);
            b[1] = (byte) ((value >> 8) & 0xff);
        } else {
            b[0] = (byte) ((value >> 8) & 0xff);
            b[1] = (byte) (value & 0xff);
        }
        return b;
    }

    /**
     * Converts float to byte array.
     * @param value
     *          - a float value.
     * @param converter
     *          - not used, the low byte always comes first.
     * @return byte array.
     */
    public static byte[] floatToBytes(float value, boolean converter) {
        // Bytes are first laid out high byte first and then reversed, so 1.0f (bits 0x3F800000)
        // ends up as {0x00, 0x00, 0x80, 0x3F}.
        int l = Float.floatToIntBits(value);
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (l >> (24 - i * 8));
        }
        byte[] bResult = new byte[b.length];

        System.arraycopy(b, 0, bResult, 0, b.length);

        byte temp;
        for (int i = 0; i < bResult.length / 2; i++) {
            temp = bResult[i];
            bResult[i] = bResult[bResult.length - i - 1];
            bResult[bResult.length - i - 1] = temp;
        }

        return bResult;
    }


    public static byte[] floatToPaddedBytes(float value, boolean converter) {
        byte[] result = new byte[8];
        return result;
    }

    /**
     * Converts int to byte array
     * @param value
     *          - int value
     * @param converter
     *          - byte order, true puts the low byte first, false the high byte.
     * @return byte array.
     */
    public static byte[] intToBytes(int value, boolean converter) {
        // For example 0x12345678 becomes {0x78, 0x56, 0x34, 0x12} with true and {0x12, 0x34, 0x56,
        // 0x78} with false.
        byte[] bResult = new byte[4];
        if(converter){
            bResult[0] = (byte) (value & 0xff);
            bResult[1] = (byte) ((value >> 8) & 0xff);
            bResult[2] = (byte) ((value >> 16) & 0xff);
            bResult[3] = (byte) ((value >> 24) & 0xff);
        }else{
            bResult[0] = (byte) ((value >> 24) & 0xff);
            bResult[1] = (byte) ((value >> 16) & 0xff);
            bResult[2] = (byte) ((value >> 8) & 0xff);
            bResult[3] = (byte) (value & 0xff);
        }


        return bResult;
    }

    /**
     * Converts a hex string to a byte array
     * @param hex
     *          - string of hex characters
     * @return byte array
     */
    public static byte[] hexToBytes(String hex) {
        // Spaces are removed before pairing, so "0a 1B" gives {0x0A, 0x1B}; an odd length drops
        // the final character, and a non-hex character makes Integer.decode throw
        // NumberFormatException.
        hex = hex.trim().replace(" ", "").toUpperCase();
        byte[] bArray = new byte[hex.length() / 2];
        for (int n = 0; n < bArray.length; n++) {
            bArray[n] = (byte) (0xff & Integer.decode("0x" + hex.substring((n * 2), n * 2 + 1) + hex.substring((n * 2) + 1, (n * 2) + 2)));
        }
        return bArray;
    }

    /**
     * Same byte layout as charToBytes, taking a signed short: -2 with true gives {0xFE, 0xFF}.
     */
    public static byte[] shortToBytes(short value, boolean converter) {
        byte[] b = new byte[2];
        if (converter) {
            b[0] = (byte) (value & 0xff);
            b[1] = (byte) ((value >> 8) & 0xff);
        } else {
            b[0] = (byte) ((value >> 8) & 0xff);
            b[1] = (byte) (value & 0xff);
        }
        return b;
    }

    /* Converts a byte array to a hex string
    * */
    public static String bytesToHex(byte[] btArr){
        StringBuilder sb = new StringBuilder();
        // A null or empty array gives null rather than an empty string, so callers must check for
        // null.
        if (btArr == null || btArr.length <= 0) {
            return null;
        }

        for (int i = 0; i < btArr.length; i++) {
            int v = btArr[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Pads single-digit values so each byte always yields two characters: 0x0A becomes
            // "0A", not "A".
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }

        return sb.toString();
    }
    /**
     * With false the high byte is shifted without a mask, but the cast to short drops the extra
     * sign bits: {0xFF, 0xFE} gives -2.
     */
    public static short readShort(byte[] bytes, int startIndex, boolean converter) {
        if (converter) {
            return (short) (bytes[startIndex] & 0xff |
                    bytes[startIndex + 1] << 8 & 0xff00);
        }
        return (short) (bytes[startIndex + 1] & 0x00ff |
                bytes[startIndex] << 8);

    }

    public static short readShort(byte[] bytes, boolean converter) {
        return readShort(bytes, 0, converter);
    }

    /**
     * Needs four bytes from startIndex; {0x01, 0x00, 0x00, 0x00} gives 1 with true and 16777216
     * with false.
     */
    public static int readInt(byte[] bytes, int startIndex, boolean converter) {
        if (converter) {
            return (int) (bytes[startIndex] & 0xff
                    | bytes[startIndex + 1] << 8 & 0xff00
                    | bytes[startIndex + 2] << 16 & 0xff0000
                    | bytes[startIndex + 3] << 24 & 0xff000000);
        } else {
            return (int) (bytes[startIndex + 3] & 0xff
                    | bytes[startIndex + 2] << 8 & 0xff00
                    | bytes[startIndex + 1] << 16 & 0xff0000
                    | bytes[startIndex] << 24 & 0xff000000);
        }
    }

    public static int readInt(byte[] bytes, boolean converter) {
        return readInt(bytes, 0, converter);
    }

    /**
     * Always reads the four bytes low byte first, whatever the flag.
     */
    public static float readFloat(byte[] bytes, int startIndex, boolean converter) {
        return Float.intBitsToFloat(readInt(bytes, startIndex, true));
    }

    // 转换后非常小的数 科学计数法
    public static float readFloat(byte[] bytes, boolean converter) {
        // Any magnitude below 0.0001 is returned as exactly 0.0f, so 0.00005f becomes 0; NaN fails
        // the comparison and is returned as is.
        float value = Float.intBitsToFloat(readInt(bytes, true));
        if (Math.abs(value) < 0.0001F) {
            value = 0.0f;
        }
        return value;
    }

    public static double readDouble(byte[] bytes, int startIndex, boolean converter) {
        byte bs[] = new byte[8];
        // Copies exactly eight bytes, so System.arraycopy throws if fewer than eight remain after
        // startIndex.
        System.arraycopy(bytes, startIndex, bs, 0, 8);

        return readDouble(bs, converter);
    }

    /**
     * Both branches call readLong, so the bits are decoded low byte first for either flag value.
     */
    public static double readDouble(byte[] bytes, boolean converter) {
        if (converter) {
            return Double.longBitsToDouble(readLong(bytes));
        } else {
            return Double.longBitsToDouble(readLong(bytes));
        }
    }

}
