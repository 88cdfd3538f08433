/*
 * Reads a fixed-layout binary record file into a ParseResult. parse opens the stream, steps over a
 * leading header block and then passes the same stream to readRecords. readRecords fills the code,
 * two signed byte values and a sentinel-terminated list of shorts. Any exception is printed, and
 * the partly filled result is still returned.
 */
package com.fenvotia.parser.record;

import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileParser extends DataStreamReader {

  /**
   * Must start exactly where parse leaves the stream, because every field is read in sequence with
   * no seeking.
   */
  private void readRecords(DataInputStream input, ParseResult result) throws IOException {
    byte[] buf = new byte[2];
    input.read(buf);

    String deviceCode = super.readString(input, 2, 1);
    result.setCode(deviceCode);

    byte[] firstX26 = new byte[1];
    input.read(firstX26);
    // A byte widens with its sign, so a stored 0xFF yields -1.
    int fx26 = firstX26[0];
    result.setFirst(fx26);

    byte[] secondX26 = new byte[1];
    input.read(secondX26);
    int sx26 = secondX26[0];
    result.setSecond(sx26);

    byte[] total = new byte[1];
    input.read(total);
    byte totalRecords = total[0];

    byte[] reserved = new byte[1];
    input.read(reserved);

    ValueList valueList = new ValueList();
    List<Integer> list = new ArrayList<>();
    // At most 234 values are read. The 0x7F7F marker ends the list early and is not stored, so the
    // stream 5, 12, 0x7F7F gives [5, 12].
    for (int i = 0; i < 234; i++) {
      short x = super.readShort(input, false);
      if (0x7F7F == x) {
        break;
      }
      list.add((int) x);
    }
    valueList.setItems(list);
    result.setValues(valueList);

    input.read(new byte[4]);

  }

  public ParseResult parse(File file) {
    ParseResult result = new ParseResult();
    DataInputStream input = null;
    try {
      input = new DataInputStream(new FileInputStream(file));
      byte[] firstThreeX26 = new byte[2];
      input.read(firstThreeX26);
      readInt24(input);
      super.readString(input, 6, 1);
      super.readString(input, 4, 1);
      readRecords(input, result);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != input) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }


}
