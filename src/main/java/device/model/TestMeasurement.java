/*
 * Serializable public-field holder for one test's measurements: identifiers, depths and setup
 * values, then float results and a homogeneity text. Every field keeps its Java default, zero or
 * null, until a caller sets it.
 */
package device.model;

import java.io.Serializable;

/**
 * 检测测量数据
 */
public class TestMeasurement implements Serializable {
    public String no;
    public String zeroTime;
    public float depth;
    public float initialDepth;
    public int nodesCount;
    public int testMode;
    public float tubeDistance;
    public float sensorDE;
    public float cveAmp;
    public float cveFreq;
    public float cveV;
    public float avgF;
    public float fc;
    public float minV;
    public float avgV;
    public float vc;
    public float sv;
    public float avgA;
    public float minA;
    public float sa;
    public float ac;
    public float sf;
    public String homogeneity;
}
