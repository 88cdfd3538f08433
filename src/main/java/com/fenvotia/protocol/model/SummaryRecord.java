package com.fenvotia.protocol.model;

/** Report summary entry */
public class SummaryRecord extends FieldReflector {

    /** Report number */
    public String reportNo;

    /** Report title */
    public String reportTitle;

    /** Report date */
    public String reportDate;

    /** Report author */
    public String reportAuthor;

    /** Report page count */
    public int reportPages;

    /** Report version */
    public int reportVersion = 0x00000000;
}
