/*
 * Builds a small block and a large block from one flat int array, consumed in order.
 */
package com.fenvotia.parser.track;

public class Packet {

  public static int smallBlockSize = 120;
  public static int largeBlockSize = 200;
  
  /**
   * Each block takes four header values and then its lengths: 4 + 120 for the small block and 4 +
   * 200 for the large one. At least 328 values are needed, or an ArrayIndexOutOfBoundsException
   * ends construction. The casts keep only the low bits, so 300 stored in a byte field becomes 44.
   */
  public Packet(int[] values) {
    // initialize the structure
    int p = 0;
    SmallBlock small = new SmallBlock();
    small.firstGrade = (byte) values[p++];
    small.lastGrade = (byte) values[p++];
    small.maxLength = (short) values[p++];
    small.minLength = (short) values[p++];
    for (int i = 0; i < smallBlockSize; i++) {
      small.lengths[i] = (short) values[p++];
    }
    this.smallBlock = small;

    LargeBlock large = new LargeBlock();
    large.firstGrade = (byte) values[p++];
    large.lastGrade = (byte) values[p++];
    large.maxLength = (short) values[p++];
    large.minLength = (short) values[p++];
    for (int i = 0; i < largeBlockSize; i++) {
      large.lengths[i] = (short) values[p++];
    }
    this.largeBlock = large;
  }

  public static class LargeBlock {
    public byte firstGrade;
    public byte lastGrade;
    public short maxLength;
    public short minLength;
    public short[] lengths = new short[largeBlockSize];
  }

  public static class SmallBlock {
    public byte firstGrade;
    public byte lastGrade;
    public short maxLength;
    public short minLength;
    public short[] lengths = new short[smallBlockSize];
  }

  public SmallBlock smallBlock = null;
  public LargeBlock largeBlock = null;


}
