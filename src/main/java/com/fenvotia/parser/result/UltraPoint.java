/*
 * Describes one ultrasonic measuring point with plain accessors and no logic; every field is
 * nullable until set. ZpwFileParser.buildPoint fills the label, area number, amplitude, travel
 * time and height from the point's own record. It copies both velocities from the matching
 * detection area and sets the count to 1. The corrections and strength fields are left null on
 * that path.
 */
package com.fenvotia.parser.result;

public class UltraPoint {

    /**
     * 测点序号
     */
    private String sequence;

    /**
     * 测点序号中的测区号
     */
    private Integer index;

    /**
     * 测点高度
     */
    private Float height;

    /**
     * 超声平均声速(未速度修正)
     */
    private Float aveVelocity;

    /**
     * 超声平均声速(速度修正)
     */
    private Float mdyVelocity;

    /**
     * 超声波首波值
     */
    private Float amplitude;

    /**
     * 超声波时间
     */
    private Float time;

    /**
     * 泵送修正值
     */
    private Float pumpCorrection;

    /**
     * 角度修正
     */
    private Float angleCorrection;

    /**
     * 测点强度
     */
    private Float strength;

    /**
     * 校核强度
     */
    private Float correctedStrength;

    /**
     * 芯样强度
     */
    private Float coreStrength;

    /**
     * 测点数
     */
    private Integer count;

    /**
     * The area number, taken from the text before the first "-" in the sequence. For example,
     * "3-2" gives 3, which the parser treats as 1-based and looks up as the area at list position
     * 2.
     */
    public Integer getIndex() {
        return index;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * The raw label in the form area-dash-point, kept exactly as read from the file.
     */
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSequence() {
        return sequence;
    }

    /**
     * Copied from the detection area, so every point in the same area carries the same value.
     */
    public void setAveVelocity(Float aveVelocity) {
        this.aveVelocity = aveVelocity;
    }

    /**
     * buildPoint always sets this to 1, so each object stands for a single reading.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public Float getHeight() {
        return height;
    }

    /**
     * Also copied from the area, as the velocity after the speed correction.
     */
    public void setMdyVelocity(Float mdyVelocity) {
        this.mdyVelocity = mdyVelocity;
    }

    public Float getAveVelocity() {
        return aveVelocity;
    }

    public void setAmplitude(Float amplitude) {
        this.amplitude = amplitude;
    }

    public Float getMdyVelocity() {
        return mdyVelocity;
    }

    public void setTime(Float time) {
        this.time = time;
    }

    public Float getAmplitude() {
        return amplitude;
    }

    public void setPumpCorrection(Float pumpCorrection) {
        this.pumpCorrection = pumpCorrection;
    }

    public Float getTime() {
        return time;
    }

    public void setAngleCorrection(Float angleCorrection) {
        this.angleCorrection = angleCorrection;
    }

    public Float getPumpCorrection() {
        return pumpCorrection;
    }

    public void setStrength(Float strength) {
        this.strength = strength;
    }

    public Float getAngleCorrection() {
        return angleCorrection;
    }

    public void setCorrectedStrength(Float correctedStrength) {
        this.correctedStrength = correctedStrength;
    }

    public Float getStrength() {
        return strength;
    }

    public void setCoreStrength(Float coreStrength) {
        this.coreStrength = coreStrength;
    }

    public Float getCorrectedStrength() {
        return correctedStrength;
    }

    public Float getCoreStrength() {
        return coreStrength;
    }

    public Integer getCount() {
        return count;
    }
}
