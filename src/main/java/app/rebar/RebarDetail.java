/*
 * Reads one row of the quantity table from a stream in a fixed order. The format version passed in
 * decides whether two extra shorts appear between count and ratio.
 */
package app.rebar;

import app.bytes.RecordReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 钢筋数量表
 *
 */
public class RebarDetail extends RecordReader {
    public short seqA;
    public short groupId;
    public short rowIndex;
    public int flags;
    public short width;
    public short height;
    public short depth;
    public short cover;
    public short spacing;
    public short count;
    /** fmtVer >= 4 时读取 */
    public short extraA;
    /** fmtVer >= 4 时读取 */
    public short extraB;
    public float ratio;
    public int seqB;
    public float weightValue;
    public String materialName = "";
    public String tag = "";

    public void read(DataInputStream fd, byte fmtVer) throws IOException {
        this.seqA = readShort(fd);
        this.groupId = readShort(fd);
        this.rowIndex = readShort(fd);
        // flags is an int but is filled from a single short read.
        this.flags = readShort(fd);
        this.width = readShort(fd);
        this.height = readShort(fd);
        this.depth = readShort(fd);
        this.cover = readShort(fd);
        this.spacing = readShort(fd);
        // weightValue comes from the stream right after spacing and before materialName, not in
        // the order the fields are declared.
        this.weightValue = readFloat(fd);
        this.materialName = readString(fd, 12, 1);
        this.count = readShort(fd);
        // For versions below 4 the stream has no such shorts, and extraA and extraB keep their
        // previous values, which are 0 on a new object.
        if (fmtVer >= 4) {
            this.extraA = readShort(fd);
            this.extraB = readShort(fd);
        }
        this.ratio = readFloat(fd);
        this.tag = readString(fd, 4, 1);
    }
}
