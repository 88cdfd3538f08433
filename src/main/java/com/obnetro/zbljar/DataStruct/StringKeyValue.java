package com.obnetro.zbljar.DataStruct;

/**
 * One display row (label and value) that the showInfo methods of the DZS classes fill.
 */
public class StringKeyValue {
    public String key;
    public String value;

    public StringKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
