package com.fenvotia.parser.track;

/**
 * Calibration curves for modeB 1, one per diameter of ZrwReader.DIAMETER_LEVELS (see
 * ZrwReader.selectTable). The instrument's calibration data is not in this project, so every entry
 * is null and the grades that need a curve are 0.
 */
public class TableB {
  public static Packet[] packets = new Packet[ZrwReader.DIAMETER_LEVELS.length];
}
