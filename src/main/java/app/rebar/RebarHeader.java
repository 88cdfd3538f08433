/*
 * Reads the fixed header at the start of a rebar file field by field in stream order: a version
 * string, the entry and auxiliary counts, a run of fixed-width text fields, coordinate and offset
 * arrays, and an optional list of labels. The version string decides whether two extra text fields
 * are present, and tagCount decides whether labels follow. RebarModel reads this header first and
 * then uses version and entryCount to read the entries after it. Every width and the order of
 * calls here must therefore match the file exactly.
 */
package app.rebar;

import app.bytes.RecordReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 钢筋文件头部
 *
 */
public class RebarHeader extends RecordReader {
    /** 版本号，如"ZBLREBAR3.00" */
    public String version = "";
    public String projectName = "";
    public String projectCode = "";
    public String designer = "";
    public String checker = "";
    public String reviewer = "";
    public String company = "";
    public String unitName = "";
    public String customerName = "";
    public String location = "";
    public String dateCode = "";
    public String remarks = "";
    public String material = "";
    public String gradeCode = "";
    public String specification = "";
    public String drawingNo = "";
    public String unitSystem = "";
    /** 仅版本ZBLREBAR5.00读取的扩展字段1 */
    public String extraText1 = "";
    /** 仅版本ZBLREBAR5.00读取的扩展字段2 */
    public String extraText2 = "";
    public String reservedText = "";
    public String notes = "";
    public byte unitCode = 0;
    public String timestamp = "";
    public String sourceFile = "";
    public String editor = "";
    public String comment = "";
    public String headerNote = "";
    public String signature = "";
    public short[] xValues = new short[10];
    public short[] yValues = new short[10];
    public String label = "";
    public short sortKey;
    public float[] topOffset = new float[2];
    public float[] bottomOffset = new float[2];
    public float[] leftOffset = new float[2];
    public float[] rightOffset = new float[2];
    public short[] coverA = new short[2];
    public short[] coverB = new short[2];
    /** 大于0时读取标签 */
    public short tagCount;
    public String extraCode = "";
    public short endIndex;
    public short startIndex;
    
    /** 条目数 */
    public short entryCount;
    /** 标签条数 */
    public short extraCount;
    public short auxCount;
    
    public ArrayList<RebarLabel> labels = new ArrayList<RebarLabel>();

    @Override
    public void read(DataInputStream fd) throws IOException {
        // The width passed to readString is fixed per field (0x14 is 20, 0x64 is 100). Changing
        // any one of them shifts every later field in the stream.
        this.version = readString(fd, 0x14, 0x01);
        // entryCount is read right after the version and before the text fields, even though it is
        // declared near the end of the class.
        this.entryCount = readShort(fd);
        this.auxCount = readShort(fd);
        this.projectName = readString(fd, 0x64, 0x01);
        this.projectCode = readString(fd, 0x64, 0x01);
        this.designer = readString(fd, 0x64, 0x01);
        this.checker = readString(fd, 0x64, 0x01);
        this.reviewer = readString(fd, 0x64, 0x01);
        this.company = readString(fd, 0x64, 0x01);
        this.unitName = readString(fd, 0x64, 0x01);
        this.customerName = readString(fd, 0x64, 0x01);
        this.location = readString(fd, 0x64, 0x01);
        this.dateCode = readString(fd, 0x14, 0x01);
        this.remarks = readString(fd, 0x64, 0x01);
        this.material = readString(fd, 0x14, 0x01);
        this.gradeCode = readString(fd, 0x14, 0x01);
        this.specification = readString(fd, 0x10, 0x01);
        this.drawingNo = readString(fd, 0x32, 0x01);
        this.unitSystem = readString(fd, 0x14, 0x01);
        // Only the exact version ZBLREBAR5.00, compared without case, carries these two 20-wide
        // fields. For other versions both stay empty strings and nothing is consumed.
        if (this.version.equalsIgnoreCase("ZBLREBAR5.00")) {
            this.extraText1 = readString(fd, 0x14, 0x01);
            this.extraText2 = readString(fd, 0x14, 0x01);
        }
        // 跳过未使用的字段
        readShort(fd);
        this.notes = readString(fd, 0x14, 0x01);
        // Only the low eight bits of the short are kept once it is stored as a byte.
        this.unitCode = (byte)readShort(fd);
        this.timestamp = readString(fd, 0x1a, 0x01);
        this.sourceFile = readString(fd, 0x14, 0x01);
        this.editor = readString(fd, 0x14, 0x01);
        this.comment = readString(fd, 0x14, 0x01);
        this.headerNote = readString(fd, 0x14, 0x01);
        this.signature = readString(fd, 0x14, 0x01);
        int i = 0;
        // Reads ten pairs interleaved as x then y, so the stream holds x0, y0, x1, y1 and so on,
        // not all x values first.
        while (i < 0xa) {
            this.xValues[i] = readShort(fd);
            this.yValues[i] = readShort(fd);
            i++;
        }
        // In the stream startIndex precedes endIndex.
        this.startIndex = readShort(fd);
        this.endIndex = readShort(fd);
        this.label = readString(fd, 0x14, 0x01);
        this.sortKey = readShort(fd);
        // Each offset array takes two consecutive floats, read in the order top, bottom, left,
        // right.
        this.topOffset[0] = readFloat(fd);
        this.topOffset[1] = readFloat(fd);
        this.bottomOffset[0] = readFloat(fd);
        this.bottomOffset[1] = readFloat(fd);
        this.leftOffset[0] = readFloat(fd);
        this.leftOffset[1] = readFloat(fd);
        this.rightOffset[0] = readFloat(fd);
        this.rightOffset[1] = readFloat(fd);
        this.coverA[0] = readShort(fd);
        this.coverA[1] = readShort(fd);
        this.coverB[0] = readShort(fd);
        this.coverB[1] = readShort(fd);
        this.tagCount = readShort(fd);
        this.extraCode = readString(fd, 0x12, 0x01);
        // extraCode is always read. Only when tagCount is positive do an extraCount and that many
        // labels follow; otherwise extraCount keeps its prior value, which is 0 on a new header.
        if ((int)this.tagCount > 0) {
            this.extraCount = readShort(fd);
            i = 0;
            // Each label is a short length followed by a string of that width. Labels are appended
            // to the list, and a negative extraCount reads none.
            while (i < this.extraCount) {
                RebarLabel RebarLabel = new RebarLabel();
                labels.add(RebarLabel);
                RebarLabel.length = readShort(fd);
                RebarLabel.text = readString(fd, RebarLabel.length, 0x01);
                i++;
            }
        }
    }
}
