/*
 * Reads rebar schedule records from several binary layouts into a RebarModel and derives per-bar
 * limit levels from fixed tables. readFile dispatches on formatType. Branches 1 and 2 load a whole
 * indexed or paged file plus a companion .ZRW stream and build a fresh model in output; branches
 * 4, 5 and 6 read a single record or a stream and append to that existing output, so one of the
 * first two must run beforehand. The loaders fill the shared header, index, data, table and record
 * buffers and the recordCount, dataLength, tableSize and step fields, and the layout-specific bar
 * readers then consume them. For stream files, parseRecords walks separator-delimited records, and
 * parseGroups, computeBarLimit, findCurveIndex, computeLimit and interpolateIndex turn each group
 * into bars and joints with computed levels.
 */
package app.rebar;

import app.bytes.ByteConverter;
import app.bytes.RecordReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Parse state such as dataLength, tableSize and the step fields lives in instance fields that each
 * load overwrites, so one instance should run one load sequence at a time.
 */
public class RebarFileReader extends RecordReader {

    /**
     * Replaces the default recordBuffer with one of 2138410 bytes, the same bound loadPagedFile
     * requires dataLength to stay under before it allocates its own exact-size buffer.
     */
    public RebarFileReader() {
        super();
        this.recordBuffer = new byte[2138410];
    }

    /*
     * Map a value onto the threshold table, scaled by ten.
     * Value of 10*n means it corresponds to the nth element in the mapping table.
     * Any value 10*n+k where 0 < k < 10 is somewhere in between element n and n+1
     * of the mapping.
     */
    private int interpolateIndex(int pairVal) {
        int kHi1 = 10;
        int kLo1 = 0;
        int lo, hi;
        int idx;

        // idx starts at ten times the table length, which is the result returned for any value at
        // or above the last threshold.
        int capacity = this.thresholds.length;
        idx = kHi1 * capacity;
        // Values at or below the first threshold are returned unchanged rather than scaled, so an
        // input of 13 or less comes back as itself.
        if (pairVal <= this.thresholds[0]) {
            return pairVal;
        }
        if (pairVal >= this.thresholds[capacity - 1]) {
            return idx;
        }
        // Bisection keeps thresholds[lo] < pairVal <= thresholds[hi] and stops once the midpoint
        // (lo + hi) / 2 equals lo, that is when hi is lo + 1; it relies on thresholds being
        // ascending.
        lo = kLo1;
        hi = capacity - 1;
        for (idx = lo + hi; lo != idx / 2; idx = lo + hi) {
            int mid = idx / 2;
            if (pairVal > this.thresholds[mid]) {
                lo = idx / 2;
            } else {
                hi = idx / 2;
            }
        }

        // Linear interpolation between the bracketing entries: for pairVal 39, lo is 25 (38) and
        // hi is 26 (40), ratio is 0.5, and the result is 250 + 5 = 255; an exact hit such as 40
        // gives ratio 1.0 and 260, which is 10 times its position.
        float ratio = (float) ((1.0 * (pairVal - this.thresholds[lo])) / (this.thresholds[hi] - this.thresholds[lo]));
        kLo1 = kHi1 * lo;
        kLo1 += (int) (ratio * (hi - lo) * 10.0);
        return kLo1;
    }

    /**
     * Returns value plus an allowance taken from columnTables, tapering that allowance to zero as
     * value rises from 37 toward the curve's maxLevel. An unsupported side or pattern gives 0, and
     * diameterIdx must lie in 0 to 14 or the barDiameters lookup throws. computeBarLimit calls
     * this with lockFlag, loopFlag and stereoFlag as grade, kind and pattern.
     */
    public byte computeLimit(byte grade, byte kind, byte pattern, byte diameterIdx, byte side, byte value) {

        // Diameters above 32 have no limit table
        if (barDiameters[diameterIdx] > 32) {
            return 0;
        }

        ProfileSet profile = selectCurve(grade, kind, diameterIdx);
        byte capRate = 0;

        byte[] pairArr;
        byte curveMax;

        // Select the correct pair to use
        if (side == 0) {
            // first is the compact (side 0) column and second the extended (side 1) column; each
            // holds four allowances ordered for patterns 100, 80, 60 and 40.
            pairArr = columnTables[diameterIdx].first;
            curveMax = profile.compact.maxLevel;
        } else if (side == 1) {
            pairArr = columnTables[diameterIdx].second;
            curveMax = profile.extended.maxLevel;
        } else {
            return 0;
        }

        byte basePct = 0;
        switch (pattern) {
            case 40:
                basePct = pairArr[3]; // pair[3]
                break;
            case 60:
                basePct = pairArr[2]; // pair[2]
                break;
            case 80:
                basePct = pairArr[1]; // pair[1]
                break;
            case 100:
                basePct = pairArr[0]; // pair[0]
                break;
            default:
                return 0;
        }

        // Up to 37 the full allowance applies. Beyond it the allowance drops by basePct /
        // (curveMax - 37) per step, rounded half up, and is clamped at zero. Example: basePct 9,
        // curveMax 47 and value 42 give step 0.9, reduction (int)(4.5 + 0.5) = 5, extPct 4 and a
        // result of 46.
        byte extPct;
        if (value <= 37) {
            extPct = basePct;
        } else {
            float step = (float) (basePct * 1.0 / (curveMax - 37.0));
            byte reduction = (byte) (int) ((float) (value - 37) * step + 0.5);
            if (basePct > reduction) {
                extPct = (byte) (basePct - reduction);
            } else {
                extPct = 0; // basePct <= reduction
            }
        }
        // The sum is narrowed to byte, so totals above 127 wrap to negative values.
        capRate = (byte) (value + extPct);

        return capRate;
    }

    /**
     * Turns a raw group length into a curve level for one envelope and, when allowed, raises it
     * through computeLimit. direction 0 uses volumeEnvelope and any other value uses
     * pitchEnvelope. The envelope's rowIndex holds a diameter, which sizeToIndex turns into the
     * size index for selectCurve and computeLimit.
     */
    public byte computeBarLimit(ToneData toneData, byte direction, byte side, int rawValue) {
        ProfileSet ctx;
        RebarDetail envelope;

        // Get the associated envelope based on direction
        if (direction == 0) {
            envelope = toneData.volumeEnvelope;
        } else {
            envelope = toneData.pitchEnvelope;
        }

        int sizeIdx = sizeToIndex(envelope.rowIndex);
        ctx = selectCurve(toneData.lockFlag, toneData.loopFlag, (byte) sizeIdx);

        int maxLevel = 0, minLevel = 0;

        // For a side other than 0 or 1 both bounds stay 0 and findCurveIndex returns 0, and the
        // result is then 0 whichever branch follows.
        if (side == 1) {
            maxLevel = ctx.extended.maxLevel;
            minLevel = ctx.extended.minLevel;
        } else if (side == 0) {
            maxLevel = ctx.compact.maxLevel;
            minLevel = ctx.compact.minLevel;
        }

        byte level = findCurveIndex(ctx, side, rawValue);

        // Check bidirectional flag and bounds
        boolean doReassign = true;
        // A stereoFlag of 120, or a level outside the side's minLevel to maxLevel range, is
        // returned as found, without an allowance.
        if (toneData.stereoFlag == 120) {
            doReassign = false;
        } else if (level < minLevel || level > maxLevel) {
            doReassign = false;
        } else {
            // For layers 2, 4 and 6 only one envelope gets the allowance. co1 picks the volume
            // envelope (1) when its rowIndex is larger and the pitch envelope (2) when it is
            // smaller; on a tie it picks the volume envelope when its groupId is at least the
            // pitch one. Example: rows 16 and 16 with groups 5 and 5 give co1 1, so only direction
            // 0 is raised.
            byte bVal = toneData.layer;
            if (bVal == 2 || bVal == 4 || bVal == 6) {
                byte co1 = 0;

                if (toneData.volumeEnvelope.rowIndex > toneData.pitchEnvelope.rowIndex) {
                    co1 = 1;
                } else if (toneData.volumeEnvelope.rowIndex < toneData.pitchEnvelope.rowIndex) {
                    co1 = 2;
                } else if (toneData.volumeEnvelope.groupId >= toneData.pitchEnvelope.groupId) {
                    co1 = 1;
                } else {
                    co1 = 2;
                }

                if (direction == 0) {
                    if (co1 == 2) {
                        doReassign = false;
                    }
                } else {
                    if (co1 == 1) {
                        doReassign = false;
                    }
                }
            }
        }

        return doReassign ? computeLimit(toneData.lockFlag, toneData.loopFlag, toneData.stereoFlag, (byte) sizeIdx, side, level) : level;
    }

    /**
     * Maps inputVal to a 1-based level on the side's levels table, which the search treats as
     * descending. It returns 0 when inputVal is not strictly between lowerBound and upperBound,
     * and also for a side other than 0 or 1, where both bounds are 0 and no value passes.
     */
    public byte findCurveIndex(ProfileSet ctx, byte side, int inputVal) {
        short[] levels = null;
        short guardLevel, fuseLevel;
        int lowIdx, highIdx;

        if (side == 1) {
            levels = ctx.extended.levels;
            guardLevel = ctx.extended.lowerBound;
            fuseLevel = ctx.extended.upperBound;
            // minLevel and maxLevel are 1-based, so subtracting one gives array indices; the byte
            // cast keeps them in byte range.
            lowIdx = (byte) (ctx.extended.minLevel - 1);
            highIdx = (byte) (ctx.extended.maxLevel - 1);
        } else if (side == 0) {
            levels = ctx.compact.levels;
            guardLevel = ctx.compact.lowerBound;
            fuseLevel = ctx.compact.upperBound;
            lowIdx = (byte) (ctx.compact.minLevel - 1);
            highIdx = (byte) (ctx.compact.maxLevel - 1);
        } else {
            guardLevel = 0;
            fuseLevel = 0;
            lowIdx = 0;
            highIdx = 0;
        }

        // Binary search over the level table
        if (inputVal < fuseLevel && inputVal > guardLevel) {
            // Bisection keeps levels[lowIdx] >= inputVal > levels[highIdx]. A value above the
            // midpoint entry moves highIdx down to it, otherwise lowIdx moves up, until highIdx is
            // lowIdx + 1.
            int idx = lowIdx + highIdx;
            while ((byte) lowIdx != (byte) (idx / 2)) {
                int mid = (byte) (idx / 2);
                if (inputVal > levels[mid]) {
                    highIdx = mid;
                } else {
                    lowIdx = mid;
                }
                idx = lowIdx + highIdx;
            }

            // Step to the closer neighbour
            if (levels[lowIdx] - inputVal >= inputVal - levels[highIdx]) {
                lowIdx = (byte) (lowIdx + 1);
            }

            // Advance while the levels do not drop
            int maxLevel = side == 1 ? ctx.extended.maxLevel : ctx.compact.maxLevel;
            int reachEnd = (byte) (maxLevel - 1);

            int result = lowIdx;
            while (((byte) result) < reachEnd) {
                if (levels[result] > levels[result + 1]) {
                    break;
                }
                result++;
            }

            int avg = (lowIdx + result) / 2;
            return (byte) (1 + avg);
        } else {
            return (byte) 0;
        }
    }

    /**
     * Loads an indexed file: a 32-byte header whose first two bytes give the record count, then
     * count + 1 index entries of 4 bytes, then the record data. Returns 1 only when there is at
     * least one record and the data length is positive and under BUFFER_BSIZE. Example: 3 records
     * in a 1000-byte file give a 16-byte index and 952 data bytes.
     */
    public int loadRecordFile(String path) throws IOException {
        // Open file and read header (0x20 bytes) + entry index
        FileInputStream fis1 = new FileInputStream(path);
        DataInputStream in1 = new DataInputStream(fis1);
        File f = new File(path);
        int liFileSize = (int) f.length();

        in1.read(header);

        // Offset 0x00: entry count (big-endian word)
        recordCount = (header[0] & 0xff) * 256 + (header[1] & 0xff);

        // Entry index: 4 bytes per entry plus one extra entry
        int entryIndexSize = 0;
        boolean hasEntries = false;
        if (this.recordCount > 0) {
            hasEntries = true;
            entryIndexSize = (recordCount + 1) * ENTRY_LEN;
            // indexBuffer and dataBuffer are replaced with arrays of exactly the needed size; with
            // a count of 0 the previous indexBuffer stays in place and the method returns 0.
            this.indexBuffer = new byte[entryIndexSize];
            in1.read(this.indexBuffer);
        }

        dataLength = liFileSize - entryIndexSize - HEADER_SIZE;

        boolean ret = false;
        // Empty or oversized data is not read at all, leaving dataBuffer as it was.
        if ((dataLength > 0) && (dataLength < BUFFER_BSIZE)) {
            ret = hasEntries;
            dataBuffer = new byte[dataLength];
            in1.read(dataBuffer);
        }
        in1.close();
        fis1.close();
        return ret ? 1 : 0;
    }

    /**
     * Issues one read into buf from the start of the file and reports 1; open or read problems
     * surface as IOException rather than as a 0 result.
     */
    public int readFileInto(String path, byte[] buf, int bufSize) throws IOException {
        FileInputStream fis1 = new FileInputStream(path);
        DataInputStream in1 = new DataInputStream(fis1);
        in1.read(buf);
        in1.close();
        fis1.close();
        return 1;
    }

    /**
     * Inverse of barDiameters for the diameters 8 through 50, so barDiameters[idx] equals
     * sizeValue. Unlisted values, including 6, fall through to 0, which is also the index of 6.
     */
    public int sizeToIndex(short sizeValue) {
        short sz = sizeValue;

        int idx = 0;
        switch (sz) {
            case 8:
                idx = 1;
                break;
            case 10:
                idx = 2;
                break;
            case 12:
                idx = 3;
                break;
            case 14:
                idx = 4;
                break;
            case 16:
                idx = 5;
                break;
            case 18:
                idx = 6;
                break;
            case 20:
                idx = 7;
                break;
            case 22:
                idx = 8;
                break;
            case 25:
                idx = 9;
                break;
            case 28:
                idx = 10;
                break;
            case 32:
                idx = 11;
                break;
            case 36:
                idx = 12;
                break;
            case 40:
                idx = 13;
                break;
            case 50:
                idx = 14;
                break;
        }
        return idx;
    }

    // ---------------------------------------------------------------
    // Returns 1 if the two bytes at pos are 0xFE 0xFE
    // ---------------------------------------------------------------
    public int isMarkerAt(byte[] buf, int pos) {
        // Reads buf[pos + 1], so pos must be at most buf.length - 2.
        if (((buf[pos] & 0x00ff) == 0x00fe) && ((buf[pos + 1] & 0x00ff) == 0x00fe)) {
            return 1;
        }
        return 0;
    }

    // ---------------------------------------------------------------
    // Finds the sequence 00 FF 00 FF; returns the position of its last byte
    // ---------------------------------------------------------------
    public int findSeparator(byte[] buf, int startPos, int dataLen) {
        // Candidate starts run from startPos while pos < dataLen - 4, so the last start examined
        // is dataLen - 5; -1 means no match.
        int result = -1;
        int pos = startPos;
        int[] starts = new int[4];
        while (pos < dataLen - 4) {
            starts[0] = buf[pos] & 0x0000ff;
            starts[1] = buf[pos + 1] & 0x0000ff;
            starts[2] = buf[pos + 2] & 0x0000ff;
            starts[3] = buf[pos + 3] & 0x0000ff;
            if ((starts[0] == 0x00) && (starts[1] == 0x00ff)
                    && (starts[2] == 0x00) && (starts[3] == 0x00ff)) {
                result = pos + 3;
                break;
            }
            pos++;
        }
        return result;
    }

    /**
     * Decodes one section's group records starting at pos, in a layout chosen by toneData.layer,
     * adds the section to toneData.frames and returns a position near the terminator. parseRecords
     * turns that position into its next scan offset with end + 2. Layers outside 0 to 4 add
     * nothing and return 0.
     */
    public int parseGroups(byte[] buf, ToneData toneData, RebarSection section, int pos, int endPos) {
        if (toneData.layer == 0) {
            int barIdx = 0;

            while (true) {
                int x1, x2;
                RebarBar bar = new RebarBar();

                // Layer 0: each byte is one bar's group. The big-endian word at pos is tested for
                // 0xFFFF before each byte, and the section is stored and pos returned right at
                // that terminator.
                x1 = (buf[pos] & 0xff) << 8;
                x2 = x1 + (buf[pos + 1] & 0xff);
                if (x2 == 65535) {
                    section.count = barIdx;
                    toneData.frames.add(section);
                    return pos;
                }
                bar.barId = (short) barIdx;
                bar.groupId = buf[pos];
                section.bars.add(bar);
                barIdx++;
                barIdx = (short) barIdx;
                pos++;
            }
        } else if (toneData.layer == 1 || toneData.layer == 2) {
            // Layers 1 and 2 use 3-byte records: a 16-bit position, masked to 16 bits, then a
            // group byte. A 0xFFFF position, or one beyond endPos, ends the list.
            int barIdx = 0;
            while (true) {
                int lx, rx, lrx, llrrxx;

                RebarJoint joint = new RebarJoint();
                RebarBar bar = new RebarBar();

                lx = buf[pos] << 8;
                rx = lx & 0x0000ff00;
                lrx = buf[pos + 1] & 0x0000ff;
                llrrxx = rx + lrx;
                if (llrrxx == 0x0000ffff) {
                    break;
                }
                joint.positionA = llrrxx;
                if (joint.positionA > endPos) {
                    break;
                }
                joint.index = (short) barIdx;
                bar.sortKey = (buf[pos] << 8 & 0xff00) + (buf[pos + 1] & 0xff);
                bar.groupId = (short) buf[pos + 2];
                section.bars.add(bar);
                pos += 3;
                barIdx++;
                barIdx = (short) barIdx;
            }
            // pos is on the word that stopped the loop; stepping back two bytes makes the caller's
            // end + 2 land on that word again.
            pos -= 2;
            section.count = barIdx;
        } else if ((toneData.layer == 3) || (toneData.layer == 4)) {
            int barIdx = 0;
            int jointIdx = 0;
            while (true) {
                int word, rawLength;
                RebarJoint joint = new RebarJoint();
                RebarBar bar = new RebarBar();

                // Layers 3 and 4 use 8-byte records: a word whose top bit marks a bar and whose
                // low 15 bits give the position, then two 24-bit big-endian lengths.
                word = (buf[pos] << 8) + (buf[pos + 1] & 0xff);

                if (word == 0xffff) {
                    break;
                }
                joint.positionA = (short) (word & 0x00007fff);
                if (joint.positionA > endPos) {
                    break;
                }
                joint.lengthA = ((buf[pos + 2] & 0xff) << 16) + ((buf[pos + 3] & 0xff) << 8) + (buf[pos + 4] & 0xff);
                joint.lengthB = ((buf[pos + 5] & 0xff) << 16) + ((buf[pos + 6] & 0xff) << 8) + (buf[pos + 7] & 0xff);
                // The length sum is mapped through interpolateIndex into positionB. The unmapped
                // sum goes to computeBarLimit with the section's mode as direction and extraMode
                // as side.
                joint.positionB = joint.lengthA + joint.lengthB;
                rawLength = joint.positionB;
                joint.positionB = interpolateIndex(joint.positionB);
                // Every record becomes a joint, but only flagged records also become bars, so
                // count (bars) can be smaller than secondaryCount (joints).
                if ((word & 0x8000) == 32768) {
                    bar.barId = (short) barIdx;
                    bar.sortKey = joint.positionA;
                    barIdx++;
                    barIdx = (short) barIdx;
                    bar.groupId = (short) computeBarLimit(toneData, section.mode, section.extraMode, rawLength);
                    section.bars.add(bar);
                }
                joint.index = (short) jointIdx;
                jointIdx++;
                jointIdx = (short) jointIdx;
                section.joints.add(joint);
                pos += 8;
            }
            // pos steps back seven bytes from the start of the stopping record, so the caller's
            // end + 2 resumes five bytes before that record.
            pos -= 7;
            section.count = barIdx;
            section.secondaryCount = jointIdx;
        } else {
            // Unknown layers return 0 without storing the section, so the caller resumes scanning
            // at offset 2.
            pos = 0;
            return pos;
        }
        toneData.frames.add(section);
        return pos;
    }

    /**
     * Chooses a profile table by kind, and for kind 2 also by grade, and returns its entry for the
     * size index. computeLimit and computeBarLimit use that entry's compact curve for side 0 and
     * its extended curve for side 1.
     */
    public ProfileSet selectCurve(byte grade, byte kind, byte sizeIdx) {
        if (kind == 1) {
            return BeamCurveTable.profiles[sizeIdx];
        } else if (kind == 2) {
            if (grade == 1) {
                return SideCurveTable.profiles[sizeIdx];
            } else {
                return AltCurveTable.profiles[sizeIdx];
            }
        } else {
            return DefaultCurveTable.profiles[sizeIdx];
        }
    }

    /**
     * Builds a yyyy-MM-dd string one month earlier than the month given, clamping the day to fit.
     * Months 4, 6, 9 and 11 cap at 30 and February 29 becomes 28; other days and months pass
     * unchecked. Example: (24, 5, 31) gives m 4 and day 30, so 0024-04-30; (24, 1, 15) rolls back
     * to 0023-12-15.
     */
    public String formatDate(int year, int month, int day) {
        int m = month - 1;
        int y = year;

        // Month 1 (and 0) rolls back to December of the previous year
        if (m <= 0) {
            m = 12;
            y--;
        }

        if ((m == 4) || (m == 6) || (m == 9) || (m == 11)) {
            if (day == 31) {        // Day 31 on April, June, Sept, Nov -> 30
                day = 30;
            }
        }
        if ((m == 2) && (day == 29)) {        // Day 29 in February -> 28
            day = 28;
        }

        return String.format("%04d-%02d-%02d", y, m, day);
    }

    public void clearState() {
    }

    // Widens the model's limits by 10 on each side
    public void updateLimits(RebarModel model) {
        // upperLimit is 10 above the larger of the X and Y maxima and lowerLimit 10 below the
        // smaller of the minima, both narrowed to short. Example: maxima 120 and 150 with minima
        // -5 and 3 give 160 and -15.
        int upper = model.maxValueX();
        int upperY = model.maxValueY();
        if (upper <= upperY) {
            upper = upperY;
        }
        RebarHeader modelHeader = model.header;
        upper += 10;
        modelHeader.upperLimit = (short) upper;
        int lowerX = model.minValueX();
        int lower = model.minValueY();
        if (lowerX <= lower) {
            lower = lowerX;
        }
        lower -= 10;
        modelHeader.lowerLimit = (short) lower;
    }

    /**
     * Holds 40 characters, indexed directly by name and code bytes; a byte outside 0 to 39 makes
     * charAt throw StringIndexOutOfBoundsException.
     */
    public static String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-#_";

    // ================================================================
    // CONSTANTS - file offsets and sizes
    // ================================================================
    public final static int HEADER_SIZE = 0x20;   // 32 bytes
    public final static int BUFFER_HSIZE = 0x20A76A;   // paged record data
    public final static int BUFFER_ISIZE = 0x5A02;   // record table
    public final static int BUFFER_BSIZE = 0x7000;   // 28KB - main data buffer
    public final static int BUFFER_CSIZE = 0x0FE0;   // ~4KB - index buffer
    public final static int PAGE_SIZE = 0x1000;                   // 4096
    public final static int RECORD_SIZE = 0x0020;                   // 32 bytes
    public final static int ENTRY_LEN = 0x0004;                   // 4 bytes per index entry
    public final static int MAX_INDEX_SIZE = 4064;
    /**
     * PAGE_DATA_OFFSET, FIRST_DATA_PAGE and BLOCK_SIZE match the literals 10, 46 and 528 in
     * readPagedFile's page arithmetic. DATA_OFFSET_BASE matches the 4096 subtracted from index
     * offsets, and PREFIX_SIZE matches the 15-byte stream prefix.
     */
    public final static int PAGE_DATA_OFFSET = 10;
    public final static int FIRST_DATA_PAGE = 46;
    /**
     * One block holds 132 four-byte joints (528 bytes) or up to 175 three-byte bars (525 bytes).
     * readCompactBars blocks spend their first three bytes on a tag and a count, which leaves room
     * for exactly 175 bars.
     */
    public final static int BLOCK_SIZE = 528;
    public final static int JOINTS_PER_BLOCK = 132;
    public final static int BARS_PER_BLOCK = 175;
    public final static int DATA_OFFSET_BASE = 4096;
    public final static int PREFIX_SIZE = 15;

    // Diameter by stored size code
    public static int[] coverValues = {6, 8, 10, 12, 14, 16, 18, 20, 22, 25, 28, 32};

    // Bar diameters by size index
    public final static byte[] barDiameters = {
            6, 8, 10, 12, 14, 16, 18, 20, 22, 25, 28, 32, 36, 40, 50
    };

    // Two byte tables per diameter, index = diameterIdx
    public final static BytePair[] columnTables = {
            // {6.0}
            new BytePair(new byte[]{2, 3, 4, 4}, new byte[]{2, 5, 7, 9}),
            // {8.0}
            new BytePair(new byte[]{2, 3, 4, 4}, new byte[]{2, 5, 7, 9}),
            // {10.0}
            new BytePair(new byte[]{2, 3, 4, 4}, new byte[]{2, 5, 7, 9}),
            // {12.0}
            new BytePair(new byte[]{2, 3, 4, 4}, new byte[]{2, 5, 7, 9}),
            // {14.0}
            new BytePair(new byte[]{1, 2, 3, 3}, new byte[]{2, 4, 7, 8}),
            // {16.0}
            new BytePair(new byte[]{2, 3, 4, 4}, new byte[]{1, 4, 6, 7}),
            // {18.0}
            new BytePair(new byte[]{1, 2, 3, 3}, new byte[]{1, 3, 5, 7}),
            // {20.0}
            new BytePair(new byte[]{2, 2, 2, 3}, new byte[]{2, 3, 4, 6}),
            // {22.0}
            new BytePair(new byte[]{1, 2, 2, 3}, new byte[]{1, 3, 4, 5}),
            // {25.0}
            new BytePair(new byte[]{1, 2, 3, 3}, new byte[]{2, 3, 4, 5}),
            // {28.0}
            new BytePair(new byte[]{1, 2, 2, 2}, new byte[]{1, 2, 3, 4}),
            // {32.0}
            new BytePair(new byte[]{1, 2, 2, 2}, new byte[]{1, 2, 3, 4}),
            // {36.0}
            new BytePair(new byte[]{0, 0, 0, 0}, new byte[]{0, 0, 0, 0}),
            // {40.0}
            new BytePair(new byte[]{0, 0, 0, 0}, new byte[]{0, 0, 0, 0}),
            // {50.0}
            new BytePair(new byte[]{0, 0, 0, 0}, new byte[]{0, 0, 0, 0})};

    /**
     * groupCount and the three step fields are decoded per record by readPagedFile and
     * readPagedRecord and passed on to the bar readers; each record overwrites them.
     */
    private int groupCount;
    private int stepHigh;
    private int stepLow;
    private int stepFlag;
    private int reserved;

    /**
     * Path that every readFile branch opens; it must be set before readFile runs.
     */
    public String filePath;

    // I/O buffers
    private byte[] header = new byte[HEADER_SIZE];         // file header
    private byte[] dataBuffer = new byte[BUFFER_BSIZE]; // main data (sections/joints)
    private byte[] indexBuffer = new byte[BUFFER_CSIZE]; // record index
    /**
     * loadPagedFile replaces recordBuffer and tableBuffer, and loadRecordFile replaces dataBuffer
     * and indexBuffer, with arrays sized to the file.
     */
    private byte[] recordBuffer = new byte[BUFFER_HSIZE]; // paged record data
    private byte[] tableBuffer = new byte[BUFFER_ISIZE]; // record table

    /**
     * Ascending breakpoints for interpolateIndex, whose bisection depends on that order; the entry
     * at position n maps to 10 * n.
     */
    int[] thresholds = {13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38,
            40, 42,
            43, 44, 45, 47, 48, 49, 51, 52, 55, 56, 57, 58, 61, 63, 66, 68, 70, 72, 74, 77, 80, 83, 85, 87, 90, 94, 96, 100,
            101,
            104, 108, 110, 113, 121, 126, 130, 133, 138, 150, 154, 164, 170, 180, 184, 193, 198, 208, 224, 230, 242, 248, 259,
            273, 282, 294, 303, 318, 338, 348, 364, 376, 393, 420, 432, 452, 470, 489, 536, 558, 586, 604, 633, 680, 704, 742,
            770,
            808, 870, 899, 951, 988, 1042, 1126, 1165, 1237, 1288, 1359, 1484, 1550, 1645, 1709, 1811, 1977, 2051, 2181, 2285,
            2429, 2702, 2832, 3035, 3165, 3373, 3717, 3873, 4135, 4346, 4666, 5140, 5394, 5780, 6034, 6486, 7265, 7645, 8222,
            8654, 9274, 10522, 11116, 11993, 12622, 13754, 15385, 16234, 17415, 18303, 19418, 21013, 21862, 23451, 24205, 25416,
            27371, 28324, 29341, 30000};

    /**
     * recordCount is set by loadRecordFile. dataLength is set by both loaders and holds the byte
     * count after the header and index, or after the table.
     */
    private int recordCount = 0;
    private int dataLength = 0;

    /**
     * Selects the readFile branch, 1 to 6; the default of -1 makes readFile do nothing.
     */
    public int formatType = -1;

    /**
     * Built by readIndexedFile or readPagedFile. readIndexedRecord, readPagedRecord and
     * readStreamFile return at once while it is null, and otherwise append to it.
     */
    public RebarModel output = null;

    /**
     * Bytes in the paged table including its 2-byte count, computed as count * 32 + 2;
     * readPagedFile recovers the record count from it.
     */
    private int tableSize;

    /**
     * Fills a single-section entry from an indexed record. The volume envelope's row and group
     * come from offsets 8 and 9, bars are read from offset 17 up to dataLen - 2, and the pitch
     * envelope is zeroed.
     */
    public void readSimpleBars(ToneData entry, byte[] recData, int dataOff, int dataLen) {
        short rowIndex = (short) recData[dataOff + 8];
        entry.volumeEnvelope.rowIndex = rowIndex;

        short groupId = (short) recData[dataOff + 9];
        entry.volumeEnvelope.seqA = 100;
        entry.volumeEnvelope.groupId = groupId;

        byte layoutFlag = recData[dataOff + 10];

        entry.nodeCount = 1;
        RebarSection created = new RebarSection();
        entry.frames.add(created);
        // Works on frames.get(0), which is the section just added only if frames was empty
        // beforehand.
        RebarSection section = entry.frames.get(0);
        section.label = "X01";
        section.mode = 0;

        int bar_count = 0;

        RebarBar bar = new RebarBar();
        int r = 17;
        while (r < dataLen - 2) {
            bar = new RebarBar();
            byte marker = recData[dataOff + r];
            // A 254 byte introduces a 3-byte bar (marker, diameter, group); any other byte is a
            // 1-byte bar holding just the group. Example: bytes FE 10 05 07 yield a bar with
            // diameter 16 and group 5, then one with group 7.
            if ((marker & 0xff) == 254) {
                bar.barId = (short) bar_count;
                r++;
                bar.diameter = (short) recData[dataOff + r];
                r++;
                bar.groupId = (short) recData[dataOff + r];
                r++;
                bar.sortKey = 0;
                bar.bendCount = 0;
                bar.spacing = 0;
                bar.shapeCode = 0;
            } else {
                bar.barId = (short) bar_count;
                bar.groupId = (short) marker;
                bar.diameter = 0;
                bar.sortKey = 0;
                bar.bendCount = 0;
                bar.spacing = 0;
                bar.shapeCode = 0;
                r++;
            }
            section.bars.add(bar);
            bar_count = bar_count + 1;
        }
        // The bar total becomes both section.count and the volume envelope's flags, as in the
        // other readers.
        section.count = (short) bar_count;
        entry.volumeEnvelope.flags = section.count;
        entry.pitchEnvelope.seqA = 0;
        entry.pitchEnvelope.groupId = 0;
        entry.pitchEnvelope.rowIndex = 0;
        entry.pitchEnvelope.flags = 0;
    }

    /**
     * Reads flag bars starting at dataOff, using the same 254-prefixed encoding as readSimpleBars,
     * and sets each bar's spacing to its group minus the volume envelope's groupId; rowCount is
     * not consulted. The count is stored before reading, so it reflects flag rather than the bytes
     * consumed.
     */
    public void readRowBars(ToneData entry, byte[] recData, int dataOff, int rowCount, int flag) {
        entry.nodeCount = 1;
        RebarSection created = new RebarSection();
        entry.frames.add(created);
        RebarSection section = entry.frames.get(0);
        section.label = "X01";
        section.mode = 0;
        section.count = (short) flag;
        entry.volumeEnvelope.flags = section.count;

        int off = dataOff;
        RebarBar bar = new RebarBar();
        for (int r = 0; r < flag; r++) {
            int v = recData[off];
            if ((v & 0xff) == 254) {
                bar.barId = (short) r;
                bar.diameter = (short) recData[off + 1];
                bar.groupId = (short) recData[off + 2];
                bar.bendCount = 0;
                bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
                bar.shapeCode = 0;
                bar.sortKey = 0;
                section.bars.add(bar);
                off += 3;
            } else {
                bar.barId = (short) r;
                bar.diameter = 0;
                bar.groupId = (short) v;
                bar.bendCount = 0;
                bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
                bar.shapeCode = 0;
                bar.sortKey = 0;
                section.bars.add(bar);
                off++;
            }
        }
    }

    /**
     * Reads flag1 three-byte bars (two sortKey bytes and a group byte) and flag2 four-byte bars
     * that add a diameter. The 3-byte bars fill 528-byte blocks at 175 each, and when flag2 is
     * positive the final block is reserved for the 4-byte bars.
     */
    public void readMixedBars(ToneData entry, byte[] recData, int dataOff, int rowCount, int flag1, int flag2) {
        int off = dataOff;
        int v = 0;
        int r = 0;

        entry.nodeCount = 1;
        RebarSection created = new RebarSection();
        entry.frames.add(created);
        RebarSection section = entry.frames.get(0);
        section.label = "X01";
        section.mode = 0;
        section.count = (short) (flag1 + flag2);
        entry.volumeEnvelope.flags = section.count;

        RebarBar bar = new RebarBar();
        // With a single block, all 3-byte bars lie back to back from dataOff.
        if (rowCount == 1) {
            for (r = 0; r < flag1; r++) {
                bar = new RebarBar();
                bar.barId = (short) r;
                bar.diameter = 0;
                v = recData[off + r * 3 + 2];
                bar.groupId = (short) v;
                bar.bendCount = 0;
                bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
                bar.shapeCode = 0;
                bar.sortKey = ByteConverter.getShort(recData, off + r * 3, true);
                section.bars.add(bar);
            }
        } else {
            // Example: rowCount 3 with flag2 > 0 gives flag2_ 2. Block 0 then holds bars 0 to 174,
            // block 1 holds the remaining flag1 - 175, and block 2 holds the diameter bars,
            // numbered from flag1.
            int flag2_ = flag2 > 0 ? rowCount - 1 : rowCount;

            for (r = 0; r < flag2_ - 1; r++) {
                for (int col = 0; col < BARS_PER_BLOCK; col++) {
                    bar = new RebarBar();
                    bar.barId = (short) (r * BARS_PER_BLOCK + col);
                    bar.diameter = 0;
                    v = recData[off + r * BLOCK_SIZE + col * 3 + 2];
                    bar.groupId = (short) v;
                    bar.bendCount = 0;
                    bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
                    bar.shapeCode = 0;
                    bar.sortKey = ByteConverter.getShort(recData, off + r * BLOCK_SIZE + col * 3, true);
                    section.bars.add(bar);
                }
            }
            for (r = 0; r < flag1 - (flag2_ - 1) * BARS_PER_BLOCK; r++) {
                bar = new RebarBar();
                bar.barId = (short) (r + (flag2_ - 1) * BARS_PER_BLOCK);
                bar.diameter = 0;
                v = recData[off + (flag2_ - 1) * BLOCK_SIZE + r * 3 + 2];
                bar.groupId = (short) v;
                bar.bendCount = 0;
                bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
                bar.shapeCode = 0;
                bar.sortKey = ByteConverter.getShort(recData, off + (flag2_ - 1) * BLOCK_SIZE + r * 3, true);
                section.bars.add(bar);
            }
        }

        // Bars with diameters are stored in the last block, 4 bytes each
        for (r = 0; r < flag2; r++) {
            bar = new RebarBar();
            bar.barId = (short) (flag1 + r);
            int barPos = off + (rowCount - 1) * BLOCK_SIZE + r * 4;
            v = recData[barPos + 2];
            bar.diameter = (short) v;
            v = recData[barPos + 3];
            bar.groupId = (short) v;
            bar.bendCount = 0;
            bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
            bar.shapeCode = 0;
            bar.sortKey = ByteConverter.getShort(recData, barPos, true);
            section.bars.add(bar);
        }

        // Bars are appended block by block and then reordered by sortBars.
        section.sortBars();
    }

    /**
     * Reads a layer-3 record: 4-byte joints packed 132 per 528-byte block, then up to two trailing
     * blocks of bars, the 3-byte bars (flag2) and 4-byte bars with a diameter (flag3). flag1 is
     * the number of joints in the last joint block.
     */
    public void readTwoZoneBars(ToneData entry, byte[] recData, int dataOff, int rowCount, int flag1, int flag2, int flag3) {
        int off = dataOff;
        int v = 0;
        int r = 0;
        int blockCount;
        if (flag2 > 0) {
            blockCount = rowCount - 1;
        } else {
            blockCount = rowCount;
        }
        // blockCount drops by one for each bar kind present. Example: rowCount 4 with flag2 and
        // flag3 both positive leaves 2 joint blocks. Joints then come as 132 from block 0 plus
        // flag1 from block 1, 3-byte bars from block 2 and 4-byte bars from block 3, giving
        // secondaryCount 132 + flag1.
        if (flag3 > 0) {
            blockCount = blockCount - 1;
        }

        entry.nodeCount = 1;
        // Unlike the other single-section readers, this one clears frames first, so get(0) is the
        // new section.
        entry.frames.clear();
        RebarSection created = new RebarSection();
        entry.frames.add(created);
        RebarSection section = entry.frames.get(0);
        section.label = "X01";
        section.mode = 0;

        section.count = (short) (flag2 + flag3);
        int fullBlocks = blockCount - 1;
        int fullJoints = fullBlocks * JOINTS_PER_BLOCK;
        section.secondaryCount = (short) (fullJoints + flag1);
        entry.volumeEnvelope.flags = section.count;

        RebarBar bar = new RebarBar();
        RebarJoint joint = new RebarJoint();

        if (blockCount == 1) {
            for (r = 0; r < flag1; r++) {
                joint.positionA = (short) r;
                joint.index = (short) r;
                joint.positionB = ByteConverter.getInt(recData, off + r * 4, true);
                // Each joint's kind comes from ToneData.findLevelIndex, given the joint's 4-byte
                // value, the volume envelope's rowIndex and entry.extra.
                joint.kind = (short) ToneData.findLevelIndex(joint.positionB, entry.volumeEnvelope.rowIndex, entry.extra);
                section.joints.add(joint);
            }
        } else {
            for (r = 0; r < fullBlocks; r++) {
                for (int col = 0; col < JOINTS_PER_BLOCK; col++) {
                    joint.positionA = (short) (r * JOINTS_PER_BLOCK + col);
                    joint.index = (short) (r * JOINTS_PER_BLOCK + col);
                    joint.positionB = ByteConverter.getInt(recData, off + r * BLOCK_SIZE + col * 4, true);
                    joint.kind = (short) ToneData.findLevelIndex(joint.positionB, entry.volumeEnvelope.rowIndex, entry.extra);
                    section.joints.add(joint);
                }
            }
            for (r = 0; r < flag1; r++) {
                joint.positionA = (short) (fullJoints + r);
                joint.index = (short) (fullJoints + r);
                joint.positionB = ByteConverter.getInt(recData, off + fullBlocks * BLOCK_SIZE + r * 4, true);
                joint.kind = (short) ToneData.findLevelIndex(joint.positionB, entry.volumeEnvelope.rowIndex, entry.extra);
                section.joints.add(joint);
            }
        }

        // Bars with diameters are stored in the last block, 4 bytes each
        for (r = 0; r < flag3; r++) {
            bar.barId = (short) r;
            int barPos = off + (rowCount - 1) * BLOCK_SIZE + r * 4;
            bar.sortKey = ByteConverter.getShort(recData, barPos, true);
            v = recData[barPos + 2];
            bar.diameter = (short) v;
            v = recData[barPos + 3];
            bar.groupId = (short) v;
            bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
            section.bars.add(bar);
        }

        if (flag2 > 0) {
            for (r = 0; r < flag2; r++) {
                bar.barId = (short) r;
                // When 4-byte bars are present they occupy the last block, so the 3-byte bars sit
                // one block earlier.
                if (flag3 > 0) {
                    int barPos = off + (rowCount - 2) * BLOCK_SIZE + r * 3;
                    v = recData[barPos + 2];
                    bar.groupId = (short) v;
                    bar.sortKey = ByteConverter.getShort(recData, barPos, true);
                    bar.diameter = 0;
                    bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
                } else {
                    int barPos = off + (rowCount - 1) * BLOCK_SIZE + r * 3;
                    v = recData[barPos + 2];
                    bar.groupId = (short) v;
                    bar.sortKey = ByteConverter.getShort(recData, barPos, true);
                    bar.diameter = 0;
                    bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
                }
                section.bars.add(bar);
            }
        }

        section.sortBars();
    }

    /**
     * Uses the same framing as readSimpleBars, but every bar is three bytes: the group, then a
     * two-byte sortKey formed as first * 256 + second; diameters stay 0. frames is cleared before
     * the section is added.
     */
    public void readAlternateBars(ToneData entry, byte[] recData, int dataOff, int dataLen) {
        short rowIndex = (short) recData[dataOff + 8];
        entry.volumeEnvelope.rowIndex = rowIndex;

        short groupId = (short) recData[dataOff + 9];
        entry.volumeEnvelope.seqA = 100;
        entry.volumeEnvelope.groupId = groupId;

        byte layoutFlag = recData[dataOff + 10];
        entry.nodeCount = 1;

        entry.frames.clear();
        RebarSection created = new RebarSection();
        entry.frames.add(created);
        RebarSection section = entry.frames.get(0);
        section.label = "X01";
        section.mode = 0;
        int bar_count = 0;

        RebarBar bar = new RebarBar();
        int r = 17;
        while (r < dataLen - 2) {
            bar.barId = (short) bar_count;
            short gid = recData[dataOff + r];
            bar.groupId = gid;
            r++;
            byte b1 = recData[dataOff + r];
            r++;
            bar.sortKey = (short) ((b1) * 256 + recData[dataOff + r]);
            r++;
            bar.diameter = 0;
            bar.spacing = 0;
            bar.shapeCode = 0;
            bar.bendCount = 0;
            section.bars.add(bar);
            bar_count = bar_count + 1;
        }
        section.count = (short) bar_count;
        entry.volumeEnvelope.flags = section.count;
        entry.pitchEnvelope.seqA = 0;
        entry.pitchEnvelope.groupId = 0;
        entry.pitchEnvelope.rowIndex = 0;
        entry.pitchEnvelope.flags = 0;
    }

    /**
     * Reads a record that carries both envelopes, with rows and groups at offsets 8 to 11. Its bar
     * stream from offset 19 is split into lines by two-byte markers. Each closed line becomes a
     * section named X01, X02 and so on or Y01 and so on by mode, and nodeCount ends as the number
     * of sections stored.
     */
    public void readDoubleBars(ToneData entry, byte[] recData, int dataOff, int dataLen) {
        short rowX = recData[dataOff + 8];
        entry.volumeEnvelope.rowIndex = (short) rowX;
        short groupX = recData[dataOff + 9];
        entry.volumeEnvelope.groupId = (short) groupX;
        short rowY = recData[dataOff + 10];
        entry.pitchEnvelope.rowIndex = (short) rowY;
        short groupY = recData[dataOff + 11];
        entry.pitchEnvelope.groupId = (short) groupY;
        byte layoutFlag = recData[dataOff + 12];
        entry.volumeEnvelope.seqA = 100;
        entry.pitchEnvelope.seqA = 100;
        entry.volumeEnvelope.flags = 0;
        entry.pitchEnvelope.flags = 0;

        int bar_count = 0;
        int xLine = 0;
        int yLine = 0;
        int shp;
        RebarSection section = new RebarSection();

        RebarBar bar = new RebarBar();
        int r = 19;
        while (r < dataLen) {
            // FD FD starts an X line, FC FC a Y line, FF FF ends the data
            shp = 0;
            if ((recData[dataOff + r] & 0xff) == 0xfd && (recData[dataOff + r + 1] & 0xff) == 0xfd) {
                shp = 1;
            } else if ((recData[dataOff + r] & 0xff) == 0xfc && (recData[dataOff + r + 1] & 0xff) == 0xfc) {
                shp = 2;
            } else if ((recData[dataOff + r] & 0xff) == 0x00ff && (recData[dataOff + r + 1] & 0xff) == 0x00ff) {
                shp = 3;
            }

            // A marker that follows bars closes the current section. FF FF then stops; any other
            // marker sets the new section's mode from its kind (FD to 0, FC to 1) and its two
            // bytes are skipped. Bars left without a closing marker are not stored.
            if (shp > 0) {
                if (bar_count > 0) {
                    String lineName = "";
                    if (section.mode == 0) {
                        xLine = xLine + 1;
                        lineName = String.format("X%02d", xLine);
                    } else {
                        yLine = yLine + 1;
                        lineName = String.format("Y%02d", yLine);
                    }
                    section.label = lineName;
                    section.count = (short) bar_count;
                    entry.frames.add(section);
                    section = new RebarSection();
                    if (shp == 3) {
                        break;
                    }
                    bar_count = 0;
                }
                if (bar_count <= 0) {
                    section.mode = (byte) (shp - 1);
                    r += 2;
                }
            } else {
                // Bars use the 3-byte layout of readAlternateBars.
                bar = new RebarBar();
                bar.barId = (short) bar_count;
                short groupValue = recData[dataOff + r];
                bar.groupId = (short) groupValue;
                r++;
                byte highByte = recData[dataOff + r];
                r++;
                bar.sortKey = (short) ((highByte) * 256 + recData[dataOff + r]);
                r++;
                bar.diameter = 0;
                bar.spacing = 0;
                bar.shapeCode = 0;
                bar.bendCount = 0;
                section.bars.add(bar);
                bar_count = bar_count + 1;
            }
        }
        entry.nodeCount = (short) (xLine + yLine);
    }

    /**
     * Reads rowCount blocks of 528 bytes, each becoming one section. Byte 0 tags the line (0xFD
     * for X with mode 0, anything else Y with mode 1), byte 2 holds its bar count, and 3-byte bars
     * follow from byte 3. Spacing is measured against the matching envelope's groupId, and that
     * envelope's flags take the block's bar count.
     */
    public void readCompactBars(ToneData entry, byte[] recData, int dataOff, int rowCount) {
        entry.nodeCount = (short) rowCount;
        RebarSection section = new RebarSection();
        RebarBar bar = new RebarBar();
        int off = dataOff;
        int xLine = 0;
        int yLine = 0;
        short lineTag = 0;
        int barCount = 0;
        int rowPos = 0;

        for (int r = 0; r < rowCount; r++) {
            rowPos = off + r * BLOCK_SIZE;
            lineTag = recData[rowPos];
            barCount = recData[rowPos + 2];
            for (int col = 0; col < barCount; col++) {
                bar = new RebarBar();
                bar.barId = (short) col;
                bar.sortKey = ByteConverter.getShort(recData, rowPos + 3 + col * 3, true);
                bar.groupId = (short) recData[rowPos + 3 + col * 3 + 2];
                bar.diameter = 0;
                bar.bendCount = 0;
                if ((lineTag & 0xff) == 0xfd) {
                    bar.spacing = (short) (bar.groupId - entry.volumeEnvelope.groupId);
                    entry.volumeEnvelope.flags = (short) barCount;
                } else {
                    bar.spacing = (short) (bar.groupId - entry.pitchEnvelope.groupId);
                    entry.pitchEnvelope.flags = (short) barCount;
                }
                bar.shapeCode = 0;
                section.bars.add(bar);
            }
            String ssName;
            if ((lineTag & 0xff) == 0xfd) {
                xLine = xLine + 1;
                ssName = String.format("X%02d", xLine);
                section.mode = 0;
            } else {
                yLine = yLine + 1;
                ssName = String.format("Y%02d", yLine);
                section.mode = 1;
            }
            // X and Y lines are counted separately, so blocks tagged FD, FC, FD are labelled X01,
            // Y01, X02.
            section.label = ssName;
            section.count = (short) barCount;
            section.secondaryCount = 0;
            entry.frames.add(section);
            section = new RebarSection();
        }
    }

    public void resetBuffers() {
    }

    /**
     * Walks a stream body for records, each located by a 00 FF 00 FF separator. readHeader decodes
     * the record header, then a chain of section offsets leads from one FE FE-marked section to
     * the next, and each section is handed to parseGroups. Entries that yield at least one section
     * are appended to data, and the header counts are set to the final entry total.
     */
    public void parseRecords(RebarModel data, byte[] recData, int dataLen) {
        RebarSection section = new RebarSection();
        int off = 0;
        int found = 0;
        while (true) {
            int limit = dataLen - 3;
            if (off >= limit) {
                break;
            }
            int nn = findSeparator(recData, off, dataLen);
            // A miss advances one byte and scans again; once no separator remains, the loop keeps
            // retrying until off reaches limit.
            if (nn == -1) { // not found
                off++;
                continue;
            }
            ToneData entry = new ToneData();
            readHeader(recData, entry, nn);
            // The first section offset is a 31-bit big-endian value at nn + 18 to nn + 21; an
            // offset beyond dataLen ends all parsing.
            int r = nn + 17;
            int sectionOff = ((recData[r + 1] & 0x7f) << 24) + ((recData[r + 2] & 0xff) << 16)
                    + ((recData[r + 3] & 0xff) << 8)
                    + (recData[r + 4] & 0xff);
            if (sectionOff > dataLen) {
                break;
            }

            boolean scanning = true;
            short tn = 0;
            while (sectionOff != 0 && sectionOff < limit) {
                // Offsets count from the separator's first byte, nn - 3; a word of 0xFFFF or
                // 0x00FF at the linked position ends this record's sections.
                int pos = nn - 3 + sectionOff;
                int next = pos + 1;
                int dat = (recData[pos] << 8 & 0xff00) + (recData[next] & 0xff);
                if (dat == 65535 || dat == 255) {
                    break;
                }
                int shp = isMarkerAt(recData, pos);
                boolean dataEnd = false;
                // When no FE FE sits at the linked position, the scan resumes from off until a
                // marker turns up. off stops one past the marker's first byte, and reaching
                // dataLen - 1 ends both loops.
                while (shp == 0 && scanning) {
                    if (!dataEnd) {
                        dataEnd = true;
                    }
                    if (off >= dataLen - 1) {
                        scanning = false;
                        break;
                    }
                    shp = isMarkerAt(recData, off);
                    off++;
                }
                if (!scanning) {
                    break;
                }
                if (shp != 0) {
                    section = new RebarSection();
                    if (found == 0) {
                        found = 1;
                    }
                    // On either path next ends two bytes past the marker, where the link to the
                    // following section starts.
                    if (!dataEnd) {
                        next++;
                    } else {
                        next = off + 1;
                    }
                    // Section header, 16 bytes in all before the group data: a 4-byte link to the
                    // next section, flagE, flagF stored minus one, mode and extraMode, then a
                    // 16-bit count, a depth percentage, cover, spacing, weight and the 16-bit
                    // endPos.
                    sectionOff = ((recData[next] & 0x7f) << 24)
                            + ((recData[next + 1] & 0xff) << 16)
                            + ((recData[next + 2] & 0xff) << 8)
                            + (recData[next + 3] & 0xff);
                    next += 4;
                    section.flagE = recData[next];
                    next++;
                    section.flagF = (byte) (recData[next] + 1);
                    next++;
                    section.mode = recData[next];
                    next++;
                    // Layer 2 labels only mode-1 sections, as Y. Layer 4 labels X or Y followed by
                    // flagF, so mode 0 with flagF 3 gives X3.
                    if (entry.layer == 2) {
                        if (section.mode == 1) {
                            section.label = "Y";
                        }
                    } else if (entry.layer == 4) {
                        if (section.mode == 1) {
                            section.label = "Y";
                        } else {
                            section.label = "X";
                        }
                        section.label = section.label.substring(0, 1) + String.format("%d", section.flagF);
                    }
                    section.extraMode = recData[next];
                    next++;
                    int count = (recData[next] << 8) + recData[next + 1];
                    // For layers 0 to 4, parseGroups later overwrites these with the counts it
                    // actually decodes.
                    if (entry.layer != 3 && entry.layer != 4) {
                        section.count = count;
                    } else {
                        section.secondaryCount = count;
                    }
                    RebarDetail detail;
                    if (section.mode == 0) {
                        entry.volumeEnvelope.flags = count;
                        // depth is count scaled by a percentage byte: count 200 and byte 25 give
                        // 50.
                        entry.volumeEnvelope.depth = (short) (int) (count * recData[next + 2] * 0.01);
                        entry.volumeEnvelope.cover = (short) recData[next + 3];
                        entry.volumeEnvelope.spacing = (short) recData[next + 4];
                        entry.volumeEnvelope.weight = recData[next + 5];
                        entry.volumeEnvelope.width = 1;
                        detail = entry.volumeEnvelope;
                    } else {
                        entry.pitchEnvelope.flags = count;
                        entry.pitchEnvelope.depth = (short) (int) (count * recData[next + 2] * 0.01);
                        entry.pitchEnvelope.cover = (short) recData[next + 3];
                        entry.pitchEnvelope.spacing = (short) recData[next + 4];
                        entry.pitchEnvelope.weight = recData[next + 5];
                        entry.pitchEnvelope.width = 1;
                        detail = entry.pitchEnvelope;
                    }
                    detail.height = 200;
                    int endPos = ((recData[next + 6] & 0xff) << 8) + (recData[next + 7] & 0xff);
                    next += 8;
                    // parseGroups adds the section to entry.frames. Scanning then resumes at end +
                    // 2, and tn counts sections so that nodeCount equals the number parsed.
                    int end = parseGroups(recData, entry, section, next, endPos);

                    byte[] ptr = {recData[end], recData[end + 1]};
                    off = end + 2;

                    tn++;
                    entry.nodeCount = tn;
                }
            }
            if (found != 0) {
                data.entries.add(entry);
                found = 0;
            }
        }
        data.header.entryCount = (short) data.entries.size();
        data.header.auxCount = data.header.entryCount;
    }

    /**
     * Decodes a stream record header relative to pos, the separator's last byte. It reads an
     * 8-character code at pos + 3, the layer at pos + 11 with stored values 2 and 3 swapped, a
     * date at pos + 12 to pos + 14, and envelope and flag bytes from pos + 22. The lock, loop and
     * stereo flags read here become computeBarLimit's grade, kind and pattern.
     */
    public void readHeader(byte[] recData, ToneData entry, int pos) {
        entry.code = "";
        for (int i = 0; i < 8; i++) {
            entry.code = entry.code + alphabet.charAt(recData[pos + i + 3]);
        }
        entry.name = entry.code;
        short layer = (short) recData[pos + 11];
        entry.layer = (byte) layer;
        if (layer == 2) {
            entry.layer = 3;
        } else if (layer == 3) {
            entry.layer = 2;
        }
        // The year is taken as an offset from 2000; rawDate keeps the stored month, while date
        // shows the month minus one.
        Object[] dateArgs = new Object[3];
        int yearPos = pos + 12;
        dateArgs[0] = recData[yearPos] + 2000;
        int monthPos = yearPos + 1;
        dateArgs[1] = recData[monthPos];
        int dayPos = yearPos + 2;
        dateArgs[2] = recData[dayPos];
        entry.rawDate = String.format("%4d\u5e74%2d\u6708%2d\u65e5", dateArgs);
        entry.date = String.format("%4d\u5e74%2d\u6708%2d\u65e5", Integer.valueOf(recData[yearPos] + 2000),
                Integer.valueOf(recData[monthPos] - 1), Byte.valueOf(recData[dayPos]));
        int sizePos = pos + 22;
        // Size codes index coverValues, so each must be 0 to 11; rowIndex then holds a diameter,
        // which sizeToIndex can map back.
        entry.volumeEnvelope.rowIndex = (short) (coverValues[recData[sizePos]] & 0xff);
        entry.pitchEnvelope.rowIndex = (short) (coverValues[recData[sizePos + 1]] & 0xff);
        entry.volumeEnvelope.groupId = (short) (recData[sizePos + 2] & 0xff);
        entry.pitchEnvelope.groupId = (short) (recData[sizePos + 3] & 0xff);
        // A direction byte of 1 gives direction 0, and any other value gives 2.
        if (recData[sizePos + 4] == 1) {
            entry.direction = 0;
        } else {
            entry.direction = 2;
        }
        entry.option = recData[sizePos + 5];
        entry.stereoFlag = recData[sizePos + 6];
        entry.loopFlag = recData[sizePos + 7];
        entry.lockFlag = recData[sizePos + 8];
    }

    /**
     * Returns the file name without its last extension; a name with no dot makes substring throw.
     */
    String baseName(String path) {
        String name = new File(path).getName();
        return name.substring(0, name.lastIndexOf('.'));
    }

    /**
     * Dispatches on formatType. Branches 1 and 2 create output, and branches 4, 5 and 6 append to
     * an output from an earlier call; other values, including the default -1, do nothing.
     */
    public void readFile() throws IOException {
        switch (formatType) {
            case 1:
                readIndexedFile();
                break;
            case 2:
                readPagedFile();
                break;
            case 3:
                resetBuffers();
                break;
            case 4:
                readIndexedRecord();
                break;
            case 5:
                readPagedRecord();
                break;
            case 6:
                readStreamFile();
                break;
            default:
                break;
        }
    }

    /**
     * Loads a paged file: a 2-byte record count, count table records of 32 bytes, then page data
     * to the end of the file. Returns 1 only if the count is positive and the data length lies
     * strictly between 0 and 2138410. Example: a count of 5 gives tableSize 162, with data from
     * byte 162.
     */
    public int loadPagedFile(String path) throws IOException {
        int fileSize = (int) new File(path).length();
        if (fileSize <= 0) {
            return 0;
        }
        FileInputStream fis1 = new FileInputStream(path);
        DataInputStream in1 = new DataInputStream(fis1);
        tableBuffer[0] = readByte(in1);
        tableBuffer[1] = readByte(in1);
        byte[] table = tableBuffer;
        short tableCount = (short) (table[0] * 256 + table[1]);
        tableSize = tableCount * 32 + 2;
        if (tableCount <= 0) {
            in1.close();
            fis1.close();
            return 0;
        }
        // in2 wraps the same FileInputStream, so reading continues right after the two count
        // bytes.
        DataInputStream in2 = new DataInputStream(fis1);
        // The new tableBuffer keeps the count at bytes 0 and 1, so table record n starts at n * 32
        // + 2.
        tableBuffer = new byte[tableSize];
        tableBuffer[0] = table[0];
        tableBuffer[1] = table[1];
        in2.read(tableBuffer, 2, tableSize - 2);
        dataLength = fileSize - tableSize;
        if (dataLength > 0 && dataLength < 2138410) {
            recordBuffer = new byte[dataLength];
            in2.read(recordBuffer);
            in2.close();
            fis1.close();
            return 1;
        }
        in2.close();
        fis1.close();
        return 0;
    }

    /**
     * File.length reports 0 for a missing file, which every caller treats as nothing to read.
     */
    int fileLength(String path) {
        return (int) new File(path).length();
    }

    /**
     * Builds a fresh model from an indexed file and its companion .ZRW file in the same directory.
     * One entry per index slot is created up front, filled from its record, and dropped when
     * nothing was read. The companion stream then fills the rest of the model through readFrom,
     * and output is assigned only if the whole try block completes, since any exception in it is
     * caught with no action.
     */
    public void readIndexedFile() throws IOException {
        if (loadRecordFile(filePath) == 0) {
            return;
        }
        int count = this.recordCount;
        String extraPath = new File(new File(filePath).getParentFile(), baseName(filePath) + ".ZRW").getPath();
        FileInputStream fis1 = new FileInputStream(extraPath);
        DataInputStream in1 = new DataInputStream(fis1);
        RebarModel model = new RebarModel();
        RebarHeader modelHeader = model.header;
        for (int n = 0; n < count; n++) {
            ToneData entry = new ToneData();
            model.entries.add(entry);
        }
        try {
            modelHeader.version = "XYZREBAR4.00";
            modelHeader.auxCount = modelHeader.entryCount = (short) count;
            modelHeader.model = "XYZ-R800";
            for (int n = 0; n < count; n++) {
                ToneData entry = model.entries.get(n);
                // Slots start at byte 4, skipping the first of the count + 1 index entries. Stored
                // offsets are based at 4096, so subtracting it gives a dataBuffer position;
                // example: bytes 0x10 0x20 give 4128 - 4096 = 32.
                int indexPos = n * 4 + 4;
                int recOff = indexBuffer[indexPos] * 256 + indexBuffer[indexPos + 1] - 4096;
                if (recOff <= dataLength) {
                    int namePos = recOff + 2;
                    // The name's first byte carries the direction in its top bit (clear gives 2,
                    // set gives 0) and an alphabet index in its low 7 bits; five more bytes
                    // complete a 6-character name.
                    if (dataBuffer[namePos] >> 7 == 0) {
                        entry.direction = 2;
                    } else {
                        entry.direction = 0;
                    }
                    int first = dataBuffer[namePos] & 0x7f;
                    String name = "" + alphabet.charAt(first);
                    for (int i = 1; i < 6; i++) {
                        byte ch = dataBuffer[namePos + i];
                        name = name + alphabet.charAt(ch);
                    }
                    String previousName = entry.name;
                    String previousCode = entry.code;
                    entry.name = name;
                    entry.code = name;
                    int layerPos = indexPos + 2;
                    // Index byte 2 holds the layer in its top two bits and the high six bits of
                    // the record length; byte 3 holds the low part.
                    entry.layer = (byte) ((indexBuffer[layerPos] & 0xff) >>> 6);
                    int lenHigh = (indexBuffer[layerPos] & 0x3f) * 256;
                    indexPos += 3;
                    int recLen = lenHigh + indexBuffer[indexPos];
                    if (recLen <= dataLength) {
                        int headLen;
                        // Layer 2 records have a 13-byte head and others an 11-byte head; the
                        // date's day, month and year sit 3, 4 and 5 bytes past it.
                        if (entry.layer == 2) {
                            headLen = 13;
                        } else {
                            headLen = 11;
                        }
                        if (recLen > headLen) {
                            int datePos = headLen + recOff;
                            Object[] dateArgs = new Object[3];
                            int yearPos = datePos + 5;
                            dateArgs[0] = dataBuffer[yearPos];
                            int monthPos = datePos + 4;
                            dateArgs[1] = dataBuffer[monthPos];
                            int dayPos = datePos + 3;
                            dateArgs[2] = dataBuffer[dayPos];
                            entry.rawDate = String.format("%04d-%02d-%02d", dateArgs);
                            entry.date = formatDate((int) dataBuffer[yearPos], (int) dataBuffer[monthPos], (int) dataBuffer[dayPos]);
                            entry.loaded = 1;
                            // Layer 0 goes to readSimpleBars, layer 1 to readAlternateBars and all
                            // others to readDoubleBars; continue skips the reset of nodeCount
                            // below.
                            if (entry.layer == 0) {
                                readSimpleBars(entry, dataBuffer, recOff, recLen);
                                continue;
                            }
                            if (entry.layer == 1) {
                                readAlternateBars(entry, dataBuffer, recOff, recLen);
                                continue;
                            }
                            readDoubleBars(entry, dataBuffer, recOff, recLen);
                            continue;
                        }
                    }
                }
                entry.nodeCount = 0;
            }
            // Entries still at nodeCount 0 are removed, walking backwards so removals do not shift
            // the indices still to be checked. readDoubleBars leaves nodeCount 0 when it stores no
            // section, so such entries are removed too.
            for (int n = count - 1; n >= 0; n--) {
                if (model.entries.get(n).nodeCount == 0) {
                    modelHeader.entryCount--;
                    modelHeader.auxCount--;
                    model.entries.remove(n);
                }
            }
            updateLimits(model);
            model.readFrom(in1);
            output = model;
            in1.close();
            fis1.close();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh model from a paged file and its companion .ZRW file. Each 32-byte table
     * record describes one entry and points to the first page of its bar data in recordBuffer. As
     * in readIndexedFile, output is set only when the try block completes.
     */
    public void readPagedFile() throws IOException {
        if (loadPagedFile(filePath) == 0) {
            return;
        }
        String extraPath = new File(new File(filePath).getParentFile(), baseName(filePath) + ".ZRW").getPath();
        int count = (tableSize - 2) / 32;
        if (count <= 0) {
            return;
        }
        FileInputStream fis1 = new FileInputStream(extraPath);
        DataInputStream in1 = new DataInputStream(fis1);
        RebarModel model = new RebarModel();
        RebarHeader modelHeader = model.header;
        model.entries.clear();
        for (int n = 0; n < count; n++) {
            ToneData entry = new ToneData();
            model.entries.add(entry);
        }
        try {
            modelHeader.version = "XYZREBAR4.00";
            modelHeader.auxCount = modelHeader.entryCount = (short) count;
            modelHeader.model = "XYZ-R650";
            for (int n = 0; n < count; n++) {
                ToneData entry = model.entries.get(n);
                int recPos = n * 32 + 2;
                byte flags = tableBuffer[recPos];
                // The low two bits give the layer, with stored values 0 and 3 swapped; bit 2 set
                // gives direction 0, and clear gives 2.
                int layer = flags & 3;
                entry.layer = (byte) layer;
                if (layer == 0) {
                    entry.layer = 3;
                } else if (layer == 3) {
                    entry.layer = 0;
                }
                if ((flags >>> 2 & 1) == 1) {
                    entry.direction = 0;
                } else {
                    entry.direction = 2;
                }
                int page = tableBuffer[recPos + 1] * 256 + tableBuffer[recPos + 2];
                if (tableBuffer[recPos + 8] == 1) {
                    entry.extra = 1;
                } else {
                    entry.extra = 0;
                }
                // groupCount and the three step bytes carry counts whose meaning depends on the
                // layer, as the dispatch below shows.
                groupCount = tableBuffer[recPos + 11] * 256 + tableBuffer[recPos + 12];
                stepHigh = tableBuffer[recPos + 13];
                stepLow = tableBuffer[recPos + 14];
                stepFlag = tableBuffer[recPos + 15];
                int namePos = recPos + 16;
                byte first = tableBuffer[namePos];
                String name = "" + alphabet.charAt(first);
                for (int i = 1; i < 6; i++) {
                    byte ch = tableBuffer[namePos + i];
                    name = name + alphabet.charAt(ch);
                }
                entry.name = name;
                entry.code = name;
                byte rowX = tableBuffer[recPos + 22];
                entry.volumeEnvelope.rowIndex = (short) rowX;
                byte groupX = tableBuffer[recPos + 23];
                entry.volumeEnvelope.groupId = (short) groupX;
                if (entry.layer == 2) {
                    byte rowY = tableBuffer[recPos + 24];
                    entry.pitchEnvelope.rowIndex = (short) rowY;
                    byte groupY = tableBuffer[recPos + 25];
                    entry.pitchEnvelope.groupId = (short) groupY;
                }
                Object[] dateArgs = new Object[3];
                int yearPos = recPos + 31;
                dateArgs[0] = tableBuffer[yearPos];
                int monthPos = recPos + 30;
                dateArgs[1] = tableBuffer[monthPos];
                int dayPos = recPos + 29;
                dateArgs[2] = tableBuffer[dayPos];
                // rawDate prints the year, month and day bytes as two hex digits each after a
                // fixed 20; date passes the same bytes to formatDate.
                entry.rawDate = String.format("20%02x\u5e74%02x\u6708%02x\u65e5", dateArgs);
                entry.date = formatDate((int) tableBuffer[yearPos], (int) tableBuffer[monthPos], (int) tableBuffer[dayPos]);
                entry.loaded = 1;
                // Pages are numbered from 46 and are 528 bytes each, with data starting 10 bytes
                // in; example: page 48 gives 2 * 528 + 10 = 1066.
                page -= 46;
                int pageOff = page * 528 + 10;
                // Layer 0 reads stepHigh * 256 + stepLow bars. Layer 1 passes stepLow and stepFlag
                // as the 3-byte and 4-byte bar counts, and layer 2 reads groupCount line blocks.
                // The remaining layer passes stepHigh, stepLow and stepFlag as the joints in the
                // last block, the 3-byte bars and the 4-byte bars, then calls finishLoad.
                if (entry.layer == 0) {
                    int barCount = stepHigh * 256 + stepLow;
                    readRowBars(entry, recordBuffer, pageOff, groupCount, barCount);
                } else if (entry.layer == 1) {
                    readMixedBars(entry, recordBuffer, pageOff, groupCount, stepLow, stepFlag);
                } else if (entry.layer == 2) {
                    readCompactBars(entry, recordBuffer, pageOff, groupCount);
                } else {
                    readTwoZoneBars(entry, recordBuffer, pageOff, groupCount, stepHigh, stepLow, stepFlag);
                    entry.finishLoad();
                }
            }
            updateLimits(model);
            model.readFrom(in1);
            output = model;
            in1.close();
            fis1.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads one paged record file and appends it to output. The 32-byte table record layout sits
     * at file offset 15, so table offset k is byte 15 + k: flags at 15, extra at 23, groupCount at
     * 26, name at 31 and date at 44 to 46. Bar data starts at 47 instead of on a page.
     */
    public void readPagedRecord() throws IOException {
        if (output == null) {
            return;
        }
        int size = fileLength(filePath);
        if (size <= 0) {
            return;
        }
        byte[] recData = new byte[size];
        if (readFileInto(filePath, recData, size) == 0) {
            return;
        }
        RebarHeader modelHeader = output.header;
        modelHeader.version = "XYZREBAR4.00";
        modelHeader.model = "XYZ-R650";
        ToneData entry = new ToneData();
        byte flags = recData[15];
        int layer = flags & 3;
        entry.layer = (byte) layer;
        if (layer == 0) {
            entry.layer = 3;
        } else if (layer == 3) {
            entry.layer = 0;
        }
        if ((flags >>> 2 & 1) == 1) {
            entry.direction = 0;
        } else {
            entry.direction = 2;
        }
        byte reservedHigh = recData[16];
        byte reservedLow = recData[17];
        if (recData[23] == 1) {
            entry.extra = 1;
        } else {
            entry.extra = 0;
        }
        groupCount = ByteConverter.getShort(recData, 26, true);
        stepHigh = recData[28];
        stepLow = recData[29];
        stepFlag = recData[30];
        int first = recData[31] & 0xff;
        String name = "" + alphabet.charAt(first);
        for (int i = 1; i < 6; i++) {
            byte ch = recData[31 + i];
            name = name + alphabet.charAt(ch);
        }
        entry.name = name;
        entry.code = name;
        int rowX = recData[37] & 0xff;
        entry.volumeEnvelope.rowIndex = (short) rowX;
        int groupX = recData[38] & 0xff;
        entry.volumeEnvelope.groupId = (short) groupX;
        if (entry.layer == 2) {
            int rowY = recData[39] & 0xff;
            entry.pitchEnvelope.rowIndex = (short) rowY;
            int groupY = recData[40] & 0xff;
            entry.pitchEnvelope.groupId = (short) groupY;
        }
        entry.rawDate = String.format("20%02x\u5e74%02x\u6708%02x\u65e5", Byte.valueOf(recData[46]), Byte.valueOf(recData[45]),
                Byte.valueOf(recData[44]));
        entry.date = formatDate((int) recData[46], (int) recData[45], (int) recData[44]);
        entry.loaded = 1;
        if (entry.layer == 0) {
            int barCount = stepHigh * 256 + stepLow;
            readRowBars(entry, recData, 47, groupCount, barCount);
        } else if (entry.layer == 1) {
            readMixedBars(entry, recData, 47, groupCount, stepLow, stepFlag);
        } else if (entry.layer == 2) {
            readCompactBars(entry, recData, 47, groupCount);
        } else {
            readTwoZoneBars(entry, recData, 47, groupCount, stepHigh, stepLow, stepFlag);
            entry.finishLoad();
        }
        // Both header counts grow by one for each appended entry.
        output.entries.add(entry);
        modelHeader.entryCount++;
        modelHeader.auxCount++;
    }

    /**
     * Reads one indexed record file and appends it to output. Bytes 17 and 18 hold the layer and
     * length as in an index entry, the record itself starts at 19 and its name at 21. A record
     * whose length exceeds the file, or does not exceed the head length, is dropped without being
     * appended.
     */
    public void readIndexedRecord() throws IOException {
        if (output == null) {
            return;
        }
        int size = fileLength(filePath);
        if (size <= 0) {
            return;
        }
        byte[] recData = new byte[size];
        if (readFileInto(filePath, recData, size) == 0) {
            return;
        }
        RebarHeader modelHeader = output.header;
        modelHeader.version = "XYZREBAR4.00";
        modelHeader.model = "XYZ-R800";
        ToneData entry = new ToneData();
        if ((recData[21] & 0xff) >>> 7 == 0) {
            entry.direction = 2;
        } else {
            entry.direction = 0;
        }
        int first = recData[21] & 0xff & 0x7f;
        String name = "" + alphabet.charAt(first);
        for (int i = 1; i < 6; i++) {
            byte ch = recData[21 + i];
            name = name + alphabet.charAt(ch);
        }
        entry.name = name;
        entry.code = name;
        entry.layer = (byte) ((recData[17] & 0xff) >>> 6);
        int recLen = (recData[17] & 0xff & 0x3f) * 256 + recData[18];
        if (recLen > size) {
            entry.nodeCount = 0;
            return;
        }
        int headLen;
        if (entry.layer == 2) {
            headLen = 13;
        } else {
            headLen = 11;
        }
        if (recLen <= headLen) {
            entry.nodeCount = 0;
            return;
        }
        // The date lies past the head as in readIndexedFile, shifted by the record start of 19.
        int datePos = headLen + 19;
        Object[] dateArgs = new Object[3];
        int yearPos = datePos + 5;
        dateArgs[0] = recData[yearPos];
        int monthPos = datePos + 4;
        dateArgs[1] = recData[monthPos];
        int dayPos = datePos + 3;
        dateArgs[2] = recData[dayPos];
        entry.rawDate = String.format("%04d-%02d-%02d", dateArgs);
        entry.date = formatDate((int) recData[yearPos], (int) recData[monthPos], (int) recData[dayPos]);
        entry.loaded = 1;
        if (entry.layer == 0) {
            readSimpleBars(entry, recData, 19, recLen);
        } else if (entry.layer == 1) {
            readAlternateBars(entry, recData, 19, recLen);
        } else {
            readDoubleBars(entry, recData, 19, recLen);
        }
        output.entries.add(entry);
        modelHeader.entryCount++;
        modelHeader.auxCount++;
    }

    /**
     * Reads a stream file into output. The first 15 bytes are a prefix, and only when bytes 11 and
     * 12 hold 27 and 6 is the rest passed to parseRecords, which appends entries and resets both
     * header counts to the entry total.
     */
    public void readStreamFile() throws IOException {
        if (output == null) {
            return;
        }
        int size = fileLength(filePath);
        if (size <= 0) {
            return;
        }
        byte[] fileData = new byte[size];
        int bodyLen = size - 15;
        byte[] body = new byte[bodyLen];
        if (readFileInto(filePath, fileData, size) == 0) {
            return;
        }
        // body is the file minus its prefix, so offsets in parseRecords count from byte 15 of the
        // file.
        for (int i = 0; i < bodyLen; i++) {
            body[i] = fileData[i + 15];
        }
        RebarHeader modelHeader = output.header;
        new ToneData();
        if (fileData[11] == 27 && fileData[12] == 6) {
            modelHeader.version = "XYZREBAR5.00";
            modelHeader.model = "XYZ-R660";
            parseRecords(output, body, bodyLen);
        }
    }

}
