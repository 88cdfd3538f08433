package com.fenvotia.protocol.model;

/** Code mapping entry */
public class CodeValue {

    /** Code value */
    public int codeValue;

    /** Code name */
    public String codeName;
}
