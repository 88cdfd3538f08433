/*
 * Reads one section: a label, a mode and a bar count, then version-dependent extra counts and
 * flags, then count bar records and, when formatVersion is above 0, secondaryCount joint records.
 * formatVersion must be set before read, since it decides which fields are present in the stream.
 * sortBars works afterwards on the loaded bars and renumbers them.
 */
package app.rebar;

import app.bytes.RecordReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 钢筋区域
 *
 */
public class RebarSection extends RecordReader {
    /** 标签 */
    public String label = "";
    public byte mode = 0;
    /** 钢筋条数 */
    public int count;
    /** 附加条数（formatVersion > 0 时读取） */
    public int secondaryCount;
    public byte flagE;
    public byte flagF;
    /** formatVersion >= 4 时读取 */
    public byte extraMode = 0;
    /** 钢筋表 */
    public ArrayList<RebarBar> bars = new ArrayList<RebarBar>();
    /** 附加条目 */
    public ArrayList<RebarJoint> joints = new ArrayList<RebarJoint>();
    /** 格式版本标识 */
    public byte formatVersion = 0;

    /** 按 sortKey 升序排序，再按新顺序重新编号 */
    public void sortBars() {
        // For each position i, every later bar with a smaller sortKey swaps field values with bar
        // i, so bar i ends with the smallest key among the rest. The list objects stay in place.
        // For keys [3,1,2], i=0 swaps with key 1 giving [1,3,2], then i=1 swaps with key 2 giving
        // [1,2,3].
        int i = 0;
        while (i < this.count) {
            RebarBar bar1 = bars.get(i);
            int j = i;
            while (j < this.count) {
                RebarBar bar2 = bars.get(j);
                if (bar1.sortKey > bar2.sortKey) {
                    short tmp0 = bar1.barId;
                    short tmp1 = bar1.groupId;
                    int tmp2 = bar1.sortKey;
                    short tmp3 = bar1.diameter;
                    short tmp4 = bar1.spacing;
                    byte tmp5 = bar1.shapeCodeByte;
                    short tmp6 = bar1.bendCount;
                    bar1.barId = bar2.barId;
                    bar1.groupId = bar2.groupId;
                    bar1.sortKey = bar2.sortKey;
                    bar1.diameter = bar2.diameter;
                    bar1.spacing = bar2.spacing;
                    bar1.shapeCodeByte = bar2.shapeCodeByte;
                    bar1.bendCount = bar2.bendCount;
                    bar2.barId = tmp0;
                    bar2.groupId = tmp1;
                    bar2.sortKey = tmp2;
                    bar2.diameter = tmp3;
                    bar2.spacing = tmp4;
                    bar2.shapeCodeByte = tmp5;
                    bar2.bendCount = tmp6;
                }
                j++;
            }
            i++;
        }
        // After sorting, barId is rewritten to each bar's position, so the three bars above get
        // ids 0, 1 and 2.
        i = 0;
        while (i < this.count) {
            bars.get(i).barId = (short)i;
            i++;
        }
    }

    @Override
    public void read(DataInputStream fd) throws IOException {
        this.label = readString(fd, 8, 1);
        this.mode = (byte)readShort(fd);
        this.count = readShort(fd);
        // A negative count from the stream is clamped to 0, so no bars are read; secondaryCount is
        // clamped the same way below.
        this.count = this.count < 0 ? 0 : this.count;
        if (this.formatVersion > 0) {
            this.secondaryCount = readShort(fd);
            this.secondaryCount = this.secondaryCount < 0 ? 0 : this.secondaryCount;
        }
        if (this.formatVersion >= 4) {
            this.flagE = readByte(fd);
            this.flagF = readByte(fd);
            this.extraMode = (byte)readShort(fd);
        }
        // The bar list is cleared and refilled, so a second read replaces earlier bars. All bars
        // are created first and then read in stream order.
        bars.clear();
        int i = 0;
        while (i < this.count) {
            RebarBar bar = new RebarBar();
            bars.add(bar);
            i++;
        }
        i = 0;
        while (i < this.count) {
            RebarBar bar = bars.get(i);
            bar.read(fd);
            i++;
        }
        // joints is only cleared here, so when no joints are read it keeps whatever entries it
        // already held.
        if (this.formatVersion > 0 && this.secondaryCount > 0) {
            joints.clear();
            int i2 = 0;
            while (i2 < this.secondaryCount) {
                RebarJoint joint = new RebarJoint();
                joints.add(joint);
                i2++;
            }
            i2 = 0;
            while (i2 < this.secondaryCount) {
                RebarJoint joint = joints.get(i2);
                // Each joint receives this section's formatVersion.
                joint.read(fd, this.formatVersion);
                i2++;
            }
        }
    }
}
