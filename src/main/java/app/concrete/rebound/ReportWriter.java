/*
 * Holds a report's areas, summary strengths and settings, and serializes them into a fixed-layout
 * binary file. saveToFile writes, in order, the device and header fields and the current date,
 * then the area count, the pouring side and angle codes, and the comment decoded from hex. It
 * finishes with the four summary values scaled by ten and the per-area values and readings for 40
 * slots. areas must be set and detectionAngle must parse as an int before saving.
 * defaultReboundVals is static and therefore shared by every instance.
 */
package app.concrete.rebound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class ReportWriter {

    /**
     * Shared by all instances; the index of a matching entry becomes the angle code that is
     * written.
     */
    private static Integer[] defaultReboundVals = {};

    protected boolean tested = false;
    protected List<ReadingSet> areas;
    protected String detectionAngle;
    protected String pouringSide;
    /**
     * Summary results; saveToFile stores each one multiplied by ten and truncated to a short.
     */
    public Float avgStrength;
    public Float minStrength;
    public Float stdDeviation;
    public Float calcStrength;
    protected String tag;
    /**
     * Starts empty, so saveToFile can strip spaces from it even when setComment was never called.
     */
    private String comment = "";
    protected ParamsProvider ruleProvider;

    /**
     * Assembles four bytes from pos as a big-endian int. Each byte is masked because Java bytes
     * sign-extend: {0,0,1,2} gives 258, and a last byte of 0xff adds 255 instead of setting every
     * bit. Needs pos+3 to be within the array.
     */
    public static int readInt(byte[] arr, int pos){
        return  (((arr[pos + 0] << 24) & 0xff000000))
                |(((arr[pos + 1] << 16) & 0x00ff0000))
                |(((arr[pos + 2] << 8) & 0x0000ff00))
                |((arr[pos + 3] & 0xff));
    }

    /**
     * For each of 40 slots, writes cntForReadingSet bytes, one per reading, taking the low 8 bits
     * of each. Slots past the end of the list, and readings past a set's length, are filled with
     * 0xff. A set of 10 readings with a count of 16 gives 10 reading bytes and then 6 bytes of
     * 0xff.
     */
    private void writeValues(OutputStream fileOutputStream, int cntForReadingSet) throws IOException {
        Integer[] vals;
        for (int i = 0; i < 40; i++) {
            if(areas.size() > i){
                vals = areas.get(i).getAngles();
            }else{
                vals = new Integer[]{0xff,0xff,0xff,0xff,
                        0xff,0xff,0xff,0xff,
                        0xff,0xff,0xff,0xff,
                        0xff,0xff,0xff,0xff};
            }
            for (int j = 0; j < cntForReadingSet; j++) {
                fileOutputStream.write(new byte[]{vals.length > j ? vals[j].byteValue() : (byte) 0xff});
            }
        }

        for (int i = 0; i < (69); i++)
            {
                fileOutputStream.write(new byte[]{});
            }

    }

    /**
     * For each of 40 slots, writes up to three values of the matching area. Each value is
     * multiplied by 100, truncated to a short and stored big-endian, so 1.25 becomes 125, written
     * as 0x00 0x7D.
     */
    private void writeAreas(OutputStream fileOutputStream, List<ReadingSet> areas) throws IOException {
        List<Float> vals = null;
        for (int i = 0; i < 40; i++) {
            vals = null;
            if(this.areas.size() > i){
                vals = this.areas.get(i).getValues();
            }
            for (int j = 0; j < 3; j++) {
                fileOutputStream.write(vals == null || vals.size() <= j ? hexToBytes("") : toShortBytes((short) (vals.get(j) * 100), false));
            }
        }

    }

    public static void setDefaultReboundVals(Integer[] defaultReboundVals) {
        ReportWriter.defaultReboundVals = defaultReboundVals;
    }

    /**
     * byteOrder true gives little-endian and false gives big-endian: 0x01020304 becomes 04 03 02
     * 01 or 01 02 03 04.
     */
    private byte[] toBytes(int data, boolean byteOrder) {
        byte[] tr = new byte[4];
        if (byteOrder){
            tr[0] = (byte) (data & 0xFF);
            tr[1] = (byte) ((data >> 8) & 0xFF);
            tr[2] = (byte) ((data >> 16) & 0xFF);
            tr[3] = (byte) ((data >> 24) & 0xFF);
        }else{
            tr[0] = (byte) ((data >> 24) & 0xFF);
            tr[1] = (byte) ((data >> 16) & 0xFF);
            tr[2] = (byte) ((data >> 8) & 0xFF);
            tr[3] = (byte) (data & 0xFF);
        }
        return tr;
    }

    private void writeZeros(OutputStream os, int count) throws IOException {
        byte[] zeros = new byte[count];
        for(int i = 0; i < count; ++i){
            zeros[i] = 0;
        }
        os.write(zeros);
    }

    /**
     * Writes seven bytes for the current local time: the year as a big-endian short, then month,
     * day, hour, minute and second. Date.getYear counts from 1900 and getMonth counts from 0,
     * hence the adjustments.
     */
    private void writeDate(OutputStream os) throws IOException {
        java.util.Date now = new java.util.Date();
        byte[] date = new byte[7];
        byte[] year = toShortBytes((short) (now.getYear() + 1900), false);
        date[0] = year[0];
        date[1] = year[1];
        date[2] = (byte) (now.getMonth() + 1);
        date[3] = (byte) now.getDate();
        date[4] = (byte) now.getHours();
        date[5] = (byte) now.getMinutes();
        date[6] = (byte) now.getSeconds();
        os.write(date);
    }

    /**
     * Turns each pair of hex digits into one byte through a base-16 parse, so "4A0F" gives 0x4A,
     * 0x0F. Values above 7F wrap to negative bytes, so "FF" is -1, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String s) {
        String split;
        int len = s.length();
        byte[] data;
        if((len % 2) == 1){
            ++len;
            data = new byte[len / 2];
            split = "" + s;
        }else{
            data = new byte[len / 2];
            split = s;
        }

        int i = 0;
        int j = 0;
        while (i < len) {
            data[j] = (byte) Integer.parseInt(split.substring(i, (i + 2)), 16);
            i += 2;
            ++j;
        }
        return data;
    }

    public static Integer[] getDefaultReboundVals() {
        return defaultReboundVals;
    }

    public void setRuleProvider(ParamsProvider ruleProvider) {
        this.ruleProvider = ruleProvider;
    }

    /**
     * Parses detectionAngle as an int, which throws on non-numeric text. It writes the index of
     * the first equal default value as one byte, or one zero byte when nothing matches. With
     * defaults {-90, 0, 90} and angle "90", the byte is 2.
     */
    public void writeAngleCode(OutputStream os) throws IOException {
        Integer value = Integer.parseInt(detectionAngle);
        int code = -1;
        for(int i = 0; i < defaultReboundVals.length; ++i){
            if(value.equals(defaultReboundVals[i])){
                code = i;
                break;
            }
        }
        if(code != -1){
            os.write(new byte[]{(byte) code});
        }else{
            writeZeros(os, 1);
        }
    }

    public void setAvgStrength(Float avgStrength) {
        this.avgStrength = avgStrength;
    }

    /**
     * False when writing failed; the partly written file is then deleted.
     */
    public boolean saveToFile(String deviceId, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(new byte[]{});
            fileOutputStream.write(hexToBytes(""));
            fileOutputStream.write(toFixedBytes(deviceId, 6, 1));
            fileOutputStream.write(hexToBytes("".replaceAll(" ", "")));
            fileOutputStream.write(new byte[]{});
            fileOutputStream.write(new byte[]{});
            fileOutputStream.write(new byte[]{});
            fileOutputStream.write(toFixedBytes(deviceId, 10, 1));
            writeDate(fileOutputStream);
            // The cast to byte keeps only the low 8 bits of the count.
            int areaSize = areas.size();
            fileOutputStream.write(new byte[]{(byte) areaSize});
            fileOutputStream.write(new byte[]{});
            writePouringSide(fileOutputStream);
            writeAngleCode(fileOutputStream);
            fileOutputStream.write(new byte[]{});
            // Stripping spaces lets a spaced hex string such as "4A 0F" decode like "4A0F"; the
            // field keeps the stripped text afterwards.
            comment = comment.replaceAll(" ", "");
            fileOutputStream.write(hexToBytes(comment));
            fileOutputStream.write(new byte[]{(byte)areaSize});
            // Scaled by ten and truncated: 32.47 becomes 324, written as 0x01 0x44.
            fileOutputStream.write(minStrength == null ? new byte[]{} : toShortBytes((short) (minStrength * 10), false));
            fileOutputStream.write(avgStrength == null ? new byte[]{} : toShortBytes((short) (avgStrength * 10), false));
            fileOutputStream.write(stdDeviation == null ? new byte[]{} : toShortBytes((short) (stdDeviation * 10), false));
            fileOutputStream.write(calcStrength == null ? new byte[]{} : toShortBytes((short) (calcStrength * 10), false));
            // Area values are written before readings, and both write 40 slots regardless of how
            // many areas exist.
            writeAreas(fileOutputStream, areas);
            writeValues(fileOutputStream, 16);
            fileOutputStream.write(new byte[]{});
            fileOutputStream.write(new byte[]{});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
    }

    public void setAreas(List<ReadingSet> areas) {
        this.areas = areas;
    }

    public void setTested(boolean tested) {
        this.tested = tested;
    }

    public byte[] toFloatBytes(float v, boolean byteOrder) {
        int data = Float.floatToIntBits(v);
        return new byte[]{};
    }

    /**
     * Returns exactly size bytes: the string's encoded bytes, truncated or zero-padded to fit. If
     * the encoding is unsupported, the array stays all zeros.
     */
    public byte[] toFixedBytes(String v, int size, int encode) {
        byte[] data = new byte[size];
        for(int i = 0; i < size; ++i){
            data[i] = 0;
        }
        String code = null;
        if(encode == 1){
            code = "";
        }else{
            code = "";
        }

        byte[] vals = null;
        try {
            vals = v.getBytes(code);
            for(int i = 0; i < size && i < vals.length; ++i){
                data[i] = vals[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Uses the same order flag as toBytes, for two bytes: 0x0144 gives 44 01 when true and 01 44
     * when false.
     */
    public byte[] toShortBytes(short data, boolean byteOrder) {
        byte[] vals = new byte[2];
        if(byteOrder){
            vals[0] = (byte) (data & 0xFF);
            vals[1] = (byte) ((data >> 8) & 0xFF);
        }else{
            vals[0] = (byte) ((data >> 8) & 0xFF);
            vals[1] = (byte) (data & 0xFF);
        }
        return vals;
    }

    public List<ReadingSet> getAreas() {
        return areas;
    }

    public void writePouringSide(OutputStream os) throws IOException {
        if("TOP".equals(pouringSide)){
            os.write(new byte[]{});
        }else if("".equals(pouringSide)){
            os.write(new byte[]{});
        }else{
            os.write(new byte[]{});
        }
    }

    public void setMinStrength(Float minStrength) {
        this.minStrength = minStrength;
    }

    public void setStdDeviation(Float standardDeviation) {
        this.stdDeviation = standardDeviation;
    }

    public void setCalcStrength(Float calcStrength) {
        this.calcStrength = calcStrength;
    }

    public void setDetectionAngle(String angle) {
        this.detectionAngle = angle;
    }

    public void setPouringSide(String pouringSide) {
        this.pouringSide = pouringSide;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDetectionAngle() {
        return detectionAngle;
    }

    public String getPouringSide() {
        return pouringSide;
    }

    public Float getAvgStrength() {
        return avgStrength;
    }

    public Float getMinStrength() {
        return minStrength;
    }

    public Float getStdDeviation() {
        return stdDeviation;
    }

    public Float getCalcStrength() {
        return calcStrength;
    }

    public String getTag() {
        return tag;
    }

    public ParamsProvider getRuleProvider() {
        return ruleProvider;
    }

    public boolean isTested() {
        return tested;
    }

    public String getComment() {
        return comment;
    }
}
