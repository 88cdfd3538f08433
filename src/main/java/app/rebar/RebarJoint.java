/*
 * Reads one joint entry of a section in a fixed order: a short index, a short-sized position, an
 * int position, a short kind, two int lengths and a two-wide code.
 */
package app.rebar;

import app.bytes.RecordReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 钢筋区域附加条目
 *
 */
public class RebarJoint extends RecordReader {
    public short index;
    public int positionA;
    public int positionB;
    public short kind;
    public int lengthA;
    public int lengthB;
    public String code = "";

    public void read(DataInputStream fd, byte fmtVer) throws IOException {
        this.index = readShort(fd);
        // positionA is an int, but only a short is read for it.
        this.positionA = readShort(fd);
        this.positionB = readInt(fd);
        this.kind = readShort(fd);
        this.lengthA = readInt(fd);
        this.lengthB = readInt(fd);
        this.code = readString(fd, 2, 1);
    }
}
