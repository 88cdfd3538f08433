/*
 * Decodes several binary track-file layouts into Track sections, each holding Grid groups of
 * Section entries and, for some subtypes, Item extras, and appends them to the Document in
 * project. dispatchLoad picks a loader from loadMode. Each loader first reads its file into the
 * shared buffers (readHeader fills headerBuf, indexTable and dataBuf; readIndexFile fills infoBuf
 * and bodyBuf) or into a fresh array. It then decodes each section's header fields and hands the
 * body to a row parser chosen by subtype. filePath and project must be set before dispatchLoad
 * runs. calcGradeCode, findInterval, interpolateSpec and selectTable turn raw lengths into grade
 * codes using calibration packets from TableB to TableE.
 */
package com.fenvotia.parser.track;

import com.fenvotia.parser.codec.ByteConverter;
import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * readString, readShort, readInt and readByte come from DataStreamReader; every parser here writes
 * into the Track and Grid objects it is handed rather than returning them.
 */
public class ZrwReader extends DataStreamReader {
	/**
	 * Path passed to every loader; loadZrw and loadIndexed also open a sibling file, built by
	 * replacing the extension with ".ZRW" through baseName.
	 */
	public String filePath;
	/**
	 * Fixed 32-byte header whose first two bytes, big-endian, give groupCount.
	 */
	private byte[] headerBuf;
	/**
	 * Replaced in readHeader by an array of exactly bodyLength bytes; loadZrw reads section blocks
	 * from it using offsets taken from indexTable.
	 */
	private byte[] dataBuf;
	/**
	 * Holds (groupCount + 1) four-byte entries; the entry for group rc starts at 4 + 4 * rc, so
	 * the first four bytes are skipped.
	 */
	private byte[] indexTable;
	/**
	 * Starts at MAX_BODY_LEN bytes; readIndexFile swaps in an exact-size copy of everything after
	 * the index records.
	 */
	private byte[] bodyBuf;
	/**
	 * Index records of the indexed layout: a two-byte count followed by 32-byte records, so record
	 * rc starts at rc * 32 + 2.
	 */
	private byte[] infoBuf;
	private int groupCount;
	/**
	 * Shared by readHeader (file size minus index minus 32) and readIndexFile (file size minus
	 * indexLength); loadZrw uses it as an upper bound for block offsets.
	 */
	private int bodyLength;
	/**
	 * Byte length of the index part, count * 32 + 2; loadIndexed derives the section count back
	 * from it.
	 */
	private int indexLength;
	/**
	 * The three spacing values and rowCount are overwritten for each record and then passed
	 * straight to the row parser chosen for that record.
	 */
	private int spacing1;
	private int spacing2;
	private int spacing3;
	private int rowCount;
	private int reserved;
	/**
	 * Selects the loader in dispatchLoad; the default -1 matches no case, so dispatchLoad does
	 * nothing until it is set.
	 */
	public int loadMode;
	/**
	 * Destination document; the single-record loaders return early when it is null, while loadZrw
	 * and loadIndexed use it without a check.
	 */
	public Document project;
	public static final int ROW_SIZE = 32;
	public static final int DATE_OFFSET = 46;
	/**
	 * These finals have no initialiser here and are assigned in the static block below.
	 */
	public static final int ROW_BYTES;
	public static final int COLS_PER_ROW;
	public static final int GROUP_COLS;
	public static final int PAGE_LIMIT;
	public static final int HEAD_PAD;
	public static final int HEADER_SIZE;
	public static final int ENTRY_SIZE;
	public static final int INDEX_SIZE;
	public static final int INDEX_DATA_LEN;
	public static final int MAX_DATA_LEN;
	public static final int MAX_GROUPS;
	public static final int MAX_BODY_LEN;
	public static final int MAX_INFO_LEN;

	public static final int PAGE_SIZE;
	/**
	 * Forty characters; identifier bytes are used as indexes into this string, so any byte outside
	 * 0..39, including a negative one, makes charAt throw.
	 */
	public static String ALPHABET;
	/**
	 * Diameter per index 0..14; sizeToIndex performs the reverse lookup, for example 25 to 9.
	 */
	public static int[] DIAMETER_LEVELS;
	/**
	 * Same values as DIAMETER_LEVELS held as bytes; interpolateSpec compares them against 32.
	 */
	public static final byte[] DIAMETER_CODES;
	/**
	 * One entry per diameter index, each holding four head and four tail coefficients that
	 * interpolateSpec picks by t3Code.
	 */
	public static final ByteFields[] SPEC_TABLE;
	/**
	 * Ascending thresholds searched by lookupInterpolated; a raw value's position in this table,
	 * in tenths, becomes its level.
	 */
	int[] levelThresholds;

	// Maps a raw value onto the threshold table in tenths of a level, interpolating between neighbours.
	private int lookupInterpolated(final int value) {
		final int length = this.levelThresholds.length;
		// Values at or below the first threshold (13) come back unchanged rather than being scaled
		// to tenths.
		if (value <= this.levelThresholds[0]) {
			return value;
		}
		// Values at or above the last threshold (30000) saturate at ten times the table length.
		if (value >= this.levelThresholds[length - 1]) {
			return length * 10;
		}
		// Binary search keeping thresholds[indexLow] < value <= thresholds[indexHigh]; it stops
		// once the two indices are adjacent.
		int indexHigh = length - 1;
		int indexLow = 0;
		int step = indexLow + indexHigh;
		while (indexLow != step / 2) {
			if (value > this.levelThresholds[step / 2]) {
				indexLow = step / 2;
			} else {
				indexHigh = step / 2;
			}
			step = indexLow + indexHigh;
		}
		final int lower = this.levelThresholds[indexLow];
		// Because the loop leaves the indices adjacent, the final factor is 1, and this is just
		// the fraction of the gap covered. Example: value 41 lies between 40 (index 26) and 42
		// (index 27), so the fraction is 0.5 and the result is 26 * 10 + 5 = 265.
		final double resolution = (float) ((value - lower) * 1.0 / (this.levelThresholds[indexHigh] - lower))
				* (indexHigh - indexLow);
		final int result = indexLow * 10 + (int) (resolution * 10.0);
		return result;
	}

	static {
		// PAGE_SIZE matches the 4096 that loadZrw subtracts from each index offset.
		PAGE_SIZE = 4096;
		PAGE_LIMIT = 4096;
		ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-#_";
		DIAMETER_LEVELS = new int[] { 6, 8, 10, 12, 14, 16, 18, 20, 22, 25, 28, 32, 36, 40, 50 };
		DIAMETER_CODES = new byte[] { 6, 8, 10, 12, 14, 16, 18, 20, 22, 25, 28, 32, 36, 40, 50 };
		// The last three rows, for diameters 36, 40 and 50, are all zero; interpolateSpec returns
		// 0 for any diameter above 32 before reaching them.
		SPEC_TABLE = new ByteFields[] { new ByteFields(new byte[] { 2, 3, 4, 4 }, new byte[] { 2, 5, 7, 9 }),
				new ByteFields(new byte[] { 2, 3, 4, 4 }, new byte[] { 2, 5, 7, 9 }),
				new ByteFields(new byte[] { 2, 3, 4, 4 }, new byte[] { 2, 5, 7, 9 }),
				new ByteFields(new byte[] { 2, 3, 4, 4 }, new byte[] { 2, 5, 7, 9 }),
				new ByteFields(new byte[] { 1, 2, 3, 3 }, new byte[] { 2, 4, 7, 8 }),
				new ByteFields(new byte[] { 2, 3, 4, 4 }, new byte[] { 1, 4, 6, 7 }),
				new ByteFields(new byte[] { 1, 2, 3, 3 }, new byte[] { 1, 3, 5, 7 }),
				new ByteFields(new byte[] { 2, 2, 2, 3 }, new byte[] { 2, 3, 4, 6 }),
				new ByteFields(new byte[] { 1, 2, 2, 3 }, new byte[] { 1, 3, 4, 5 }),
				new ByteFields(new byte[] { 1, 2, 3, 3 }, new byte[] { 2, 3, 4, 5 }),
				new ByteFields(new byte[] { 1, 2, 2, 2 }, new byte[] { 1, 2, 3, 4 }),
				new ByteFields(new byte[] { 1, 2, 2, 2 }, new byte[] { 1, 2, 3, 4 }),
				new ByteFields(new byte[] { 0, 0, 0, 0 }, new byte[] { 0, 0, 0, 0 }),
				new ByteFields(new byte[] { 0, 0, 0, 0 }, new byte[] { 0, 0, 0, 0 }),
				new ByteFields(new byte[] { 0, 0, 0, 0 }, new byte[] { 0, 0, 0, 0 }) };
		// A row is 528 bytes, which fits 132 four-byte values (COLS_PER_ROW, used by
		// parseGridRows) or 175 three-byte values (GROUP_COLS, 525 bytes, used by
		// parseRowsWithTail).
		ROW_BYTES = 528;
		COLS_PER_ROW = 132;
		GROUP_COLS = 175;
		HEAD_PAD = 15;
		HEADER_SIZE = 32;
		ENTRY_SIZE = 4;
		// 4064 is one 4096-byte page minus the 32-byte header.
		INDEX_SIZE = 4064;
		INDEX_DATA_LEN = 4064;
		// 28672 is seven 4096-byte pages; readHeader rejects bodies at or above this size.
		MAX_DATA_LEN = 28672;
		MAX_GROUPS = 10;
		// Upper bound (exclusive) on the body size that readIndexFile accepts.
		MAX_BODY_LEN = 2138410;
		MAX_INFO_LEN = 23042;
	}

	/**
	 * Buffers are allocated at their maximum sizes up front, so the parsers have arrays to index
	 * even before any file has been read.
	 */
	public ZrwReader() {
		this.headerBuf = new byte[ZrwReader.HEADER_SIZE];
		this.dataBuf = new byte[ZrwReader.MAX_DATA_LEN];
		this.indexTable = new byte[ZrwReader.INDEX_SIZE];
		this.bodyBuf = new byte[ZrwReader.MAX_BODY_LEN];
		this.infoBuf = new byte[ZrwReader.MAX_INFO_LEN];
		this.levelThresholds = new int[] { 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
				32, 33, 34, 35, 36, 37, 38, 40, 42, 43, 44, 45, 47, 48, 49, 51, 52, 55, 56, 57, 58, 61, 63, 66, 68, 70,
				72, 74, 77, 80, 83, 85, 87, 90, 94, 96, 100, 101, 104, 108, 110, 113, 121, 126, 130, 133, 138, 150,
				154, 164, 170, 180, 184, 193, 198, 208, 224, 230, 242, 248, 259, 273, 282, 294, 303, 318, 338, 348,
				364, 376, 393, 420, 432, 452, 470, 489, 536, 558, 586, 604, 633, 680, 704, 742, 770, 808, 870, 899,
				951, 988, 1042, 1126, 1165, 1237, 1288, 1359, 1484, 1550, 1645, 1709, 1811, 1977, 2051, 2181, 2285, 2429,
				2702, 2832, 3035, 3165, 3373, 3717, 3873, 4135, 4346, 4666, 5140, 5394, 5780, 6034, 6486, 7265, 7645,
				8222, 8654, 9274, 10522, 11116, 11993, 12622, 13754, 15385, 16234, 17415, 18303, 19418, 21013, 21862,
				23451, 24205, 25416, 27371, 28324, 29341, 30000 };
		this.bodyBuf = new byte[ZrwReader.MAX_BODY_LEN];
		this.groupCount = 0;
		this.bodyLength = 0;
		// -1 is chosen so that dispatchLoad matches no case until a caller sets a mode.
		this.loadMode = -1;
		this.project = null;
	}

	public void readAll() {
	}

	/**
	 * Adds a diameter- and mode-dependent correction to a grade. Up to grade 37 the full
	 * coefficient is added; above it the correction shrinks linearly towards zero at maxCol.
	 * Example: coefficient 5, maxCol 47 and value 42 give scaled 5 * 5 / 10 = 2.5, raw 3 and
	 * result 2, so 44 is returned. At value 47, raw equals 5, the correction is 0, and 47 is
	 * returned.
	 */
	public byte interpolateSpec(final byte t2Code, final byte t1Code, final byte t3Code, final byte diamIdx,
			final byte elemType, final byte value) {
		// diamIdx is an index into DIAMETER_CODES; indexes 12 to 14 (36, 40, 50) give a result of
		// 0, not the unchanged value.
		final byte diameter = ZrwReader.DIAMETER_CODES[diamIdx];
		if (diameter > 32) {
			return 0;
		}
		// calcGradeCode, the caller shown here, only reaches this after its own null check on the
		// same table lookup.
		final Packet table = this.selectTable(t2Code, t1Code, diamIdx);
		byte[] curve;
		byte maxCol;
		// elemType 0 uses the head curve and the small block's last grade; 1 uses the tail curve
		// and the large block's last grade; any other value yields 0.
		if (elemType == 0) {
			curve = ZrwReader.SPEC_TABLE[diamIdx].head;
			maxCol = table.smallBlock.lastGrade;
		} else {
			if (elemType != 1) {
				return 0;
			}
			curve = ZrwReader.SPEC_TABLE[diamIdx].tail;
			maxCol = table.largeBlock.lastGrade;
		}
		byte coefficient;
		// t3Code 100, 80, 60 and 40 map to curve positions 0, 1, 2 and 3; any other code yields 0.
		switch (t3Code) {
		case 80: {
			coefficient = curve[1];
			break;
		}
		case 100: {
			coefficient = curve[0];
			break;
		}
		case 40: {
			coefficient = curve[3];
			break;
		}
		case 60: {
			coefficient = curve[2];
			break;
		}
		default:
			return 0;
		}
		byte result = 0;
		if (value <= 37) {
			result = coefficient;
		} else {
			final double scaled = (float) (value - 37)
					* (float) (coefficient * 1.0 / (maxCol - 37.0));
			// Adding 0.5 before truncation rounds the non-negative correction to the nearest whole
			// step.
			final byte raw = (byte) (int) (scaled + 0.5);
			// A correction that reaches or exceeds the coefficient leaves result at 0, so the
			// adjustment never goes negative.
			if (coefficient > raw) {
				result = (byte) (coefficient - raw);
			}
		}
		// The sum is cast back to byte, so values above 127 wrap.
		return (byte) (value + result);
	}

	/**
	 * which chooses the primary (0) or secondary envelope's diameter and groupType chooses the
	 * large (1) or small (0) calibration block. The raw length is first matched to a grade by
	 * findInterval; that grade is then corrected by interpolateSpec only when it is in range and
	 * this envelope qualifies.
	 */
	public byte calcGradeCode(final Track section, final byte which, final byte groupType,
			final int rawLength) {
		final byte code = (byte) this.sizeToIndex(
				(which == 0) ? section.primaryEnvelope.code : section.secondaryEnvelope.code);
		final Packet table = this.selectTable(section.modeC, section.modeB, code);
		// Any groupType other than 0 or 1 leaves both bounds at 0; findInterval then returns 0,
		// and interpolateSpec returns 0 for it as well.
		if (table == null) { // no calibration curve in the project (TableB to TableE): grade 0
			return 0;
		}
		int interpolation = 0;
		byte minVal = 0;
		byte maxVal = 0;
		if (groupType == 1) {
			minVal = table.largeBlock.firstGrade;
			maxVal = table.largeBlock.lastGrade;
		} else if (groupType == 0) {
			minVal = table.smallBlock.firstGrade;
			maxVal = table.smallBlock.lastGrade;
		}
		final byte result = this.findInterval(table, groupType, rawLength);
		// modeA 120 disables the correction, as does a grade outside the block's first..last
		// range; findInterval's 0 for out-of-range lengths falls below any positive firstGrade.
		if (section.modeA != 120 && result >= minVal && result <= maxVal) {
			// For subtypes 2, 4 and 6, where a section has two envelopes, only one of them is
			// corrected.
			if (section.subtype == 2 || section.subtype == 4 || section.subtype == 6) {
				int order = 0;
				// order 1 means the primary envelope ranks first: it has the larger diameter code,
				// or equal codes and a kind at least as large. order 2 means the secondary ranks
				// first. Every pair ends with order 1 or 2.
				if (section.primaryEnvelope.code > section.secondaryEnvelope.code) {
					order = 1;
				} else if (section.primaryEnvelope.code < section.secondaryEnvelope.code) {
					order = 2;
				} else if (section.primaryEnvelope.kind < section.secondaryEnvelope.kind) {
					order = 2;
				} else if (section.primaryEnvelope.kind >= section.secondaryEnvelope.kind) {
					order = 1;
				}
				// The envelope that ranks first gets the correction. Example: primary 16 and
				// secondary 12 give order 1, so which 0 is corrected and which 1 is not.
				interpolation = ((which == 0) ? ((order != 2) ? 1 : 0) : ((order != 1) ? 1 : 0));
			} else {
				interpolation = 1;
			}
		}
		return (interpolation == 1) ? this.interpolateSpec(section.modeC, section.modeB, section.modeA, code, groupType, result)
				: result;
	}

	/**
	 * Returns the 1-based grade whose breakpoint length is nearest to value, or 0 when value is
	 * not strictly between the block's minLength and maxLength. low and high start as the 0-based
	 * first and last grades.
	 */
	public static byte findInterval(final Packet table, final byte groupType, final int value) {
		short[] breakpoints = null;
		byte low = 0;
		byte high = 0;
		short maxVal = 0;
		short minVal = 0;
		if (groupType == 1) {
			breakpoints = table.largeBlock.lengths;
			low = (byte) (table.largeBlock.firstGrade - 1);
			high = (byte) (table.largeBlock.lastGrade - 1);
			maxVal = table.largeBlock.maxLength;
			minVal = table.largeBlock.minLength;
		} else if (groupType == 0) {
			breakpoints = table.smallBlock.lengths;
			low = (byte) (table.smallBlock.firstGrade - 1);
			high = (byte) (table.smallBlock.lastGrade - 1);
			maxVal = table.smallBlock.maxLength;
			minVal = table.smallBlock.minLength;
		}
		if (value >= maxVal || value <= minVal) {
			return 0;
		}
		// Binary search over a descending breakpoint table.
		int mid = low + high;
		// Invariant: breakpoints[low] >= value > breakpoints[high]. The loop ends when high is at
		// most one step above low; probe is cast to byte, so indexes are limited to 127.
		while (low != (byte) (mid / 2)) {
			final byte probe = (byte) (mid / 2);
			if (value > breakpoints[probe]) {
				high = probe;
			} else {
				low = probe;
			}
			mid = low + high;
		}
		// Picks the nearer neighbour; on a tie the higher index (shorter length) wins.
		if (breakpoints[low] - value >= value - breakpoints[high]) {
			++low;
		}
		final byte colCount = (groupType == 1) ? table.largeBlock.lastGrade : table.smallBlock.lastGrade;
		final byte seek = (byte) (colCount - 1);
		byte idx = low;
		// Walks forward over a run of breakpoints that do not strictly descend, stopping at the
		// first drop or at the last grade.
		while (idx < seek) {
			if (breakpoints[idx] > breakpoints[idx + 1]) {
				break;
			}
			++idx;
		}
		// The grade is the middle of that run, converted back to 1-based. Example: with
		// breakpoints 300, 300, 280 at indexes 4, 5, 6 and low = 4, idx stops at 5 and the result
		// is (4 + 5) / 2 + 1 = 5.
		final byte result = (byte) ((low + idx) / 2 + 1);
		return result;
	}

	/**
	 * Returns 1 when header, index and body were all read, and 0 otherwise; any exception during
	 * opening or reading also gives 0. Example: a 5000-byte file with groupCount 3 has a 16-byte
	 * index and a body of 5000 - 16 - 32 = 4952 bytes.
	 */
	public int readHeader(final String path) throws IOException {
		int status = 1;
		DataInputStream ds = null;
		try {
			final FileInputStream fs = new FileInputStream(path);
			ds = new DataInputStream(fs);
			// The file size is read separately because the body length is derived from it rather
			// than stored in the header.
			final int size = (int) new File(path).length();
			ds.read(this.headerBuf);
			this.groupCount = (this.headerBuf[0] & 0xFF) * 256 + (this.headerBuf[1] & 0xFF);
			int indexLen;
			// With no groups, status becomes 0, but the body is still sized and read below.
			if (this.groupCount > 0) {
				indexLen = (this.groupCount + 1) * 4;
				this.indexTable = new byte[indexLen];
				ds.read(this.indexTable);
			} else {
				status = 0;
				indexLen = 0;
			}
			this.bodyLength = size - indexLen - 32;
			// The body must be non-empty and below MAX_DATA_LEN; otherwise dataBuf keeps its
			// previous contents and status is 0.
			if (this.bodyLength > 0 && this.bodyLength < ZrwReader.MAX_DATA_LEN) {
				this.dataBuf = new byte[this.bodyLength];
				ds.read(this.dataBuf);
			} else {
				status = 0;
			}
		} catch (Exception e) {
			status = 0;
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
		return status;
	}

	/**
	 * Fills buf from the start of the file in one read; returns 0 only if opening or reading
	 * throws.
	 */
	public int readFileBytes(final String path, final byte[] buf, final int pad) throws IOException {
		DataInputStream ds = null;
		try {
			final FileInputStream fs = new FileInputStream(path);
			ds = new DataInputStream(fs);
			ds.read(buf);
		} catch (Exception e) {
			return 0;
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
		return 1;
	}

	/**
	 * Reverse of DIAMETER_LEVELS. Sizes 6 and any size not listed both map to index 0.
	 */
	public static int sizeToIndex(final short size) {
		int idx = 0;
		switch (size) {
		case 8: {
			idx = 1;
			break;
		}
		case 10: {
			idx = 2;
			break;
		}
		case 12: {
			idx = 3;
			break;
		}
		case 14: {
			idx = 4;
			break;
		}
		case 16: {
			idx = 5;
			break;
		}
		case 18: {
			idx = 6;
			break;
		}
		case 20: {
			idx = 7;
			break;
		}
		case 22: {
			idx = 8;
			break;
		}
		case 25: {
			idx = 9;
			break;
		}
		case 28: {
			idx = 10;
			break;
		}
		case 32: {
			idx = 11;
			break;
		}
		case 36: {
			idx = 12;
			break;
		}
		case 40: {
			idx = 13;
			break;
		}
		case 50: {
			idx = 14;
			break;
		}
		}
		return idx;
	}

	/**
	 * Returns 1 when buf holds FE FE at pos and pos + 1; callers must keep pos + 1 inside buf.
	 */
	public int isMarkerAt(final byte[] buf, final int pos) {
		final int first = buf[pos] & 0xFF;
		final int second = buf[pos + 1] & 0xFF;
		if (first == 254 && second == 254) {
			return 1;
		}
		return 0;
	}

	/**
	 * Scans from pos for the four bytes 00 FF 00 FF and returns the index of their last byte, so a
	 * match starting at 10 returns 13. Returns -1 when none starts before limit - 4.
	 */
	public int findSeparator(final byte[] buf, int pos, final int limit) {
		final int[] bytes = new int[4];
		while (pos < limit - 4) {
			bytes[0] = (buf[pos] & 0xFF);
			bytes[1] = (buf[pos + 1] & 0xFF);
			bytes[2] = (buf[pos + 2] & 0xFF);
			bytes[3] = (buf[pos + 3] & 0xFF);
			if (bytes[0] == 0 && bytes[1] == 255 && bytes[2] == 0 && bytes[3] == 255) {
				return pos + 3;
			}
			++pos;
		}
		return -1;
	}

	/**
	 * Reads one group's records starting at pos according to the section subtype and returns the
	 * position where parseGroups should continue, less 2. An unknown subtype adds nothing and
	 * returns 0. Reading stops at an FF FF pair or at a record whose position exceeds limit.
	 */
	public int parseRecords(final byte[] buf, final Track section, final Grid group, int pos,
			final int limit) {
		int idx = 0;
		switch (section.subtype) {
		case 1:
		case 2: {
			while (true) {
				final Section e = new Section();
				final Item quad = new Item();
				// Subtypes 1 and 2 use three-byte records: a big-endian length followed by a grade
				// byte.
				final int ridx = (buf[pos] << 8 & 0xFF00) + (buf[pos + 1] & 0xFF);
				if (ridx == 65535) {
					break;
				}
				quad.position = ridx;
				if (quad.position > limit) {
					break;
				}
				quad.index = (short) idx;
				e.length = (buf[pos] << 8 & 0xFF00) + (buf[pos + 1] & 0xFF);
				e.endIndex = buf[pos + 2];
				group.entries.add(e);
				pos += 3;
				++idx;
			}
			// parseGroups adds 2 to the returned value, so its scan resumes at the byte where this
			// loop stopped.
			pos -= 2;
			group.count = (short) idx;
			break;
		}
		case 0: {
			while (true) {
				final Section e = new Section();
				// Subtype 0 advances one byte per entry and stores that byte as the grade, while
				// still testing two bytes for the FF FF end.
				final int ridx = (buf[pos] & 0xFF) << 8 | (buf[pos + 1] & 0xFF);
				if (ridx == 65535) {
					break;
				}
				e.startIndex = (short) idx;
				e.endIndex = buf[pos];
				group.entries.add(e);
				++idx;
				++pos;
			}
			group.count = (short) idx;
			break;
		}
		case 3:
		case 4: {
			idx = 0;
			int extraCount = 0;
			while (true) {
				final Section e = new Section();
				final Item quad = new Item();
				// Subtypes 3 and 4 use eight-byte records: a 15-bit position whose high bit is a
				// flag, then three-byte offset and size fields that are summed into the length.
				final int ridx = (buf[pos] << 8) + (buf[pos + 1] & 0xFF);
				if (ridx == 65535) {
					break;
				}
				quad.position = (short) (ridx & 0x7FFF);
				if (quad.position > limit) {
					break;
				}
				quad.offset = (buf[pos + 2] << 16) + (buf[pos + 3] << 8)
						+ (buf[pos + 4] & 0xFF);
				quad.size = (buf[pos + 5] << 16) + (buf[pos + 6] << 8) + (buf[pos + 7] & 0xFF);
				quad.length = quad.offset + quad.size;
				final int rawLength = quad.length;
				// The stored length is the level from lookupInterpolated, but the flagged entry's
				// grade below is computed from the raw sum.
				quad.length = this.lookupInterpolated(quad.length);
				// High bit marks a record that also becomes an entry.
				if ((ridx & 0x8000) == 0x8000) {
					e.startIndex = (short) extraCount;
					e.length = quad.position;
					e.endIndex = (short) this.calcGradeCode(section, group.kind, group.option,
							rawLength);
					group.entries.add(e);
					++extraCount;
				}
				quad.index = (short) idx;
				++idx;
				group.extras.add(quad);
				pos += 8;
			}
			for (int i = 0; i < group.entries.size() - 1; ++i) {
				final Section e = group.entries.get(i);
				if (i != 0) {
					final int previous = e.length;
				}
				final int following = group.entries.get(i + 1).length;
				final int current = e.length;
				final int currentAgain = e.length;
			}
			// Steps back 7 bytes from the terminator; parseGroups then adds its 2.
			pos -= 7;
			group.count = (short) extraCount;
			group.extraCount = (short) idx;
			break;
		}
		default:
			return idx;
		}
		// Only handled subtypes reach this point, so the default case never attaches the group to
		// the section.
		section.segments.add(group);
		return pos;
	}

	/**
	 * pos is the index returned by findSeparator, so the fields below are read at fixed distances
	 * from the separator's last byte.
	 */
	public void parseHeaderBlock(final byte[] buf, final Track section, int pos) {
		section.identifier = "";
		for (int i = 0; i < 8; ++i) {
			// The eight identifier bytes are indexes into ALPHABET, not characters.
			section.identifier += ZrwReader.ALPHABET.charAt(buf[pos + i + 3]);
		}
		section.title = section.identifier;
		section.subtype = buf[pos + 11];
		// Subtype codes 2 and 3 are swapped between the file and the Track; all other codes pass
		// through unchanged.
		if (section.subtype == 2) {
			section.subtype = 3;
		} else if (section.subtype == 3) {
			section.subtype = 2;
		}
		// Both strings take the year as an offset from 2000; vendor uses the month minus one and
		// is not adjusted when that gives 0.
		section.serial = String.format("%4d\u5e74%2d\u6708%2d\u65e5", buf[pos + 12] + 2000,
				buf[pos + 13], buf[pos + 14]);
		section.vendor = String.format("%4d\u5e74%2d\u6708%2d\u65e5", buf[pos + 12] + 2000,
				buf[pos + 13] - 1, buf[pos + 14]);
		section.typeId = 1;
		// These bytes are indexes into DIAMETER_LEVELS; the diameter itself is stored as the code.
		section.primaryEnvelope.code = (short) (ZrwReader.DIAMETER_LEVELS[buf[pos + 22]] & 0xFF);
		section.secondaryEnvelope.code = (short) (ZrwReader.DIAMETER_LEVELS[buf[pos + 22 + 1]] & 0xFF);
		section.primaryEnvelope.kind = (short) (buf[pos + 22 + 2] & 0xFF);
		section.secondaryEnvelope.kind = (short) (buf[pos + 22 + 3] & 0xFF);
		if (buf[pos + 22 + 4] == 1) {
			section.kind = 0;
		} else {
			section.kind = 2;
		}
		section.rank = buf[pos + 22 + 5];
		section.modeA = buf[pos + 22 + 6];
		section.modeB = buf[pos + 22 + 7];
		section.modeC = buf[pos + 22 + 8];
		section.modeD = buf[pos + 22 + 9];
		// A modeD byte of -1 is stored as 0, and modeE and modeF are then left untouched.
		if (section.modeD == -1) {
			section.modeD = 0;
		} else {
			section.modeE = buf[pos + 22 + 10];
			section.modeF = buf[pos + 22 + 11];
		}
	}

	/**
	 * Moves the date back one month and clamps the day to fit. Month 1 (or 0) becomes December of
	 * the previous year. Day 31 in April, June, September or November becomes 30, and 29 February
	 * becomes 28. Callers pass the raw year byte, so (24, 1, 15) gives "0023-12-15".
	 */
	public String formatDate(int y, int mon, int d) {
		int m = mon - 1;
		if (m <= 0) {
			m = 12;
			--y;
		}
		if ((m == 4 || m == 6 || m == 9 || m == 11) && d == 31) {
			d = 30;
		}
		if (m == 2 && d == 29) {
			d = 28;
		}
		return String.format("%04d-%02d-%02d", y, m, d);
	}

	/**
	 * startX is set 10 past the larger of maxIndex and maxExtent, and startY 10 below the smaller
	 * of minIndex and minExtent. Example: maxima 120 and 150 give startX 160; minima 5 and -3 give
	 * startY -13.
	 */
	public void updateBounds(final Document proj) {
		final int maxIndex = proj.maxIndex();
		final int maxExtent = proj.maxExtent();
		final int mx = (maxIndex > maxExtent) ? maxIndex : maxExtent;
		proj.header.startX = (short) (mx + 10);
		final int minIndex = proj.minIndex();
		final int minExtent = proj.minExtent();
		final int my = (minIndex > minExtent) ? minExtent : minIndex;
		proj.header.startY = (short) (my - 10);
	}

	/**
	 * Each 00 FF 00 FF separator starts a new Track. From the separator, a chain of offsets leads
	 * from one group head (FE FE) to the next until an offset of 0 or an FF FF or 00 FF value at
	 * the target. A Track is added to proj only if at least one group head was found for it.
	 */
	public void parseGroups(final Document proj, final byte[] buf, final int limit) {
		new Grid();
		int pos = 0;
		int found = 0;
		while (pos < limit - 3) {
			final int separator = this.findSeparator(buf, pos, limit);
			if (separator == -1) {
				++pos;
				continue;
			}
			final Track s = new Track();
			this.parseHeaderBlock(buf, s, separator);
			// The offset is a 31-bit big-endian value; like every later chain offset it is
			// measured from the first byte of the separator (separator - 3).
			int offset = ((buf[separator + 17 + 1] & 0xFF) << 24 & Integer.MAX_VALUE)
					+ ((buf[separator + 17 + 2] & 0xFF) << 16)
					+ ((buf[separator + 17 + 3] & 0xFF) << 8)
					+ (buf[separator + 17 + 4] & 0xFF);
			if (offset > limit) {
				break;
			}
			int scanning = 1;
			short grCount = 0;
			while (offset != 0 && offset < limit - 3) {
				final int at = separator - 3 + offset;
				final int idx = (buf[at] << 8 & 0xFF00) + (buf[at + 1] & 0xFF);
				// An FF FF or 00 FF value where a group head is expected ends this section's
				// chain.
				if (idx == 65535 || idx == 255) {
					break;
				}
				int headFound = this.isMarkerAt(buf, at);
				int gapWarn = 0;
				// No group head at the expected offset: scan forward for the next one.
				while (headFound == 0 && scanning == 1) {
					if (gapWarn == 0) {
						gapWarn = 1;
					}
					if (pos >= limit - 1) {
						scanning = 0;
						break;
					}
					headFound = this.isMarkerAt(buf, pos);
					++pos;
				}
				if (scanning == 0) {
					break;
				}
				if (headFound != 0) {
					final Grid group = new Grid();
					found = (found == 0) ? 1 : found;
					int next;
					// When the head was at the expected place the group fields follow it; after a
					// forward search they start one byte past the stopping position.
					if (gapWarn == 0) {
						next = at + 2;
					} else {
						next = pos + 1;
					}
					offset = ((buf[next] & 0xFF) << 24 & Integer.MAX_VALUE)
							+ ((buf[next + 1] & 0xFF) << 16)
							+ ((buf[next + 2] & 0xFF) << 8)
							+ (buf[next + 3] & 0xFF);
					int aoff = next + 4;
					group.ratioA = buf[aoff];
					++aoff;
					// The stored ratioB is the file byte plus one, and subtype 4 names use this
					// adjusted value, for example "Y3".
					group.ratioB = (byte) (buf[aoff] + 1);
					++aoff;
					group.kind = buf[aoff];
					++aoff;
					if (s.subtype == 2) {
						if (group.kind == 1) {
							group.name = "Y";
						}
					} else if (s.subtype == 4) {
						if (group.kind == 1) {
							group.name = "Y";
						} else {
							group.name = "X";
						}
						group.name = group.name.substring(0, 1) + String.format("%d", group.ratioB);
					}
					group.option = buf[aoff];
					++aoff;
					final int ncount = ((buf[aoff] & 0xFF) << 8) + (buf[aoff + 1] & 0xFF);
					// Subtypes 3 and 4 keep the group size in extraCount, because their records
					// become extras; for the others parseRecords later replaces count with the
					// number of records actually read.
					if (s.subtype == 3 || s.subtype == 4) {
						group.extraCount = ncount;
					} else {
						group.count = ncount;
					}
					if (group.kind == 0) {
						s.primaryEnvelope.sizeValue = ncount;
						// The third byte is a percentage of the group size, so size 200 with byte
						// 15 gives depth 30.
						s.primaryEnvelope.depth = (short) (ncount * buf[aoff + 2] * 0.01);
						s.primaryEnvelope.layer = buf[aoff + 3];
						s.primaryEnvelope.group = buf[aoff + 4];
						s.primaryEnvelope.ratio = buf[aoff + 5];
						s.primaryEnvelope.widthValue = 1;
						s.primaryEnvelope.heightValue = 200;
					} else {
						s.secondaryEnvelope.sizeValue = ncount;
						s.secondaryEnvelope.depth = (short) (ncount * buf[aoff + 2] * 0.01);
						s.secondaryEnvelope.layer = buf[aoff + 3];
						s.secondaryEnvelope.group = buf[aoff + 4];
						s.secondaryEnvelope.ratio = buf[aoff + 5];
						s.secondaryEnvelope.widthValue = 1;
						s.secondaryEnvelope.heightValue = 200;
					}
					// recLen is passed to parseRecords as the limit that record positions may not
					// exceed.
					final int recLen = ((buf[aoff + 6] & 0xFF) << 8) + (buf[aoff + 7] & 0xFF);
					aoff += 8;
					final int end = this.parseRecords(buf, s, group, aoff, recLen);
					final byte[] chunk = { buf[end], buf[end + 1] };
					pos = end + 2;
					grCount = s.segmentCount = (short) (grCount + 1);
				}
			}
			// Guarantees forward progress when the chain left pos at or before this separator.
			if (pos <= separator) {
				pos = separator + 1;
			}
			if (found != 0) {
				proj.sections.add(s);
				found = 0;
			}
		}
		// Both header counts are set to the full size of proj.sections, which includes sections
		// already present before this call.
		proj.header.sectionCount = (proj.header.rowCount = (short) proj.sections.size());
	}

	/**
	 * Builds a single X01 group for subtype 0. Entries start 17 bytes into the block and run until
	 * base - 2, where base is the block length. An FE byte introduces a three-byte entry (width,
	 * grade); any other byte is itself the grade. The secondary envelope is cleared because this
	 * layout has only one.
	 */
	public void parseSummaryBlock(final Track section, final byte[] buf, final int start,
			final int base) {
		section.primaryEnvelope.code = buf[start + 8];
		section.primaryEnvelope.index = 100;
		section.primaryEnvelope.kind = buf[start + 9];
		final byte option = buf[start + 10];
		section.segmentCount = 1;
		section.segments.add(new Grid());
		final Grid grid = section.segments.get(0);
		grid.name = "X01";
		grid.kind = 0;
		int offset1 = 17;
		int rcCount = 0;
		while (offset1 < base - 2) {
			final byte marker = buf[start + offset1];
			final Section sec = new Section();
			if ((marker & 0xFF) == 254) {
				sec.startIndex = (short) rcCount;
				sec.width = buf[start + offset1 + 1];
				sec.endIndex = buf[start + offset1 + 2];
				sec.length = 0;
				sec.weight = 0;
				sec.height = 0;
				sec.flag = 0;
				offset1 += 3;
			} else {
				sec.startIndex = (short) rcCount;
				sec.endIndex = marker;
				sec.width = 0;
				sec.length = 0;
				sec.weight = 0;
				sec.height = 0;
				sec.flag = 0;
				++offset1;
			}
			grid.entries.add(sec);
			++rcCount;
		}
		grid.count = (short) rcCount;
		section.primaryEnvelope.sizeValue = (short) rcCount;
		section.secondaryEnvelope.index = 0;
		section.secondaryEnvelope.kind = 0;
		section.secondaryEnvelope.code = 0;
		section.secondaryEnvelope.sizeValue = 0;
	}

	/**
	 * Reads exactly base entries using the same FE / plain-byte encoding as parseSummaryBlock.
	 * Heights are grades relative to the primary envelope's kind; offset is not used.
	 */
	public void parseFixedRows(Track section, final byte[] buf, int start, final int offset,
			final int base) {
		section.segmentCount = 1;
		section.segments.add(new Grid());
		final Grid grid = section.segments.get(0);
		grid.name = "X01";
		grid.kind = 0;
		final short count = (short) base;
		grid.count = count;
		section.primaryEnvelope.sizeValue = count;
		for (int i = 0; i < base; ++i) {
			final byte marker = buf[start];
			final Section sec = new Section();
			if ((marker & 0xFF) == 254) {
				sec.startIndex = (short) i;
				sec.width = buf[start + 1];
				sec.endIndex = buf[start + 2];
				sec.weight = 0;
				sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
				sec.flag = 0;
				sec.length = 0;
				grid.entries.add(sec);
				start += 3;
			} else {
				sec.startIndex = (short) i;
				sec.width = 0;
				sec.endIndex = marker;
				sec.weight = 0;
				sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
				sec.flag = 0;
				sec.length = 0;
				grid.entries.add(sec);
				++start;
			}
		}
	}

	/**
	 * rc rows of ROW_BYTES each; the first rows hold up to 175 three-byte entries (length, grade),
	 * and when tail is positive the last row instead holds tail four-byte entries (length, width,
	 * grade). Example: rc 3, cols 200, tail 4 gives row 0 with 175 entries, row 1 with 25 and row
	 * 2 with the 4 tail entries, 204 in total.
	 */
	public void parseRowsWithTail(Track section, final byte[] buf, int base, final int rc,
			final int cols, final int tail) {
		section.segmentCount = 1;
		section.segments.add(new Grid());
		final Grid g0 = section.segments.get(0);
		g0.name = "X01";
		g0.kind = 0;
		g0.count = (short) (cols + tail);
		section.primaryEnvelope.sizeValue = g0.count;
		// With a single row, every column entry is read straight from base and the outer row loop
		// is skipped.
		if (rc != 1) {
			int r;
			if (tail > 0) {
				r = rc - 1;
			} else {
				r = rc;
			}
			// Every row before the last data row is full, so it holds exactly GROUP_COLS entries.
			for (int i = 0; i < r - 1; ++i) {
				for (int j = 0; j < ZrwReader.GROUP_COLS; ++j) {
					final Section sec = new Section();
					sec.startIndex = (short) (i * ZrwReader.GROUP_COLS + j);
					sec.width = 0;
					sec.length = ByteConverter.readShortAt(buf,
							base + i * ZrwReader.ROW_BYTES + j * 3, true);
					sec.endIndex = buf[base + i * ZrwReader.ROW_BYTES + j * 3 + 2];
					sec.weight = 0;
					sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
					sec.flag = 0;
					g0.entries.add(sec);
				}
			}
			for (int i = 0; i < cols - (r - 1) * ZrwReader.GROUP_COLS; ++i) {
				final Section sec = new Section();
				sec.startIndex = (short) ((r - 1) * ZrwReader.GROUP_COLS + i);
				sec.width = 0;
				sec.length = ByteConverter.readShortAt(buf,
						base + (r - 1) * ZrwReader.ROW_BYTES + i * 3, true);
				sec.endIndex = buf[base + (r - 1) * ZrwReader.ROW_BYTES + i * 3 + 2];
				sec.weight = 0;
				sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
				sec.flag = 0;
				g0.entries.add(sec);
			}
		} else {
			for (int i = 0; i < cols; ++i) {
				final Section sec = new Section();
				sec.startIndex = (short) i;
				sec.width = 0;
				sec.length = ByteConverter.readShortAt(buf, base + i * 3, true);
				sec.endIndex = buf[base + i * 3 + 2];
				sec.weight = 0;
				sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
				sec.flag = 0;
				g0.entries.add(sec);
			}
		}
		// The tail row is always row rc - 1, whether or not the column rows use it.
		for (int i = 0; i < tail; ++i) {
			final Section sec = new Section();
			sec.startIndex = (short) (cols + i);
			sec.length = ByteConverter.readShortAt(buf, base + (rc - 1) * ZrwReader.ROW_BYTES + i * 4,
					true);
			sec.width = buf[base + (rc - 1) * ZrwReader.ROW_BYTES + i * 4 + 2];
			sec.endIndex = buf[base + (rc - 1) * ZrwReader.ROW_BYTES + i * 4 + 3];
			sec.weight = 0;
			sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
			sec.flag = 0;
			g0.entries.add(sec);
		}
		// Tail entries are appended after the column entries, and sortEntries is then called on
		// the combined list.
		g0.sortEntries();
	}

	/**
	 * Reads groups from offset 19 as a sequence of three-byte entries (grade, big-endian length)
	 * split by two-byte markers. Each group is closed at the marker that follows its entries and
	 * named X01, X02 … or Y01, Y02 … in order of appearance.
	 */
	public void parseTypedRows(final Track section, final byte[] buf, final int start, final int base) {
		section.primaryEnvelope.code = buf[start + 8];
		section.primaryEnvelope.kind = buf[start + 9];
		section.secondaryEnvelope.code = buf[start + 10];
		section.secondaryEnvelope.kind = buf[start + 11];
		final byte option = buf[start + 12];
		section.primaryEnvelope.index = 100;
		section.secondaryEnvelope.index = 100;
		section.primaryEnvelope.sizeValue = 0;
		section.secondaryEnvelope.sizeValue = 0;
		Grid g = new Grid();
		int rCount = 0;
		int maxYend = 0;
		int maxXend = 0;
		int offset1 = 19;
		while (offset1 < base) {
			final int at = start + offset1;
			int marker;
			// FD FD opens an X group, FC FC a Y group, FF FF ends the block.
			if ((buf[at] & 0xFF) == 253 && (buf[at + 1] & 0xFF) == 253) {
				marker = 1;
			} else if ((buf[at] & 0xFF) == 252 && (buf[at + 1] & 0xFF) == 252) {
				marker = 2;
			} else if ((buf[at] & 0xFF) == 255 && (buf[at + 1] & 0xFF) == 255) {
				marker = 3;
			} else {
				marker = 0;
			}
			if (marker <= 0) {
				final Section sec = new Section();
				sec.startIndex = (short) rCount;
				sec.endIndex = buf[at];
				++offset1;
				sec.length = (short) ((buf[start + offset1] & 0xFF) * 256 + (buf[start + offset1 + 1] & 0xFF));
				offset1 += 2;
				sec.width = 0;
				sec.height = 0;
				sec.flag = 0;
				sec.weight = 0;
				g.entries.add(sec);
				++rCount;
				continue;
			}
			// A marker seen before any entry only sets the kind of the group being built (0 for X,
			// 1 for Y, 2 for the end marker) and is skipped.
			if (rCount <= 0) {
				g.kind = (byte) (marker - 1);
				offset1 += 2;
				continue;
			}
			// Closing a group does not advance offset1, so the same marker is read again with
			// rCount 0 and then sets the kind of the next group.
			if (g.kind == 0) {
				++maxXend;
				g.name = String.format("X%02d", maxXend);
			} else {
				++maxYend;
				g.name = String.format("Y%02d", maxYend);
			}
			g.count = (short) rCount;
			section.segments.add(g);
			g = new Grid();
			// Entries after the last marker are not added if base is reached before an FF FF pair.
			if (marker == 3) {
				break;
			}
			rCount = 0;
		}
		section.segmentCount = (short) (maxXend + maxYend);
	}

	/**
	 * modeB 1 uses TableB; modeB 2 uses TableC when modeC is 1 and TableE otherwise; any other
	 * modeB uses TableD. sizeIdx indexes the chosen packet array.
	 */
	public Packet selectTable(final byte modeC, final byte modeB, final byte sizeIdx) {
		Packet tbl;
		if (modeB == 1) {
			tbl = TableB.packets[sizeIdx];
		} else if (modeB == 2) {
			if (modeC == 1) {
				tbl = TableC.packets[sizeIdx];
			} else {
				tbl = TableE.packets[sizeIdx];
			}
		} else {
			tbl = TableD.packets[sizeIdx];
		}
		return tbl;
	}

	String baseName(final String path) {
		// Cuts at the last '.', so a path without a dot makes substring throw.
		return path.substring(0, path.lastIndexOf('.'));
	}

	/**
	 * Modes 0 to 6 call, in order, the info-file reader, the header-plus-index loader, the
	 * 32-byte-record indexed loader, onFinish, and three single-record loaders; any other mode
	 * does nothing.
	 */
	public void dispatchLoad() throws IOException {
		final int i = this.loadMode;
		switch (i) {
		case 0: {
			this.loadFromInfo();
			break;
		}
		case 1: {
			this.loadZrw();
			break;
		}
		case 2: {
			this.loadIndexed();
			break;
		}
		case 3: {
			this.onFinish();
			break;
		}
		case 4: {
			this.loadR800Record();
			break;
		}
		case 5: {
			this.loadR650Record();
			break;
		}
		case 6: {
			this.loadR660Record();
			break;
		}
		}
	}

	public void onFinish() {
	}

	/**
	 * Reads the fields sequentially and prints only the first string; it always returns 0, and any
	 * exception while reading is swallowed.
	 */
	public int readInfoFile(final String path) throws IOException {
		DataInputStream ds = null;
		try {
			final FileInputStream fs = new FileInputStream(path);
			ds = new DataInputStream(fs);
			final String title = this.readString(ds, 20, 1);
			this.readShort(ds);
			this.readShort(ds);
			System.out.println(title);
			this.readString(ds, 100, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 100, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 16, 1);
			this.readString(ds, 50, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 20, 1);
			this.readShort(ds);
			this.readString(ds, 20, 1);
			this.readShort(ds);
			this.readString(ds, 26, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 20, 1);
			this.readString(ds, 20, 1);
			final List<Short> firstValues = new ArrayList<>();
			final List<Short> secondValues = new ArrayList<>();
			for (int i = 0; i < 10; ++i) {
				firstValues.add(this.readShort(ds));
				secondValues.add(this.readShort(ds));
			}
			this.readShort(ds);
			this.readShort(ds);
			this.readString(ds, 20, 1);
			this.readShort(ds);
			this.readInt(ds);
			ds.read(new byte[4]);
			this.readInt(ds);
			ds.read(new byte[4]);
			this.readInt(ds);
			ds.read(new byte[4]);
			this.readInt(ds);
		} catch (Exception e) {
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
		return 0;
	}

	public void loadFromInfo() throws IOException {
		this.readInfoFile(this.filePath);
	}

	/**
	 * Builds a single X01 group for subtype 1 from three-byte entries (grade, big-endian length)
	 * starting at offset 17 and running while i < offset1 - 2. Example: offset1 26 gives entries
	 * at 17, 20 and 23. The secondary envelope is cleared.
	 */
	public void parseSimpleRows(Track section, final byte[] buf, int start, final int offset1) {
		section.primaryEnvelope.code = buf[start + 8];
		section.primaryEnvelope.index = 100;
		section.primaryEnvelope.kind = buf[start + 9];
		final byte option = buf[start + 10];
		section.segmentCount = 1;
		section.segments.clear();
		section.segments.add(new Grid());
		final Grid grid = section.segments.get(0);
		grid.name = "X01";
		grid.kind = 0;

		int i = 17;
		short count = 0;
		while (i < offset1 - 2) {
			final Section sec = new Section();
			sec.startIndex = count;
			sec.endIndex = buf[start + i];
			++i;
			sec.length = (short) ((buf[start + i] & 0xFF) * 256 + (buf[start + i + 1] & 0xFF));
			i += 2;
			sec.width = 0;
			sec.height = 0;
			sec.flag = 0;
			sec.weight = 0;
			grid.entries.add(sec);
			++count;
		}

		grid.count = count;
		section.primaryEnvelope.sizeValue = count;
		section.secondaryEnvelope.index = 0;
		section.secondaryEnvelope.kind = 0;
		section.secondaryEnvelope.code = 0;
		section.secondaryEnvelope.sizeValue = 0;
	}

	/**
	 * Each of recCount rows is a 528-byte block. Byte 0 is FD for an X group and anything else for
	 * a Y group, byte 2 is the entry count, and three-byte entries (length, grade) start at byte
	 * 3. Heights are relative to the primary kind for X and to the secondary kind for Y.
	 */
	public void parseTypeTwo(Track section, byte[] buf, int datastart, int recCount) {
		section.segmentCount = ((short) recCount);
		int xgrpIdx = 0;
		int ygrpIdx = 0;
		Grid grid = new Grid();
		int offset = 0;

		for (int r = 0; r < recCount; ++r) {
			offset = datastart + r * 528;
			byte val = buf[offset];
			// count is a signed byte, so a value above 127 reads as negative and produces an empty
			// group.
			byte count = buf[offset + 2];

			for (int c = 0; c < count; ++c) {
				final Section sec = new Section();
				sec.startIndex = (short) c;
				sec.length = ByteConverter.readShortAt(buf, offset + 3 + c * 3, true);
				sec.endIndex = buf[offset + 3 + c * 3 + 2];
				sec.width = 0;
				sec.weight = 0;
				if ((val & 0xFF) == 253) {
					sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
					// The envelope's sizeValue ends up as the count of the last row of that type.
					section.primaryEnvelope.sizeValue = (short) count;
				} else {
					sec.height = (short) (sec.endIndex - section.secondaryEnvelope.kind);
					section.secondaryEnvelope.sizeValue = (short) count;
				}

				sec.flag = 0;
				grid.entries.add(sec);
			}

			if ((val & 0xFF) == 253) {
				++xgrpIdx;
				grid.name = String.format("X%02d", xgrpIdx);
				grid.kind = 0;
			} else {
				++ygrpIdx;
				grid.name = String.format("Y%02d", ygrpIdx);
				grid.kind = 1;
			}

			grid.count = (short) count;
			grid.extraCount = 0;
			section.segments.add(grid);
			grid = new Grid();
		}
	}

	/**
	 * File.length returns 0 for a missing file, which the single-record loaders treat as nothing
	 * to load.
	 */
	int loadFrom(String filepath) {
		File filename = new File(filepath);
		return (int) filename.length();
	}

	/**
	 * Requires project to be set. The header and index come from filePath; section bodies come
	 * from dataBuf; the sibling ".ZRW" file is handed to proj.read at the end. Any exception after
	 * the sibling file is opened abandons the remaining steps, including proj.read, without a
	 * report.
	 */
	public void loadZrw() throws IOException {
		if (this.readHeader(this.filePath) == 0) {
			return;
		} else {
			int grpcount = this.groupCount;
			String str = this.baseName(this.filePath);
			str += ".ZRW";
			Document proj = this.project;
			Header2 hd = proj.header;

			int rc;
			// One Track is created per group in advance, so index entry rc and section rc stay
			// aligned until empty sections are removed at the end.
			for (rc = 0; rc < grpcount; ++rc) {
				Track section = new Track();
				proj.sections.add(section);
			}
			DataInputStream ds = null;
			try {
				FileInputStream fs = new FileInputStream(str);
				ds = new DataInputStream(fs);
				hd.version = "ZBLREBAR4.00";
				hd.rowCount = (hd.sectionCount = (short) grpcount);
				hd.dimension = "ZBL-R800";

				for (rc = 0; rc < grpcount; ++rc) {
					Track section = proj.sections.get(rc);
					int idxoff = 4 + 4 * rc;
					// Index offsets count from the start of the file's first 4096-byte page;
					// subtracting 4096 turns them into offsets within dataBuf.
					int datastart = (this.indexTable[idxoff] & 0xFF) * 256 + (this.indexTable[idxoff + 1] & 0xFF)
							- 4096;

					// A block that starts past the body marks the section empty (segmentCount 0),
					// and it is removed later.
					if (datastart > this.bodyLength) {
						section.segmentCount = 0;
					} else {
						// The high bit of the first identifier byte is the kind flag; its low 7
						// bits and the next five bytes are ALPHABET indexes.
						if (this.dataBuf[datastart + 2] >> 7 == 0) {
							section.kind = 2;
						} else {
							section.kind = 0;
						}
						int off = this.dataBuf[datastart + 2] & 0x7F;
						String id = "" + ZrwReader.ALPHABET.charAt(off);

						for (int i = 1; i < 6; ++i) {
							off = this.dataBuf[datastart + 2 + i];
							id += ZrwReader.ALPHABET.charAt(off);
						}

						section.title = id;
						section.identifier = id;
						// The third index byte packs the subtype in its top two bits and the upper
						// six bits of a 14-bit block length below them.
						section.subtype = (byte) ((this.indexTable[idxoff + 2] & 0xFF) >> 6);
						int datalen = this.indexTable[idxoff + 2] & 0x3F;
						datalen *= 256;
						datalen += this.indexTable[idxoff + 3] & 0xFF;
						if (datalen > this.bodyLength) {
							section.segmentCount = 0;
						} else {
							// The header before the date is 11 bytes, or 13 for subtype 2; a block
							// no longer than that counts as empty.
							int irace = 11;
							if (section.subtype == 2) {
								irace = 13;
							}

							if (datalen <= irace) {
								section.segmentCount = 0;
							} else {
								final int dateAt = datastart + irace;
								// The date bytes are stored day, month, year from dateAt + 3, with
								// the year as an offset from 2000.
								section.serial = String.format("%04d\u5e74%02d\u6708%02d\u65e5",
										new Object[] { this.dataBuf[dateAt + 5] + 2000,
												this.dataBuf[dateAt + 4],
												this.dataBuf[dateAt + 3] });
								section.vendor = this.formatDate(this.dataBuf[dateAt + 5],
										this.dataBuf[dateAt + 4], this.dataBuf[dateAt + 3]);
								section.typeId = 1;
								if (section.subtype == 0) {
									this.parseSummaryBlock(section, this.dataBuf, datastart,
											datalen);
								} else if (section.subtype == 1) {
									this.parseSimpleRows(section, this.dataBuf, datastart,
											datalen);
								} else {
									this.parseTypedRows(section, this.dataBuf, datastart, datalen);
								}
							}
						}
					}
				}

				// Walking backwards keeps the remaining indexes valid while empty sections are
				// removed, and the header counts drop by one for each removal.
				for (rc = grpcount - 1; rc >= 0; --rc) {
					Track section = proj.sections.get(rc);
					if (section.segmentCount == 0) {
						--hd.sectionCount;
						--hd.rowCount;
						proj.sections.remove(rc);
					}
				}

				this.updateBounds(proj);
				proj.read(ds);
				ds.close();
				fs.close();
			} catch (Exception e) {
			} finally {
				if (ds != null) {
					ds.close();
				}

			}

		}
	}

	/**
	 * Requires project to be set; it replaces any existing sections with one per 32-byte index
	 * record and decodes each record's body from bodyBuf.
	 */
	public void loadIndexed() throws IOException {
		if (this.readIndexFile(this.filePath) == 0) {
			return;
		} else {
			String str = this.baseName(this.filePath);
			str += ".ZRW";
			// indexLength is count * 32 + 2, so this recovers the record count.
			int grpcount = (this.indexLength - 2) / 32;
			if (grpcount <= 0) {
				return;
			} else {
				Document proj = this.project;
				Header2 hd = proj.header;
				proj.sections.clear();

				int rc;
				for (rc = 0; rc < grpcount; ++rc) {
					Track section = new Track();
					proj.sections.add(section);
				}

				DataInputStream ds = null;
				try {
					FileInputStream fs = new FileInputStream(str);
					ds = new DataInputStream(fs);
					hd.version = "ZBLREBAR4.00";
					hd.rowCount = (hd.sectionCount = (short) grpcount);
					hd.dimension = "ZBL-R650";

					for (rc = 0; rc < grpcount; ++rc) {
						byte val = 0;
						Track section = proj.sections.get(rc);
						int idxoff = rc * 32 + 2;

						val = this.infoBuf[idxoff];
						// The low two bits hold the subtype, with codes 0 and 3 swapped; bit 2 is
						// the kind flag.
						section.subtype = (byte) (val & 3);
						if (section.subtype == 0) {
							section.subtype = 3;
						} else if (section.subtype == 3) {
							section.subtype = 0;
						}

						if ((val >>> 2 & 1) == 1) {
							section.kind = 0;
						} else {
							section.kind = 2;
						}

						int datalen = (this.infoBuf[idxoff + 1] & 0xFF) * 256 + (this.infoBuf[idxoff + 2] & 0xFF);
						if (this.infoBuf[idxoff + 8] == 1) {
							section.level = 1;
						} else {
							section.level = 0;
						}

						this.rowCount = this.infoBuf[idxoff + 11] * 256
								+ this.infoBuf[idxoff + 12];
						this.spacing1 = this.infoBuf[idxoff + 13];
						this.spacing2 = this.infoBuf[idxoff + 14];
						this.spacing3 = this.infoBuf[idxoff + 15];
						String id = "" + ZrwReader.ALPHABET.charAt(this.infoBuf[idxoff + 16]);

						for (int i = 1; i < 6; ++i) {
							val = this.infoBuf[idxoff + 16 + i];
							id += ZrwReader.ALPHABET.charAt(val);
						}

						section.title = id;
						section.identifier = id;
						section.primaryEnvelope.code = this.infoBuf[idxoff + 22];
						section.primaryEnvelope.kind = this.infoBuf[idxoff + 23];
						if (section.subtype == 2) {
							section.secondaryEnvelope.code = this.infoBuf[idxoff + 24];
							section.secondaryEnvelope.kind = this.infoBuf[idxoff + 25];
						}

						// These date bytes are printed in hexadecimal, so a byte 0x24 appears as
						// "24".
						section.serial = String.format("20%02x\u5e74%02x\u6708%02x\u65e5",
								new Object[] { this.infoBuf[idxoff + 31],
										this.infoBuf[idxoff + 30],
										this.infoBuf[idxoff + 29] });
						section.vendor = this.formatDate(this.infoBuf[idxoff + 31],
								this.infoBuf[idxoff + 30], this.infoBuf[idxoff + 29]);
						section.typeId = 1;
						// Converts the record's start field into a byte offset in bodyBuf: 46 is
						// subtracted, then the result is scaled by the 528-byte row size and 10 is
						// added. Example: 48 gives (48 - 46) * 528 + 10 = 1066.
						datalen -= 46;
						datalen = datalen * 528 + 2 + 8;
						if (section.subtype == 0) {
							// For subtype 0 the entry count is spacing1 and spacing2 read as one
							// big-endian 16-bit value.
							int count = this.spacing1 * 256 + this.spacing2;
							this.parseFixedRows(section, this.bodyBuf, datalen, this.rowCount,
									count);
						} else if (section.subtype == 1) {
							this.parseRowsWithTail(section, this.bodyBuf, datalen, this.rowCount,
									this.spacing2, this.spacing3);
						} else if (section.subtype == 2) {
							this.parseTypeTwo(section, this.bodyBuf, datalen, this.rowCount);
						} else {
							this.parseGridRows(section, this.bodyBuf, datalen, this.rowCount,
									this.spacing1, this.spacing2, this.spacing3);
							section.fillGaps();
						}
					}

					this.updateBounds(proj);
					proj.read(ds);
				} catch (Exception e) {
				} finally {
					if (ds != null) {
						ds.close();
					}

				}

			}
		}
	}

	/**
	 * Returns 1 when both index and body were read, and 0 for an empty file, a non-positive count,
	 * an out-of-range body or any exception. Example: a count of 3 gives an index of 3 * 32 + 2 =
	 * 98 bytes.
	 */
	public int readIndexFile(final String path) throws IOException {
		int length;
		short rc;
		DataInputStream ds;
		FileInputStream fs;
		length = (int) new File(path).length();
		if (length <= 0) {
			return 0;
		}
		ds = null;
		try {
			fs = new FileInputStream(path);
			ds = new DataInputStream(fs);
			this.infoBuf[0] = this.readByte(ds);
			this.infoBuf[1] = this.readByte(ds);
			rc = (short) (this.infoBuf[0] * 256 + this.infoBuf[1]);

			this.indexLength = rc * 32 + 2;
			if (rc <= 0) {
				ds.close();
				fs.close();
				return 0;
			}
			// The file is reopened so that infoBuf holds the two count bytes as well, which keeps
			// record rc at offset rc * 32 + 2.
			ds.close();
			fs = new FileInputStream(path);
			ds = new DataInputStream(fs);
			this.infoBuf = new byte[this.indexLength];
			ds.read(this.infoBuf);
			bodyLength = length - this.indexLength;
			if (bodyLength > 0 && bodyLength < MAX_BODY_LEN) {
				this.bodyBuf = new byte[this.bodyLength];
				ds.read(this.bodyBuf);
				return 1;
			}
			ds.close();
			fs.close();
			return 0;
		} catch (Exception e) {
			return 0;
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * Loads a single section whose block matches one loadZrw block placed at file offset 19: the
	 * subtype and length bytes are at 17 and 18, and the identifier starts at 21. A section that
	 * fails the length checks is discarded rather than added.
	 */
	public void loadR800Record() throws IOException {
		if (this.project == null) {
			return;
		}
		final int length = this.loadFrom(this.filePath);
		if (length <= 0) {
			return;
		}
		byte[] data = new byte[length];
		if (this.readFileBytes(this.filePath, data, length) == 0) {
			return;
		}
		Header2 hd = this.project.header;
		hd.version = "ZBLREBAR4.00";
		hd.dimension = "ZBL-R800";
		Track section = new Track();
		if ((data[21] & 0xFF) >>> 7 == 0) {
			section.kind = 2;
		} else {
			section.kind = 0;
		}
		int off = data[21] & 0xFF & 0x7F;
		String id = "" + ALPHABET.charAt(off);
		for (int i = 1; i < 6; ++i) {
			off = data[21 + i];
			id = id + ALPHABET.charAt(off);
		}
		section.title = id;
		section.identifier = id;
		section.subtype = (byte) ((data[17] & 0xFF) >>> 6);
		final int datalen = (data[17] & 0xFF & 0x3F) * 256 + (data[18] & 0xFF);
		if (datalen > length) {
			section.segmentCount = 0;
			return;
		}
		final int headLen = section.subtype == 2 ? 13 : 11;
		if (datalen <= headLen) {
			section.segmentCount = 0;
			return;
		}
		final int dateAt = headLen + 19;
		section.serial = String.format("%04d\u5e74%02d\u6708%02d\u65e5", data[dateAt + 5] + 2000, data[dateAt + 4], data[dateAt + 3]);
		section.vendor = this.formatDate(data[dateAt + 5], data[dateAt + 4], data[dateAt + 3]);
		section.typeId = 1;
		if (section.subtype == 0) {
			this.parseSummaryBlock(section, data, 19, datalen);
		} else if (section.subtype == 1) {
			this.parseSimpleRows(section, data, 19, datalen);
		} else {
			this.parseTypedRows(section, data, 19, datalen);
		}
		this.project.sections.add(section);
		++hd.sectionCount;
		++hd.rowCount;
	}

	/**
	 * Loads a single section whose fields sit 13 bytes further into the file than the first record
	 * of the indexed layout (flags at 15 instead of 2, date at 44 to 46 instead of 31 to 33). The
	 * row data starts at 47.
	 */
	public void loadR650Record() throws IOException {
		if (this.project == null) {
			return;
		}
		final int length = this.loadFrom(this.filePath);
		if (length <= 0) {
			return;
		}
		byte[] data = new byte[length];
		if (this.readFileBytes(this.filePath, data, length) == 0) {
			return;
		}
		Header2 hd = this.project.header;
		hd.version = "ZBLREBAR4.00";
		hd.dimension = "ZBL-R650";
		Track section = new Track();
		final byte flags = data[15];
		final int type = flags & 3;
		section.subtype = (byte) type;
		if (type == 0) {
			section.subtype = 3;
		} else if (type == 3) {
			section.subtype = 0;
		}
		if ((flags >>> 2 & 1) == 1) {
			section.kind = 0;
		} else {
			section.kind = 2;
		}
		final byte unusedFirst = data[16];
		final byte unusedSecond = data[17];
		if (data[23] == 1) {
			section.level = 1;
		} else {
			section.level = 0;
		}
		this.rowCount = ByteConverter.readShortAt(data, 26, true);
		this.spacing1 = data[28];
		this.spacing2 = data[29];
		this.spacing3 = data[30];
		int off = data[31] & 0xFF;
		String id = "" + ALPHABET.charAt(off);
		for (int i = 1; i < 6; ++i) {
			off = data[31 + i];
			id = id + ALPHABET.charAt(off);
		}
		section.title = id;
		section.identifier = id;
		section.primaryEnvelope.code = (short) (data[37] & 0xFF);
		section.primaryEnvelope.kind = (short) (data[38] & 0xFF);
		if (section.subtype == 2) {
			section.secondaryEnvelope.code = (short) (data[39] & 0xFF);
			section.secondaryEnvelope.kind = (short) (data[40] & 0xFF);
		}
		section.serial = String.format("20%02x\u5e74%02x\u6708%02x\u65e5", data[46], data[45], data[44]);
		section.vendor = this.formatDate(data[46], data[45], data[44]);
		section.typeId = 1;
		if (section.subtype == 0) {
			final int count = this.spacing1 * 256 + this.spacing2;
			this.parseFixedRows(section, data, 47, this.rowCount, count);
		} else if (section.subtype == 1) {
			this.parseRowsWithTail(section, data, 47, this.rowCount, this.spacing2, this.spacing3);
		} else if (section.subtype == 2) {
			this.parseTypeTwo(section, data, 47, this.rowCount);
		} else {
			this.parseGridRows(section, data, 47, this.rowCount, this.spacing1, this.spacing2, this.spacing3);
			section.fillGaps();
		}
		this.project.sections.add(section);
		++hd.sectionCount;
		++hd.rowCount;
	}

	/**
	 * Skips a 15-byte prefix and parses the rest with parseGroups, but only when bytes 11 and 12
	 * of the prefix are 27 and 6; any other file leaves the project unchanged.
	 */
	public void loadR660Record() throws IOException {
		if (this.project == null) {
			return;
		}
		final int length = this.loadFrom(this.filePath);
		if (length <= 0) {
			return;
		}
		byte[] rc = new byte[length];
		final int bodyLen = length - 15;
		byte[] body = new byte[bodyLen];
		if (this.readFileBytes(this.filePath, rc, length) == 0) {
			return;
		}
		for (int i = 0; i < bodyLen; ++i) {
			body[i] = rc[i + 15];
		}
		Header2 hd = this.project.header;
		new Track();
		if (rc[11] == 27 && rc[12] == 6) {
			hd.version = "ZBLREBAR5.00";
			hd.dimension = "ZBL-R660";
			this.parseGroups(this.project, body, bodyLen);
		}
	}

	/**
	 * Reads seglen rows of 528 bytes. When tailZero is positive the last row holds that many
	 * four-byte entries (length, width, grade). When tailNonZero is positive the row before those
	 * holds that many three-byte entries (length, grade). The remaining rows hold 132 four-byte
	 * extras each, except the last of them, which holds extraCount.
	 */
	public void parseGridRows(Track section, byte[] buf, int start, int seglen, int extraCount,
			int tailNonZero, int tailZero) {
		int segcount = seglen;

		if (tailZero > 0) {
			segcount = seglen - 1;
		}

		if (tailNonZero > 0) {
			segcount -= 1;
		}

		section.segmentCount = 1;
		section.segments.clear();
		section.segments.add(new Grid());
		Grid grid = section.segments.get(0);
		grid.name = "X01";
		grid.kind = 0;
		grid.count = (short) (tailZero + tailNonZero);
		// Example: seglen 4, extraCount 10, tailNonZero 5 and tailZero 2 leave segcount 2. Row 0
		// gives 132 extras and row 1 gives 10 (142 in total), row 2 holds the 5 three-byte entries
		// and row 3 the 2 four-byte entries.
		grid.extraCount = (short) ((segcount - 1) * 132 + extraCount);
		section.primaryEnvelope.sizeValue = grid.count;
		int i;
		int j;
		int position;
		if (segcount == 1) {
			for (i = 0; i < extraCount; ++i) {
				final Item extra = new Item();
				position = i;
				extra.position = (short) position;
				extra.index = (short) position;
				extra.length = ByteConverter.readIntAt(buf, start + i * 4, true);
				// Each extra's grade is derived from its four-byte length, the primary diameter
				// code and the section level through Track.convertLevel.
				extra.grade = (short) Track.convertLevel(extra.length, section.primaryEnvelope.code,
						section.level);
				grid.extras.add(extra);
			}
		} else {
			for (i = 0; i < segcount - 1; ++i) {
				for (j = 0; j < 132; ++j) {
					final Item extra = new Item();
					position = i * 132 + j;
					extra.position = (short) position;
					extra.index = (short) position;
					extra.length = ByteConverter.readIntAt(buf, start + i * 528 + j * 4, true);
					extra.grade = (short) Track.convertLevel(extra.length, section.primaryEnvelope.code,
							section.level);
					grid.extras.add(extra);
				}
			}

			for (i = 0; i < extraCount; ++i) {
				final Item extra = new Item();
				position = (segcount - 1) * 132 + i;
				extra.position = (short) position;
				extra.index = (short) position;
				extra.length = ByteConverter.readIntAt(buf, start + (segcount - 1) * 528 + i * 4,
						true);
				extra.grade = (short) Track.convertLevel(extra.length, section.primaryEnvelope.code,
						section.level);
				grid.extras.add(extra);
			}
		}

		if (tailZero > 0) {
			for (i = 0; i < tailZero; ++i) {
				final Section sec = new Section();
				sec.startIndex = (short) i;
				sec.length = ByteConverter.readShortAt(buf, start + (seglen - 1) * 528 + i * 4,
						true);
				sec.width = buf[start + (seglen - 1) * 528 + i * 4 + 2];
				sec.endIndex = buf[start + (seglen - 1) * 528 + i * 4 + 3];
				sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
				grid.entries.add(sec);
			}
		}

		if (tailNonZero > 0) {
			for (i = 0; i < tailNonZero; ++i) {
				final Section sec = new Section();
				sec.startIndex = (short) i;
				// When a four-byte tail row exists it takes the last row, so the three-byte
				// entries move one row earlier.
				if (tailZero > 0) {
					sec.endIndex = buf[start + (seglen - 2) * 528 + i * 3 + 2];
					sec.length = ByteConverter.readShortAt(buf, start + (seglen - 2) * 528 + i * 3,
							true);
					sec.width = 0;
					sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
				} else {
					sec.endIndex = buf[start + (seglen - 1) * 528 + i * 3 + 2];
					sec.length = ByteConverter.readShortAt(buf, start + (seglen - 1) * 528 + i * 3,
							true);
					sec.width = 0;
					sec.height = (short) (sec.endIndex - section.primaryEnvelope.kind);
				}

				grid.entries.add(sec);
			}
		}

		// The four-byte tail entries were added before the three-byte ones, and sortEntries is
		// then called on the combined list.
		grid.sortEntries();
	}
}
