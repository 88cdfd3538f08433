/*
 * Reads a named group of Section entries and optional Item extras from a little-endian stream, and
 * lets callers order the entries by length afterwards. The level field decides which optional
 * counts and ratio bytes are present, so it must be set before read.
 */
package com.fenvotia.parser.track;

import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Grid extends DataStreamReader {
  public int count;
  public int extraCount;
  public byte kind = 0;
  public byte level = 0;
  public String name = "";
  public ArrayList<Section> entries = new ArrayList<Section>();
  public ArrayList<Item> extras = new ArrayList<Item>();
  public byte ratioA;
  public byte ratioB;
  public byte option = 0;

  /**
   * Exchanges field values rather than list slots. Each position keeps its object, but after the
   * pass lengths rise with position: lengths 7, 3, 5 become 3, 5, 7.
   */
  public void sortEntries() {
    for (int index = 0; index < count; index++) {
      Section itemA = entries.get(index);
      for (int pos = index; pos < count; pos++) {
        Section itemB = entries.get(pos);
        if (itemA.length <= itemB.length) {
          continue;
        }
        short startIndex = itemA.startIndex;
        short endIndex = itemA.endIndex;
        int length = itemA.length;
        short width = itemA.width;
        short height = itemA.height;
        byte flag = itemA.flag;
        short weight = itemA.weight;
        itemA.startIndex = itemB.startIndex;
        itemA.endIndex = itemB.endIndex;
        itemA.length = itemB.length;
        itemA.width = itemB.width;
        itemA.height = itemB.height;
        itemA.flag = itemB.flag;
        itemA.weight = itemB.weight;
        itemB.startIndex = startIndex;
        itemB.endIndex = endIndex;
        itemB.length = length;
        itemB.width = width;
        itemB.height = height;
        itemB.flag = flag;
        itemB.weight = weight;
      }
    }
    // Then renumbers startIndex to the new position, overwriting the values read from the stream.
    for (int index = 0; index < count; index++) {
      Section item = entries.get(index);
      item.startIndex = (short) index;
    }
  }

  public void read(DataInputStream stream) throws IOException {
    name = readString(stream, 8, 1);
    kind = (byte) readShortLE(stream);
    count = readShortLE(stream);
    // A negative count from the stream is treated as zero, so no entries are read.
    if (count < 0) {
      count = 0;
    }
    // With the default level of 0, neither extraCount nor the ratio fields are read, and extras
    // stays as it was.
    if (level > 0) {
      extraCount = readShortLE(stream);
      if (extraCount < 0) {
        extraCount = 0;
      }
    }
    if (level >= 4) {
      ratioA = readByte(stream);
      ratioB = readByte(stream);
      option = (byte) readShortLE(stream);
    }
    entries.clear();
    // All entries exist before any is read; each Section then consumes its own record in stream
    // order.
    for (int index = 0; index < count; index++) {
      Section item = new Section();
      entries.add(item);
    }
    for (int index = 0; index < count; index++) {
      Section item = entries.get(index);
      item.read(stream);
    }
    if (level > 0 && extraCount > 0) {
      extras.clear();
      for (int index = 0; index < extraCount; index++) {
        Item item = new Item();
        extras.add(item);
      }
      for (int index = 0; index < extraCount; index++) {
        Item item = extras.get(index);
        item.read(stream, level);
      }
    }
  }
}// end class
