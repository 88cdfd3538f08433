package com.fenvotia.parser.track;

import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One scanned component: its names and dates, the instrument settings, an envelope per direction
 * (X primary, Y secondary) and its segments. ZrwReader builds tracks from the instrument's record
 * files; Document.read reads them from a .ZRW project file.
 */
public class Track extends DataStreamReader {
  public String title = "";
  public String identifier = "";
  public String serial = "";
  public String vendor = "";
  /**
   * Component type (StructureCompType number).
   */
  public byte kind;
  /**
   * Scan mode (ScanMode number).
   */
  public byte subtype;
  /**
   * Repeat count; -1 when not given.
   */
  public byte rank;
  public byte level;
  /**
   * 1 for a valid track.
   */
  public byte typeId;
  /**
   * Format number from the document header (Document.read); decides the envelope and segment
   * layouts.
   */
  public byte version;
  /**
   * Bar spacing setting (40, 60, 80, 100; 120 means no neighbour correction).
   */
  public byte modeA;
  public byte modeB;
  public byte modeC;
  public byte modeD;
  public byte modeE;
  public byte modeF;
  public short rate;
  public short segmentCount;
  public Element primaryEnvelope = new Element();
  public Element secondaryEnvelope = new Element();
  public ArrayList<Grid> segments = new ArrayList<Grid>();

  /**
   * version must be set first. The track's own fields come in the order below (fixed-width texts
   * and little-endian numbers, as in Header2), then the two envelopes and segmentCount segments,
   * each read with level = version.
   */
  public void read(DataInputStream stream) throws IOException {
    title = readString(stream, 20, 1);
    identifier = readString(stream, 20, 1);
    serial = readString(stream, 20, 1);
    vendor = readString(stream, 20, 1);
    typeId = (byte) readShortLE(stream);
    kind = (byte) readShortLE(stream);
    subtype = (byte) readShortLE(stream);
    rank = (byte) readShortLE(stream);
    level = (byte) readShortLE(stream);
    rate = readShortLE(stream);
    modeA = readByte(stream);
    modeB = readByte(stream);
    modeC = readByte(stream);
    modeD = readByte(stream);
    modeE = readByte(stream);
    modeF = readByte(stream);
    primaryEnvelope.read(stream, version);
    secondaryEnvelope.read(stream, version);
    segmentCount = readShortLE(stream);
    segments.clear();
    for (int index = 0; index < segmentCount; index++) {
      Grid item = new Grid();
      item.level = version;
      segments.add(item);
    }
    for (int index = 0; index < segmentCount; index++) {
      segments.get(index).read(stream);
    }
  }

  /**
   * Fills in each bar's gap, the spacing to the next bar along the segment, as weight; the last
   * bar of a segment has none. Runs once the entries are sorted by position.
   */
  public void fillGaps() {
    for (Grid segment : segments) {
      for (int index = 0; index < segment.entries.size() - 1; index++) {
        Section item = segment.entries.get(index);
        item.weight = (short) (segment.entries.get(index + 1).length - item.length);
      }
    }
  }

  /**
   * Grade of a raw reading of an R65 fine scan: the interval of the diameter's calibration curve
   * that holds length, found as ZrwReader.findInterval finds it; level picks the curve's small (0)
   * or large (1) block, as a group's option does in calcGradeCode. An R65 record sets no curve
   * choice (modeB, modeC), so the default table applies; with no curve for the diameter (TableD)
   * the grade is 0.
   */
  public static int convertLevel(int length, short code, byte level) {
    Packet table = TableD.packets[ZrwReader.sizeToIndex(code)];
    if (table == null) {
      return 0;
    }
    return ZrwReader.findInterval(table, level, length);
  }
}
