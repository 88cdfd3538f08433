/*
 * Reads one little-endian section record; Grid creates these and may later reorder their values by
 * length.
 */
package com.fenvotia.parser.track;

import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.IOException;

public class Section extends DataStreamReader {
  public int length;
  public byte flag = 0;
  public short startIndex;
  public short endIndex;
  public short width;
  public short height;
  public short weight;
  public short status;
  public String text = "";

  public void read(DataInputStream stream) throws IOException {
    startIndex = readShortLE(stream);
    endIndex = readShortLE(stream);
    // Read as a short, so negative lengths are possible, and they sort first in Grid.sortEntries.
    length = readShortLE(stream);
    width = readShortLE(stream);
    height = readShortLE(stream);
    flag = (byte) readShortLE(stream);
    weight = readShortLE(stream);
    status = readShortLE(stream);
    text = readString(stream, 8, 1);
  }

}
