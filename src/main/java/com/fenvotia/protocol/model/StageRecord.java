package com.fenvotia.protocol.model;

/**
 * Test step definition
 */
public class StageRecord extends FieldReflector {
    /** Step index */
    public int stageIndex;

    /** Load level */
    public int loadLevel;

    /** Hold time */
    public int holdMinutes;

    /** Check count */
    public int checkCount;

    /** Step name */
    public String stageName;

    /** Step remark */
    public String stageRemark;

    /** Result */
    public String checkResult;

    /** Result grade */
    public int resultGrade = -1;

    /**
     * Unlike resultGrade, this field has no -1 unset marker and defaults to 0.
     */
    public long stageTime;
}
