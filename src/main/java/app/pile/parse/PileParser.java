/*
 * Parses a tagged binary stream, where each record is a short code, a short size, and then size
 * bytes, into the inherited PileParams fields. checkHeader checks the first three records,
 * parseStream loops over the records until an end code, and applyRecord stores each known code in
 * a field, converting numbers through ByteConverter. Results depend on record order: scaleFactor
 * is set when parsing starts, analysisMode from record 258 changes how later text sizes are read,
 * and speedFactor from record 1044 feeds record 1284.
 */
package app.pile.parse;

import app.bytes.ByteConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PileParser extends PileParams {
    /**
     * Multiplier for the length in record 1542; parseStream sets it at the start of each call.
     */
    public double scaleFactor;
    /**
     * Set when an end code is reached: the first four bytes of the last data read, as an int,
     * times 8.
     */
    public int dataBits;
    public double pileLength;
    public int sectionIndex;
    public int lastCode;

    public PileParser() {
    }

    // Keeps only the first byte of every two-byte character.
    public String decodeText(byte[] bytes, int length) throws UnsupportedEncodingException {
        // For example, bytes 'A',0,'B',0 with length 4 give "AB"; an odd final byte is dropped,
        // and the kept bytes are decoded as UTF-8 and trimmed.
        byte[] single = new byte[length / 2];

        for (int i = 0; i < length / 2; i++) {
            single[i] = bytes[i * 2];
        }

        return (new String(single, "UTF-8")).trim();
    }

    public void applyRecord(short code, int size, byte[] value) throws UnsupportedEncodingException {
        // Codes whose low byte is zero are ignored, as are records with size 0; unknown codes fall
        // through the switch and change nothing.
        if ((code & 255) != 0) {
            if (0 == size) {
                return;
            }

            switch (code) {
                case 258:
                    String text = decodeText(value, size);
                    // Text of more than 10 characters is cut to its first 10. analysisMode then
                    // falls back to 1 for any version not matched below.
                    if (text.length() > 10) {
                        text = text.substring(0, 10);
                    }

                    this.version = text;
                    if (version.equalsIgnoreCase("1 , 5, 11")) {
                        this.analysisMode = 2;
                    } else if (version.equalsIgnoreCase("1, 4, 3, 0")) {
                        this.analysisMode = 0;
                    } else {
                        this.analysisMode = 1;
                    }
                    break;
                case 259:
                    // The result of this comparison is not used.
                    decodeText(value, size).toLowerCase().equals("pite");
                    break;
                case 514:
                    this.title = decodeText(value, size);
                    break;
                case 771:
                    this.project = decodeText(value, size);
                    break;
                case 1027:
                    // The double is truncated toward zero and then cast to short, so values
                    // outside the short range wrap.
                    this.waveSpeed = (short) ((int) ByteConverter.getDouble(value, true));
                    break;
                case 1028:
                    this.headPower = (float) ByteConverter.getDouble(value, true);
                    break;
                case 1029:
                    this.amplitude = (float) ByteConverter.getDouble(value, true);
                    break;
                case 1030:
                    this.sampleInterval = (short) ByteConverter.getInt(value, true);
                    break;
                case 1031:
                    this.velocity = (float) ByteConverter.getDouble(value, true);
                    break;
                case 1032:
                    this.pulseWidth = (float) ByteConverter.getDouble(value, true);
                    break;
                case 1033:
                    this.frequency = (float) ByteConverter.getDouble(value, true);
                    break;
                case 1034:
                    this.timeBase = (short) ((int) ByteConverter.getDouble(value, true));
                    break;
                case 1038:
                    this.windowFactor = (float) ByteConverter.getDouble(value, true);
                    break;
                case 1039:
                    this.offset = (short) ((int) ByteConverter.getDouble(value, true));
                    break;
                case 1043:
                    // sampleRate is the square root of value times 2000, truncated; a stored 500
                    // gives sqrt(1,000,000) = 1000.
                    this.sampleRate = (short) ((int) Math.sqrt(ByteConverter.getDouble(value, true) * 2000.0D));
                    break;
                case 1044:
                    // speedFactor is one million divided by the value, so 200000 gives 5.0; a
                    // stored zero gives infinity.
                    this.speedFactor = (float) (1000000.0D / ByteConverter.getDouble(value, true));
                    break;
                case 1283:
                    // Reads six shorts at offsets 0 to 10: the first three form the date text,
                    // without zero padding (2005, 9, 28 gives "2005年9月28日"), and the last three go
                    // into sampleTimes.
                    this.createDate = (int) ByteConverter.getShort(value, 0, true) + "年" + (int) ByteConverter.getShort(value, 2, true) + "月" + (int) ByteConverter.getShort(value, 4, true) + "日";
                    this.modifyDate = this.createDate;
                    this.sampleTimes[0] = ByteConverter.getShort(value, 6, true);
                    this.sampleTimes[1] = ByteConverter.getShort(value, 8, true);
                    this.sampleTimes[2] = ByteConverter.getShort(value, 10, true);
                    break;
                case 1284:
                    // Uses the speedFactor from an earlier 1044 record, or the default 5.0
                    // otherwise; an int of 400 gives 400 * 5 / 1000 = 2.0.
                    this.velocityEstimate = (float) ByteConverter.getInt(value, true) * this.speedFactor / 1000.0F;
                    break;
                case 1286:
                    this.pileLength = ByteConverter.getDouble(value, true);
                    this.lastCode = 1542;
                    break;
                case 1542:
                    // Scaled by the scaleFactor that parseStream set before the loop.
                    this.pileLength = ByteConverter.getDouble(value, true) * this.scaleFactor;
                    this.lastCode = 1542;
            }
        }

    }

    /**
     * Reads exactly three records and returns false at once on any size above 2000. It returns
     * true only if the codes are 1281, 1025 and 769 in that order. A negative size makes the array
     * allocation throw NegativeArraySizeException, which propagates.
     */
    public boolean checkHeader(DataInputStream stream) throws IOException {
        short[] codes = new short[]{0, 0, 0};
        short[] sizes = new short[]{0, 0, 0};

        for (int i = 0; i < 3; i++) {
            codes[i] = this.readShort(stream);
            sizes[i] = this.readShort(stream);
            if (sizes[i] > 2000) {
                return false;
            }

            byte[] data = new byte[sizes[i]];
            if (sizes[i] > 0) {
                stream.readFully(data);
            }
        }

        return codes[0] == 1281 && codes[1] == 1025 && codes[2] == 769;
    }

    // Reads tagged records until an end marker (1288 or 1544) is reached.
    public boolean parseStream(DataInputStream stream) {
        // Reset on every call, before any 1542 record can use it.
        this.scaleFactor = 3355443.199868D;
        short code = 0;
        short size = 0;
        byte[] data = new byte[128];

        try {
            do {
                // The end check runs at the top of the loop, so the end record's own data has
                // already been read and applied. If that record had size 0, data still holds the
                // previous record's bytes.
                if (code == 1288 || code == 1544) {
                    if (code == 1544) {
                        ++this.sectionIndex;
                    }

                    this.dataBits = ByteConverter.getInt(data, 0, true) * 8;
                    return true;
                }

                code = this.readShort(stream);
                size = this.readShort(stream);
                // These text codes give their size in two-byte units, so the size is doubled.
                // Because && binds tighter than ||, codes 516 and 517 are doubled only when
                // analysisMode is 1, which depends on an earlier 258 record.
                if (code == 259 || code == 258 || code == 514 || code == 515 || (code == 516 || code == 517) && this.analysisMode == 1 || code == 771 || code == 772 || code == 773) {
                    size = (short) (size * 2);
                }

                if (size > 0) {
                    // A record longer than 128 bytes, after any doubling, stops parsing with
                    // false.
                    if (size > 128) {
                        return false;
                    }

                    data = new byte[size];
                    stream.readFully(data);
                    this.applyRecord(code, size, data);
                    continue;
                }

                // A code 0 with no data counts as the end of usable data and returns false. Other
                // records with zero or negative size carry no data and are skipped.
                if (code == 0 && size == 0) {
                    return false;
                }
            } while (true);
        } catch (Exception e) {
            // Any exception, including reaching the end of the stream before an end code, makes
            // the parse return false.
            return false;
        }
    }
}
