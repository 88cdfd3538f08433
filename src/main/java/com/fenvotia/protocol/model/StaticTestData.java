package com.fenvotia.protocol.model;

/**
 * 静载测试数据（静载测试数据帧 Fn 0xB1）
 */
public class StaticTestData extends FieldReflector {
    /** 测试时间 */
    public String testDate;

    /** 采样率 */
    public int sampleRate;

    /** 传感器名称 */
    public String sensorName;

    /** 单位 */
    public byte unit;

    /** 通道数 */
    public int channelCount;

    /** 起始序号 */
    public int startIndex;

    /** 帧大小 */
    public int frameSize;

    /** 采样数 */
    public int sampleCount;

    public float minValue;

    public float maxValue;

    /** 平均值 */
    public float average;

    /** 采样值 */
    public float[] samples;

    /** 最终值 */
    public float finalValue;
}
