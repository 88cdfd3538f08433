package com.fenvotia.parser.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Base of the file readers: fixed-width fields read from a DataInputStream. The instrument files
 * store numbers low byte first, so readShort, readInt and the *LE methods all read little-endian;
 * readShort(stream, lowByteFirst) takes ByteConverter's flag (true = low byte first). Each read
 * takes exactly its width and throws EOFException at the end of the stream.
 */
public class DataStreamReader {
    private static final Charset GBK = Charset.forName("GBK");

    private byte[] readBytes(DataInputStream stream, int length) throws IOException {
        byte[] bytes = new byte[length];
        stream.readFully(bytes);
        return bytes;
    }

    public byte readByte(DataInputStream stream) throws IOException {
        return stream.readByte();
    }

    public short readShort(DataInputStream stream, boolean lowByteFirst) throws IOException {
        return ByteConverter.readShort(readBytes(stream, 2), lowByteFirst);
    }

    public short readShort(DataInputStream stream) throws IOException {
        return readShort(stream, true);
    }

    public short readShortLE(DataInputStream stream) throws IOException {
        return readShort(stream, true);
    }

    public int readInt(DataInputStream stream) throws IOException {
        return ByteConverter.readInt(readBytes(stream, 4), true);
    }

    public int readIntLE(DataInputStream stream) throws IOException {
        return readInt(stream);
    }

    /**
     * Three bytes, high byte first, as the 24-bit length of a Bluetooth file frame: 00 01 02
     * gives 258.
     */
    public int readInt24(DataInputStream stream) throws IOException {
        byte[] bytes = readBytes(stream, 3);
        return ((bytes[0] & 0xff) << 16) | ((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff);
    }

    public float readFloatLE(DataInputStream stream) throws IOException {
        return ByteConverter.readFloatAt(readBytes(stream, 4), 0, true);
    }

    public double readDoubleLE(DataInputStream stream) throws IOException {
        return ByteConverter.readDouble(readBytes(stream, 8), true);
    }

    /**
     * A text field of length bytes in GBK (plain ASCII reads the same), cut at the first NUL and
     * trimmed. Callers pass mode 1 for text and 0 for the ASCII version tags; both read alike.
     */
    public String readString(DataInputStream stream, int length, int mode) throws IOException {
        byte[] bytes = readBytes(stream, length);
        int end = 0;
        while (end < length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, GBK).trim();
    }

    /**
     * Dates are stored as text such as "2015年 3月 7日"; callers turn the padding spaces into '0'.
     */
    public String readDate(DataInputStream stream, int length, int mode) throws IOException {
        return readString(stream, length, mode);
    }
}
