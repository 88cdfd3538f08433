/*
 * Top-level container for a track file. read parses a Header2 first, derives a numeric version
 * from its version string, then reads header.sectionCount Track records in stream order. maxExtent
 * and minExtent then scan the envelope extents of those tracks.
 */
package com.fenvotia.parser.track;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Document {
  /**
   * 文件头
   */
  public Header2 header = new Header2();
  /**
   * 节区
   */
  public ArrayList<Track> sections = new ArrayList<Track>();
  public ArrayList<Integer> indices = new ArrayList<Integer>();

  /**
   * Compares 0 and 1, so the result is 1.
   */
  public int maxIndex() {
    int[] arr = new int[2];
    for (int i = 0; i < arr.length; i++) {
      arr[i] = i;
    }
    return (arr[0] > arr[1]) ? arr[0] : arr[1];
  }

  public void read(DataInputStream stream) throws IOException {
    header.read(stream);

    // The recognised version strings map in order to 1 through 4, and anything else gives 0. Each
    // Track receives this value before it reads.
    boolean versionFlag = header.version.equalsIgnoreCase("ZBLREBAR2.00");
    int version = versionFlag ? 1
        : header.version.equalsIgnoreCase("ZBLREBAR3.00") ? 2
            : header.version.equalsIgnoreCase("ZBLREBAR4.00") ? 3 : header.version.equalsIgnoreCase("ZBLREBAR5.00") ? 4 : 0;

    int count = header.sectionCount;
    sections.clear();
    // All tracks are created before any is read. Reading stays sequential because each record
    // follows the previous one in the stream.
    for (int index = 0; index < count; index++) {
      Track item = new Track();
      sections.add(item);
    }
    for (int index = 0; index < count; index++) {
      Track item = sections.get(index);
      item.version = (byte) version;
      item.read(stream);
    }
  }

  /**
   * Skips tracks with typeId 0 and returns the largest of both envelope extents, or 0 when no
   * track qualifies.
   */
  public int maxExtent() {
    int result = 0;
    int count = header.sectionCount;
    for (int index = 0; index < count; index++) {
      Track item = sections.get(index);
      if (0 == item.typeId) {
        continue;
      }
      short e = item.primaryEnvelope.extent;
      if (result < e) {
        result = e;
      }
      e = item.secondaryEnvelope.extent;
      if (result < e) {
        result = e;
      }
    }
    return result;
  }

  public int minIndex() {
    int[] arr = new int[2];
    for (int i = 0; i < arr.length; i++) {
      arr[i] = 0;
    }
    return (arr[0] > arr[1]) ? arr[1] : arr[0];
  }

  /**
   * Ignores non-positive extents and returns 1000000 when no track qualifies.
   */
  public int minExtent() {
    int result = 1000000;
    int count = header.sectionCount;
    for (int index = 0; index < count; index++) {
      Track item = sections.get(index);
      if (0 == item.typeId) {
        continue;
      }
      short e = item.primaryEnvelope.extent;
      if ((e > 0) && (result > e)) {
        result = e;
      }
      e = item.secondaryEnvelope.extent;
      if ((e > 0) && (result > e)) {
        result = e;
      }
    }
    return result;
  }

}// end class
