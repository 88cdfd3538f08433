/*
 * Reads a 24-bit bitmap whose first 96 pixels carry a crack measurement. The lowest bit of each
 * pixel's first colour byte builds six 16-bit fields, which are unpacked into a CrackWidthInfo.
 * Any error prints a stack trace and returns null.
 */
package com.fenvotia.parser.crackwidth;

import com.fenvotia.parser.codec.ByteConverter;
import com.fenvotia.parser.codec.DataStreamReader;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;

public class CrackWidthParser extends DataStreamReader {

    private int bytesToIntLE(byte[] bytes) {
        int value = ((bytes[3] & 0xff) << 24) |
                ((bytes[2] & 0xff) << 16) |
                ((bytes[1] & 0xff) << 8) |
                ((bytes[0] & 0xff));
        return value;
    }

    /**
     * Builds an int from the lowest bit of each byte from start to end inclusive, with the first
     * byte as bit 0: low bits 1, 0, 1 give 5.
     */
    private int extractBits(byte[] bytes, int start, int end) {
        int result = 0;
        for (int i = start; i <= end; i++) {
            result |= (bytes[i] & 0x01) << (i - start);
        }
        return result;
    }

    public static void initTable(String[] args) {
        byte[] table = new byte[96];

        // 填充数组 table
        for (int i = 0; i < 96; i++) {
            table[i] = (byte) 0XFF;
        }

        // 处理数组 table 的下标从 64 到 79，每个字节有一个位被赋值为 0 或 1
        for (int i = 64; i < 80; i++) {
            table[i] = (byte) (table[i] & 0xFE);
            table[i] |= (((1 << (i - 64)) & 0x59) >> (i - 64)) & 0x01;
        }

    }


    /**
     * Cuts at the last dot, so "a.b.bmp" gives "a.b"; null gives "", and a name without a dot is
     * kept whole.
     */
    private String stripExtension(String str, File file) {
        if (str == null) return "";
        int pos = str.lastIndexOf(".");
        if (pos >= 0) {
            return str.substring(0, pos);
        } else {
            return str;
        }
    }

    /**
     * Null when the file is missing, unreadable or ends within the pixels read.
     */
    public CrackWidthInfo parse(String name, File file) {
        CrackWidthInfo info = new CrackWidthInfo();

        try (FileInputStream reader = new FileInputStream(file)) {
            byte[] bmpData = new byte[96];


            BufferedInputStream bufferStream = new BufferedInputStream(reader);

            // 跳过BMP头部
            bufferStream.skip(18);
            // Width and height sit at byte offsets 18 and 22 of the standard bitmap header.
            byte[] widthBytes = new byte[4];
            bufferStream.read(widthBytes);
            byte[] heightBytes = new byte[4];
            bufferStream.read(heightBytes);
            int width = ByteConverter.readInt(widthBytes, true);
            int height = ByteConverter.readInt(heightBytes, true);
            // Negative dimensions, as in top-down bitmaps, are rejected here and end in null
            // through the catch below.
            if (width < 0 || height < 0) {
                throw new IllegalArgumentException("invalid bitmap size: " + width + "x" + height);
            }

            // Each stored row is padded to a multiple of 4 bytes: width 5 needs 15 bytes plus 1
            // pad byte, width 4 needs none.
            int rowPaddingLength = 0;
            long realRowLength = (long) width * 3;
            if (realRowLength % 4 != 0) {
                rowPaddingLength = (int) (4 - realRowLength % 4);
            }

            // Skipping 28 more bytes lands at offset 54, where pixels start in a bitmap with the
            // usual 40-byte info header.
            bufferStream.skip(28);
            int currentIndex = 0;
            // Stops after 96 pixels; a smaller image leaves the rest of bmpData zero, so those
            // bits read as 0.
            for (int rowIndex = 0; rowIndex < height && currentIndex < 96; rowIndex++) {
                for (int colIndex = 0; colIndex < width; colIndex++) {
                    int value1 = bufferStream.read(); // 先读取蓝色分量(B)，然后是绿色(G)和红色(R)
                    int value2 = bufferStream.read(); // 虽然只取第一个分量，但其他两个值也需要读出
                    int value3 = bufferStream.read();
                    // A pixel cut short by the end of the file raises EOFException, which the
                    // catch turns into null.
                    if (value3 < 0) throw new EOFException("bitmap ends early");
                    if (currentIndex >= 96) {
                        break;
                    }
                    bmpData[currentIndex] = (byte) value1;
                    ++currentIndex;
                }
                if (rowPaddingLength != 0) bufferStream.skip(rowPaddingLength);
            }

            // Bits 0-15 hold startX, 16-31 startY, 32-47 endX, 48-63 endY, 64-79 the distance and
            // 80-95 the factor.
            int distance = extractBits(bmpData, 64, 79);
            int factorValue = extractBits(bmpData, 80, 95);
            info.setName(stripExtension(name, file));
            // For example, distance 250 and factor 40 give 250 * 40 / 1000000 = 0.01.
            info.setWidth((float) distance * factorValue / 1000000.0f);
            info.setFactor(factorValue);
            info.setStartX(extractBits(bmpData, 0, 15));
            info.setEndX(extractBits(bmpData, 32, 47));
            info.setStartY(extractBits(bmpData, 16, 31));
            info.setEndY(extractBits(bmpData, 48, 63));

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return info;
    }

}
