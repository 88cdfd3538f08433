package com.fenvotia.parser.track;

/**
 * Calibration curves for any modeB other than 1 and 2 (the default), one per diameter of
 * ZrwReader.DIAMETER_LEVELS (see ZrwReader.selectTable). The instrument's calibration data is not
 * in this project, so every entry is null and the grades that need a curve are 0.
 */
public class TableD {
  public static Packet[] packets = new Packet[ZrwReader.DIAMETER_LEVELS.length];
}
