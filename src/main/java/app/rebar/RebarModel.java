/*
 * Holds a parsed rebar file. read first reads the header, then uses its version string and
 * entryCount to read that many entries from the same stream. The version maps to a small code
 * (2.00 gives 1, 3.00 gives 2, 4.00 gives 3, 5.00 gives 4, anything else 0), and that code is
 * stored on every entry before the entry reads itself. maxValue and minPositiveValue scan the
 * entries afterwards and rely on entries holding at least header.entryCount items.
 */
package app.rebar;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 钢筋文件数据
 *
 */
public class RebarModel {
    /** 文件头部 */
    public RebarHeader header = new RebarHeader();
    /** 条目列表 */
    public ArrayList<ToneData> entries = new ArrayList<>();
    public ArrayList<Integer> indexes = new ArrayList<>();

    /**
     * Fills values with {0, 1} and returns the larger, so the result is always 1.
     */
    public int pairMax() {
        int[] values = new int[2];
        for (int i = 0; i < 2; i++) {
            values[i] = i;
        }
        return values[0] > values[1] ? values[0] : values[1];
    }

    /**
     * Both slots are 0, so this always returns 0.
     */
    public int minPair() {
        int[] values = new int[2];
        for (int i = 0; i < 2; i++) {
            values[i] = 0;
        }
        return values[0] > values[1] ? values[1] : values[0];
    }

    public void read(DataInputStream fd) throws IOException {
        this.header.read(fd);
        boolean isVer2 = this.header.version.equalsIgnoreCase("ZBLREBAR2.00");
        int verCode = isVer2 ? 1 :
                (this.header.version.equalsIgnoreCase("ZBLREBAR3.00") ? 2 :
                        (this.header.version.equalsIgnoreCase("ZBLREBAR4.00") ? 3 :
                                (this.header.version.equalsIgnoreCase("ZBLREBAR5.00") ? 4 : 0)));
        // entryCount is a short, so a negative count runs neither loop and leaves entries empty.
        int count = this.header.entryCount;
        entries.clear();
        // All entries are created before any is read, so if a later read throws the list still
        // holds count entries, some of them unread.
        for (int i = 0; i < count; i++) {
            ToneData shape = new ToneData();
            entries.add(shape);
        }
        int j = 0;
        while (j < count) {
            ToneData shape = entries.get(j);
            shape.formatVersion = (byte) verCode;
            shape.readFrom(fd);
            j++;
        }
    }

    public int maxValue() {
        int count = this.header.entryCount;
        // Because max starts at 0, the result is 0 when no entry has a nonzero channel.
        int max = 0;
        int i = 0;
        while (i < count) {
            ToneData shape = entries.get(i);
            if (shape.channel != 0) {
                if (max < (int) shape.volumeEnvelope.extendedCount) {
                    max = (int) shape.volumeEnvelope.extendedCount;
                }
                if (max < (int) shape.pitchEnvelope.extendedCount) {
                    max = (int) shape.pitchEnvelope.extendedCount;
                }
            }
            i++;
        }
        return max;
    }

    public int minPositiveValue() {
        int count = this.header.entryCount;
        // 1000000 comes back unchanged when no entry with a nonzero channel has a positive value.
        int min = 1000000;
        int i = 0;
        while (i < count) {
            ToneData shape = entries.get(i);
            if (shape.channel != 0) {
                int curr = (int) shape.volumeEnvelope.extendedCount;
                if ((curr > 0) && (min > curr)) {
                    min = curr;
                }
                curr = (int) shape.pitchEnvelope.extendedCount;
                if ((curr > 0) && (min > curr)) {
                    min = curr;
                }
            }
            i++;
        }
        return min;
    }

}
