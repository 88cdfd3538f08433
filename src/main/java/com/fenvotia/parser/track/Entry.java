/*
 * Filled by Header2.read: length is read first and sets the width of text.
 */
package com.fenvotia.parser.track;

public class Entry {
  public int length;
  public String text;
}// end class
