/*
 * Plain holder of a start and end time, label, unit, remark, and minimum, maximum and average
 * values, all public fields.
 */
package com.fenvotia.model;

public class Measurement {

    // 用于保存某些相关的时间戳
    public long startTime;
    public long endTime;

    // 参数
    public String label;
    public String unit;

    public String remark;

    public float minValue;
    public float maxValue;
    public float average;
}
