package com.fenvotia.parser.track;

import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.IOException;

public class Item extends DataStreamReader {
  public int length;
  public int offset;
  public int size;
  public short index;
  public int position;
  public short kind;
  public String label = "";
  /**
   * Grade worked out from length by Track.convertLevel; not part of the stream layout.
   */
  public short grade;

  /**
   * The layout is fixed: version does not change what is read. position is read as a short and
   * widened to int.
   */
  public void read(DataInputStream stream, byte version) throws IOException {
    index = readShortLE(stream);
    position = readShortLE(stream);
    length = readIntLE(stream);
    kind = readShortLE(stream);
    offset = readIntLE(stream);
    size = readIntLE(stream);
    label = readString(stream, 2, 1);
  }

}// end class
