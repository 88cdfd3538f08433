/*
 * Pairs a head and a tail byte array; the constructor replaces the four-element defaults.
 */
package com.fenvotia.parser.track;

public class ByteFields {
  public byte[] head = new byte[4];
  public byte[] tail = new byte[4];

  public ByteFields(byte[] head, byte[] tail) {
    this.head = head;
    this.tail = tail;
  }
}
