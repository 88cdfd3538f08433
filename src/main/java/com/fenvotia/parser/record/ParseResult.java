/*
 * Holds what FileParser.readRecords extracts: the device code, two signed byte values and the
 * sentinel-terminated value list, exposed through plain getters and setters.
 */
package com.fenvotia.parser.record;

import com.fenvotia.model.DataJson;

public class ParseResult extends DataJson {
  private String code;
  private Integer first;
  private Integer second;
  /**
   * Stays null if parsing fails before the value loop is reached.
   */
  private ValueList values;

  public Integer getFirst() {
    return first;
  }

  public void setValues(ValueList values) {
    this.values = values;
  }

  public void setFirst(Integer first) {
    this.first = first;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Integer getSecond() {
    return second;
  }

  public void setSecond(Integer second) {
    this.second = second;
  }

  public ValueList getValues() {
    return values;
  }

  public String getCode() {

    return code;
  }

}
