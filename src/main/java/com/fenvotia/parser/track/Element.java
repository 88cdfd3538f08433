/*
 * Reads one little-endian element record field by field, so the read order is the layout. The
 * version byte decides whether two extra shorts appear between extent and scale.
 */
package com.fenvotia.parser.track;

import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.IOException;

public class Element extends DataStreamReader {
  public short index;
  public short kind;
  public short code;
  public int sizeValue;
  public short widthValue;
  public short heightValue;
  public short depth;
  public short layer;
  public short group;
  public short extra_a;
  public short extra_b;
  public float ratio;
  public String name = "";
  public short extent;
  public String tag = "";
  public float scale;
  public int totalCount;

  /**
   * Note: this.extra_a,this.extra_b are set, only in case of version>=4
   */
  public void read(DataInputStream stream, byte version) throws IOException {
    index = readShortLE(stream);
    kind = readShortLE(stream);
    code = readShortLE(stream);
    // The value is read as a short, so it stays within -32768..32767 even though the field is an
    // int.
    sizeValue = readShortLE(stream);
    widthValue = readShortLE(stream);
    heightValue = readShortLE(stream);
    depth = readShortLE(stream);
    layer = readShortLE(stream);
    group = readShortLE(stream);
    ratio = readFloatLE(stream);
    name = readString(stream, 12, 1);
    extent = readShortLE(stream);
    if (version >= 4) {
      extra_a = readShortLE(stream);
      extra_b = readShortLE(stream);
    }

    // Scale and tag follow the optional pair, so a wrong version byte shifts both.
    scale = readFloatLE(stream);
    tag = readString(stream, 4, 1);
  }

}// end class
