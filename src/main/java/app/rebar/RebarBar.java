/*
 * Reads one bar record from a stream as eight shorts followed by a string read with width 8, in
 * the order fixed by read.
 */
package app.rebar;

import app.bytes.RecordReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 钢筋对象
 *
 */
public class RebarBar extends RecordReader {
    /** 钢筋编号 */
    public short barId;
    public short groupId;
    /** 排序依据 */
    public int sortKey;
    public short diameter;
    public short spacing;
    public short bendCount;
    public short hookCount;
    public byte shapeCodeByte = 0;
    public String shapeName = "";

    @Override
    public void read(DataInputStream fd) throws IOException {
        this.barId = readShort(fd);
        this.groupId = readShort(fd);
        // sortKey is stored as an int but filled from a short, so its range stays that of a short.
        this.sortKey = readShort(fd);
        this.diameter = readShort(fd);
        this.spacing = readShort(fd);
        // The shape code arrives as a short and is cast to a byte, keeping only its low eight
        // bits, so 0x0105 becomes 5.
        this.shapeCodeByte = (byte)readShort(fd);
        this.bendCount = readShort(fd);
        this.hookCount = readShort(fd);
        this.shapeName = readString(fd, 8, 1);
    }
}
