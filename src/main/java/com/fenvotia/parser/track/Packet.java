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
    small.kind = (byte) temp[p++];
    small.flag = (byte) temp[p++];
    small.start = (short) temp[p++];
    small.end = (short) temp[p++];
    for (int i = 0; i < smallBlockSize; i++) {
      small.samples[i] = (short) temp[p++];
    }
    this.smallBlock = small;

    LargeBlock large = new LargeBlock();
    large.kind = (byte) temp[p++];
    large.flag = (byte) temp[p++];
    large.start = (short) temp[p++];
    large.end = (short) temp[p++];
    for (int i = 0; i < largeBlockSize; i++) {
      large.samples[i] = (short) temp[p++];
    }
    this.largeBlock = large;
  }

  public static class LargeBlock {
    public byte kind;
    public byte flag;
    public short start;
    public short end;
    public short[] samples = new short[largeBlockSize];
  }

  public static class SmallBlock {
    public byte kind;
    public byte flag;
    public short start;
    public short end;
    public short[] samples = new short[smallBlockSize];
  }

  public SmallBlock smallBlock = null;
  public LargeBlock largeBlock = null;


}
