package com.fenvotia.parser.bean.zpw;

/**
 * One result row of a section: depth H, time T, velocity V, amplitude A, frequency F and PSD P,
 * with their flags. Integrity is 1 to 4.
 */
public class ZpwSectionDataJson {
    public String SEQ;
    public float H;
    public float T;
    public float OT;
    public float V;
    public short VNormFlag;
    public float A;
    public short ANormFlag;
    public float F;
    public short FNormFlag;
    public float P;
    public short PNormFlag;
    public short FlawFlag;
    public short Integrity;
    public short RealDist;
}
