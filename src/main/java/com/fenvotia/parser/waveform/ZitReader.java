/*
 * Walks the tagged records of a waveform file and copies recognised payloads into the inherited
 * ZitFields. Each record is a tag and a size read with readShortLE, followed by a payload.
 * checkHeader consumes a three-record preamble and checks its tags, and readRecords loops over
 * records until a terminating tag, passing each payload to parseRecord. Records depend on their
 * order: the version record sets formatType, which changes how later record sizes are read.
 * speedScale from record 1044 feeds the velocity computed for record 1284.
 */
package com.fenvotia.parser.waveform;

import com.fenvotia.parser.codec.ByteConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 波形文件读取器 普通标签和头部信息解析
 */
public class ZitReader extends ZitFields {

    /**
     * Eight times the int at the start of the last payload readRecords read.
     */
    public int bitCount;
    /**
     * Counts the readRecords calls that stopped on tag 1544 rather than 1288.
     */
    public int peakCount;
    /**
     * Multiplier for record 1542's double; readRecords sets it before any record is parsed.
     */
    public double scale;
    /**
     * Double from the most recent record 1286 or 1542.
     */
    public double lastValue;
    public int flagCode;

    /**
     * Keeps every even-indexed byte of the first length bytes, so a length of 6 yields the bytes
     * at 0, 2 and 4, and an odd length drops the last byte. The kept bytes are decoded as UTF-8
     * and trimmed of leading and trailing whitespace and control characters.
     */
    public String decodeText(byte[] buffer, int length) throws UnsupportedEncodingException {
        byte[] textBytes = new byte[length / 2];
        for (int j = 0; j < length / 2; j++) {
            textBytes[j] = buffer[2 * j];
        }
        String text = new String(textBytes, "UTF-8");
        return text.trim();
    }

    /**
     * Reads three tag-and-size pairs, skipping each payload, and accepts only the tags 1281, 1025
     * and 769 in that order. A size above 2000 returns false at once, leaving the stream inside
     * the preamble. A negative size makes the array allocation throw NegativeArraySizeException.
     */
    public boolean checkHeader(DataInputStream input) throws IOException {
        short[] headerTags = new short[]{0, 0, 0};
        short[] headerSizes = new short[]{0, 0, 0};
        for (int i = 0; i < 3; ++i) {
            headerTags[i] = readShortLE(input);
            headerSizes[i] = readShortLE(input);
            if (headerSizes[i] > 2000) {
                return false;
            }
            byte[] headerBuffer = new byte[headerSizes[i]];
            if (headerSizes[i] > 0) {
                input.readFully(headerBuffer);
            }
        }
        return headerTags[0] == 1281 && headerTags[1] == 1025 && headerTags[2] == 769;
    }

    /**
     * Ignores any tag whose low byte is 0, such as 256, and any empty record before switching on
     * the full tag; tags not listed leave every field untouched.
     */
    public void parseRecord(short recordTag, int recordSize, byte[] recordBuffer) throws UnsupportedEncodingException {
        int lowByte = recordTag & 255;
        if (lowByte == 0) {
            return;
        } else if (recordSize == 0) {
            return;
        } else {
            switch (recordTag) {
                case 258:
                    String tempText = decodeText(recordBuffer, recordSize);
                    // At most ten characters are kept; a text of eleven or more is cut to its first
                    // ten.
                    this.version = tempText.length() <= 10 ? tempText : tempText.substring(0, 10);
                    // The version text picks formatType: one fixed string gives 2, a second gives
                    // 0, and anything else gives 1.
                    if (this.version.equalsIgnoreCase("1 , 5, 11")) {
                        this.formatType = 2;
                    } else {
                        if (this.version.equalsIgnoreCase("1, 4, 3, 0")) {
                            this.formatType = 0;
                            return;
                        }
                        this.formatType = 1;
                    }
                    return;
                case 259:
                    String mode = decodeText(recordBuffer, recordSize);
                    boolean modeFlag = mode.toLowerCase().equals("pite");
                    return;
                case 514:
                    this.gridText = decodeText(recordBuffer, recordSize);
                    return;
                case 771:
                    this.headerText = decodeText(recordBuffer, recordSize);
                    return;
                case 1286:
                case 1542:
                    double param;
                    // Record 1542's double is multiplied by scale, while record 1286's is taken as
                    // it is; both set the same flagCode.
                    switch (recordTag) {
                        case 1542:
                            param = ByteConverter.readDouble(recordBuffer, true) * this.scale;
                            break;
                        default:
                            param = ByteConverter.readDouble(recordBuffer, true);
                    }

                    this.lastValue = param;
                    this.flagCode = 1542;
                    return;
                default:
                    switch (recordTag) {
                        case 1027:
                            this.qualityCode = (short) ((int) ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1028:
                            this.pulseWidth = (float) (ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1029:
                            this.outputLevel = (float) (ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1030:
                            this.pulseCode = (short) ByteConverter.readInt(recordBuffer, true);
                            break;
                        case 1031:
                            this.nominalGain = (float) (ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1032:
                            this.waveLength = (float) (ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1033:
                            this.bandwidth = (float) (ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1034:
                            this.pointTotal = (short) ((int) ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1038:
                            this.widthFactor = (float) ByteConverter.readDouble(recordBuffer, true);
                            break;
                        case 1039:
                            this.xValue = (short) ((int) ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1043:
                            // Stores the square root of 2000 times the double, truncated: a double
                            // of 500 gives 1000.
                            this.velocityLimit = (short) ((int) Math.sqrt(2000.0 * ByteConverter.readDouble(recordBuffer, true)));
                            break;
                        case 1044:
                            // Takes one million divided by the double: a double of 200000 gives
                            // 5.0, the constructor's value.
                            this.speedScale = (float) (1000000.0 / ByteConverter.readDouble(recordBuffer, true));
                            break;
                        case 1283:
                            // Builds the text from three shorts at bytes 0, 2 and 4 with no zero
                            // padding, so a month of 3 appears as 3; the same text goes into both
                            // date fields.
                            this.creationDate = this.testDate = ByteConverter.readShortAt(recordBuffer, 0, true) + "年" + ByteConverter.readShortAt(recordBuffer, 2, true) + "月" + ByteConverter.readShortAt(recordBuffer, 4, true) + "日";
                            this.coefficients[0] = ByteConverter.readShortAt(recordBuffer, 6, true);
                            this.coefficients[1] = ByteConverter.readShortAt(recordBuffer, 8, true);
                            this.coefficients[2] = ByteConverter.readShortAt(recordBuffer, 10, true);
                            break;
                        case 1284:
                            // Uses speedScale as it stands when this record is parsed, so record
                            // 1044 only counts if it came earlier; with speedScale 5 and an int of
                            // 400, velocity is 2.0.
                            this.velocity = this.speedScale * (float) ByteConverter.readInt(recordBuffer, true) / 1000.0F;
                    }

                    return;
            }
        }
    }

    /**
     * Loops until tag 1288 or 1544 and returns false for a payload over 128 bytes, for a tag and
     * size that are both zero, or for any exception, including the stream ending early. A
     * zero-size record with a nonzero tag is passed over without reading. Records 516 and 517 have
     * their size doubled only if an earlier version record already set formatType to 1.
     */
    public boolean readRecords(DataInputStream input) {
        this.scale = 3.355443199868E06D;
        byte[] recordBuffer = new byte[128];
        short tag = 0;

        try {
            while (tag != 1288 && tag != 1544) {
                tag = readShortLE(input);
                short size = readShortLE(input);
                // text records store their length in two-byte characters
                if (tag == 259 || tag == 258 || tag == 514 || tag == 515 || (tag == 516 || tag == 517) && this.formatType == 1 || tag == 771 || tag == 772 || tag == 773) {
                    size *= 2;
                }

                if (size > 0) {
                    // The limit is checked after doubling, so a text record declaring 65
                    // characters (130 bytes) is rejected.
                    if (size > 128) {
                        return false;
                    }

                    recordBuffer = new byte[size];
                    input.readFully(recordBuffer);
                    parseRecord(tag, size, recordBuffer);
                } else if (tag == 0 && size == 0) {
                    return false;
                }
            }

            if (tag == 1544) {
                ++this.peakCount;
            }

            // recordBuffer still holds the last payload read: if the terminating record was empty,
            // this is the previous record's payload, and if no payload was read at all, it is the
            // initial 128 zero bytes, giving 0.
            this.bitCount = 8 * ByteConverter.readIntAt(recordBuffer, 0, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
