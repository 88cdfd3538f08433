/*
 * Holds one measurement point as PileDataReader.createPoint fills it. That includes the section
 * number as text, the point number taken from the SEQ prefix, time, height, amplitude, the raw
 * delete flag and a flag that is always 1. value has a setter and getter but createPoint never
 * sets it.
 */
package com.fenvotia.parser.pile;

public class PointRecord {
    private String sectionNo; //段号
    private Integer pointNo;  // 有效点号 如1-1段 该值为1
    private String seq; // SEQ eg: 1-1 1-12 2-1 2-12
    private Float height; // 高度
    private Float time;
    private Integer deleted; // 删除标签
    /**
     * Stays null for points made by createPoint.
     */
    private Float value;
    private Float amplitude; //振幅
    private Integer flag;

    public String getSectionNo() {
        return sectionNo;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setPointNo(Integer pointNo) {
        this.pointNo = pointNo;
    }

    public void setSectionNo(String sectionNo) {
        this.sectionNo = sectionNo;
    }

    public Integer getPointNo() {
        return pointNo;
    }

    public void setTime(Float time) {
        this.time = time;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getSeq() {
        return seq;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Float getHeight() {
        return height;
    }

    public void setAmplitude(Float amplitude) {
        this.amplitude = amplitude;
    }

    public Float getTime() {
        return time;
    }

    /**
     * Returns the raw Integer delete flag copied from the file, not a boolean, and null if it was
     * never set.
     */
    public Integer isDeleted() {
        return deleted;
    }

    public Float getValue() {
        return value;
    }

    public Float getAmplitude() {
        return amplitude;
    }

    public Integer getFlag() {
        return flag;
    }
}
