/*
 * Holds the outcome of parsing one ZPW test file and has no logic of its own, only paired
 * accessors over nullable fields. ZpwFileParser fills it through the setters and returns it to
 * callers, who read it back through the getters. That parser sets the region name, method flag,
 * speed correction, data flag, detection date and the ultrasonic point list. It clears the surface
 * correction to null and attaches the decoded Component only when that component holds real
 * rebound readings.
 */
package com.fenvotia.parser.result;

import com.fenvotia.model.DataJson;
import com.fenvotia.parser.rebound.Component;

import java.util.Date;
import java.util.List;

public class TestResult extends DataJson {

    /**
     * The decoded report from the binary reader. The parser sets it only when the component has a
     * name and its first detection area contains a rebound value above zero, otherwise it stays
     * null.
     */
    private Component detection;

    private Integer procMethod;

    /**
     * 测强曲线所属地区名称
     */
    private String name;

        /**
     * 检测日期
     */
    private Date detectionDate;

    /**
     * 回弹值列表
     */
    private List<Integer> reboundValues;

    /**
     * 平均声速
     */
    private Float meanVelocity;

    private Integer methodFlag;

    /**
     * 最小测强曲线强度
     */
    private Float minStrength;

    /**
     * 平均测强曲线强度
     */
    private Float averageStrength;

    /**
     * 强度标准差
     */
    private Float standardDeviation;

    /**
     * 抛面修正Rm
     */
    private Float surfaceCorrection;

    /**
     * 测试方法标记
     */
    private Integer detectionAngle;

    /**
     * 超声测点列表
     */
    private List<UltraPoint> ultraPoints = null;

    /**
     * 速度修正系数
     */
    private Float speedCorrection;

    /**
     * Copied by the parser from the DataFlag value in the file's header. It is public, so it can
     * also be changed without the setter.
     */
    public Integer dataFlag;

    public Float getSurfaceCorrection() {
        return surfaceCorrection;
    }

    public void setDetection(Component detection) {
        this.detection = detection;
    }

    /**
     * The parser always passes null here, so callers must not assume a value.
     */
    public void setSurfaceCorrection(Float surfaceCorrection) {
        this.surfaceCorrection = surfaceCorrection;
    }

    public void setProcMethod(Integer procMethod) {
        this.procMethod = procMethod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetectionDate(Date detectionDate) {
        this.detectionDate = detectionDate;
    }

    /**
     * The parser passes one shared list that gathers the points of every section, so this replaces
     * the whole list rather than appending to it.
     */
    public void setUltraPoints(List<UltraPoint> ultraPoints) {
        this.ultraPoints = ultraPoints;
    }

    public Integer getProcMethod() {
        return procMethod;
    }

    public void setSpeedCorrection(Float speedCorrection) {
        this.speedCorrection = speedCorrection;
    }

    public void setMethodFlag(Integer methodFlag) {
        this.methodFlag = methodFlag;
    }

    public void setReboundValues(List<Integer> reboundValues) {
        this.reboundValues = reboundValues;
    }

    /**
     * Starts as null and stays null when the file has no section data, so callers must check for
     * null before iterating.
     */
    public List<UltraPoint> getUltraPoints() {
        return ultraPoints;
    }

    public void setMeanVelocity(Float meanVelocity) {
        this.meanVelocity = meanVelocity;
    }

    /**
     * The parser stores the component's method flag here, matching the field's comment about the
     * test method flag.
     */
    public void setDetectionAngle(Integer detectionAngle) {
        this.detectionAngle = detectionAngle;
    }

    public Component getDetection() {
        return detection;
    }

    public void setMinStrength(Float minStrength) {
        this.minStrength = minStrength;
    }

    public void setDataFlag(Integer dataFlag) {
        this.dataFlag = dataFlag;
    }

    public Integer getMethodFlag() {
        return methodFlag;
    }

    public void setAverageStrength(Float averageStrength) {
        this.averageStrength = averageStrength;
    }

    public Float getSpeedCorrection() {
        return speedCorrection;
    }

    public void setStandardDeviation(Float standardDeviation) {
        this.standardDeviation = standardDeviation;
    }

    public Integer getDetectionAngle() {
        return detectionAngle;
    }

    public String getName() {
        return name;
    }

    public Integer getDataFlag() {
        return dataFlag;
    }

    public List<Integer> getReboundValues() {
        return reboundValues;
    }

    public Float getMeanVelocity() {
        return meanVelocity;
    }

    public Float getMinStrength() {
        return minStrength;
    }

    public Float getAverageStrength() {
        return averageStrength;
    }

    public Float getStandardDeviation() {
        return standardDeviation;
    }

    public Date getDetectionDate() {
        return detectionDate;
    }

}
