/*
 * Wraps the list of short values that FileParser collects, held by reference.
 */
package com.fenvotia.parser.record;

import java.util.List;

public class ValueList {
  private List<Integer> items;

  public List<Integer> getItems() {

    return items;
  }

  public void setItems(List<Integer> list) {
    this.items = list;
  }

}
