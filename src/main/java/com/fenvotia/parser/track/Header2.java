/*
 * Parses the fixed-width header that opens a track file. It holds a version string, counts, a run
 * of padded text fields, ten interleaved short pairs, four float ranges, two short offsets and an
 * optional list of length-prefixed entries. Everything is read in one strict sequence, so changing
 * any field width or the order shifts every later field. Document.read relies on sectionCount and
 * version once this returns.
 */
package com.fenvotia.parser.track;

import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Header2 extends DataStreamReader {
  public short extraCount;
  public short hasExtra;
  public short spanCount;
  public short rowCount;
  public short sectionCount;
  public short startX;
  public short startY;

  public short[] firstPairs = new short[10];
  public short[] secondPairs = new short[10];
  public float[] rangeA = new float[2];
  public float[] rangeB = new float[2];
  public float[] rangeC = new float[2];
  public float[] rangeD = new float[2];
  public short[] offsetA = new short[2];
  public short[] offsetB = new short[2];
  public ArrayList<Entry> extras = new ArrayList<Entry>();

  public String title = "";
  public String author = "";
  public String dataSource = "";
  public String client = "";
  public String remark = "";
  public String location = "";
  public String engineer = "";
  public String checker = "";
  public String date = "";
  public String note = "";
  public String unit = "";
  public String material = "";
  public String code = "";
  public String description = "";
  public String signature = "";
  public String revision = "";
  public String subVersion = "";
  public String company = "";
  public String footer = "";
  public String label = "";
  public String category = "";
  public String standard = "";
  public String grade = "";
  public String dimension = "";
  public String spec = "";
  public byte mode = 0;
  public String reserved = "";
  public String model = "";
  public String version = "";
  public String trailer = "";

  public void read(DataInputStream stream) throws IOException {
    version = readString(stream, 20, 1);
    // Document reads exactly this many Track records after the header; zero or a negative value
    // yields none.
    sectionCount = readShortLE(stream);
    rowCount = readShortLE(stream);

    title = readString(stream, 100, 1);
    author = readString(stream, 100, 1);
    company = readString(stream, 100, 1);
    client = readString(stream, 100, 1);

    dataSource = readString(stream, 100, 1);
    remark = readString(stream, 100, 1);
    location = readString(stream, 100, 1);
    engineer = readString(stream, 100, 1);

    checker = readString(stream, 100, 1);
    date = readString(stream, 20, 1);
    note = readString(stream, 100, 1);
    unit = readString(stream, 20, 1);

    material = readString(stream, 20, 1);
    code = readString(stream, 16, 1);
    description = readString(stream, 50, 1);
    signature = readString(stream, 20, 1);

    // Only this version string, compared without case, adds two more strings of width 20. Other
    // versions go straight to the skipped short.
    if (version.equalsIgnoreCase("ZBLREBAR5.00")) {
      subVersion = readString(stream, 20, 1);
      revision = readString(stream, 20, 1);
    }

    // skipped, value not used
    readShortLE(stream);

    reserved = readString(stream, 20, 1);
    // Read as a short and cast to byte, keeping only the low eight bits.
    mode = (byte) readShortLE(stream);
    spec = readString(stream, 26, 1);
    dimension = readString(stream, 20, 1);

    grade = readString(stream, 20, 1);
    standard = readString(stream, 20, 1);
    category = readString(stream, 20, 1);
    label = readString(stream, 20, 1);

    // Values alternate in the stream as first, second, first, second, so element i of each array
    // comes from the same pair.
    for (int i = 0; i < 10; i++) {
      firstPairs[i] = readShortLE(stream);
      secondPairs[i] = readShortLE(stream);
    }

    startX = readShortLE(stream);
    startY = readShortLE(stream);
    footer = readString(stream, 20, 1);
    spanCount = readShortLE(stream);

    rangeA[0] = readFloatLE(stream);
    rangeA[1] = readFloatLE(stream);
    rangeB[0] = readFloatLE(stream);
    rangeB[1] = readFloatLE(stream);

    rangeC[0] = readFloatLE(stream);
    rangeC[1] = readFloatLE(stream);
    rangeD[0] = readFloatLE(stream);
    rangeD[1] = readFloatLE(stream);

    offsetA[0] = readShortLE(stream);
    offsetA[1] = readShortLE(stream);
    offsetB[0] = readShortLE(stream);
    offsetB[1] = readShortLE(stream);

    hasExtra = readShortLE(stream);
    trailer = readString(stream, 18, 1);

    // The count and the entries appear only when hasExtra is positive. Each Entry takes its text
    // width from its own length prefix, and the entries are appended to any already held in
    // extras.
    if (hasExtra > 0) {
      extraCount = readShortLE(stream);
      for (int index = 0; index < extraCount; index++) {
        Entry item = new Entry();
        extras.add(item);
        item.length = readShortLE(stream);
        item.text = readString(stream, item.length, 1);
      }// end for
    }// end if
  }// end void

}// end class
