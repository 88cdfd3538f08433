package com.fenvotia.parser.track;

public class Packet {

  /**
   * These sizes set both the sample array lengths and how many values the constructor reads.
   */
  public static int smallBlockSize = 120;
  public static int largeBlockSize = 200;
  
  /**
   * Needs at least 328 values: 4 header fields plus 120 samples for the small block, then 4 plus
   * 200 for the large one. A shorter array throws ArrayIndexOutOfBoundsException, and casts wrap
   * out-of-range ints.
   */
  public Packet(int[] temp) {
    // initialize the structure
    int p = 0;
    SmallBlock small = new SmallBlock();
    small.firstGrade = (byte) temp[p++];
    small.lastGrade = (byte) temp[p++];
    small.maxLength = (short) temp[p++];
    small.minLength = (short) temp[p++];
    for (int i = 0; i < smallBlockSize; i++) {
      small.lengths[i] = (short) temp[p++];
    }
    this.smallBlock = small;

    LargeBlock large = new LargeBlock();
    large.firstGrade = (byte) temp[p++];
    large.lastGrade = (byte) temp[p++];
    large.maxLength = (short) temp[p++];
    large.minLength = (short) temp[p++];
    for (int i = 0; i < largeBlockSize; i++) {
      large.lengths[i] = (short) temp[p++];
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
