package com.fenvotia.protocol.model;

/** Tag configuration entry */
public class TagValue {

    /** Tag index */
    public int tagCount;

    /** Tag label */
    public String tagName;
}
