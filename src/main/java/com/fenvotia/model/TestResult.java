/*
 * Serializable bag of public result fields: average and minimum amplitude and voltage, as the
 * field comments give, zero time, node count, homogeneity, depth values and further floats, with
 * no methods.
 */
package com.fenvotia.model;

import java.io.Serializable;

public class TestResult implements Serializable {

    // 平均幅值
    public float avgA;

    // 最小幅值
    public float minA;

    // 平均电压
    public float avgV;

    public float minV;

    public float avgF;

    // 零点时间
    public String zeroTime;

    // 总的点数
    public int nodesCount;

    public String homogeneity;

    public float sensorDE;

    public float depth;

    public float initialDepth;

    public float fc;

    public float tubeDistance;

    public int testMode;

    public String no;

    public float cveAmp;

    public float cveFreq;

    public float cveV;

    public float ac;

    public float sa;

    public float sf;

    public float sv;

    public float vc;
}
