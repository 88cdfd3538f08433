/*
 * Test settings with public name, note and code fields and private mode, count, label, unit and
 * summary that start at 0 or empty.
 */
package com.fenvotia.model;

public class TestConfig {

    public String name;
    public String note;
    public String code;

    private int mode = 0;
    private int count = 0;
    private String label = "";
    private String unit = "";
    private String summary = "";

    public int getMode() { return mode; }

    public void setSummary(String summary) {this.summary = summary;}

    public void setMode(int mode) {this.mode = mode;}

    public int getCount() {return count;}

    public String getSummary() {return summary;}
}
