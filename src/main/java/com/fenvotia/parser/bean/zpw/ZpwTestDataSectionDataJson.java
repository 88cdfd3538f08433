package com.fenvotia.parser.bean.zpw;

import java.util.ArrayList;

/**
 * One test section of the .ZPW header: its sampling settings and TotalPoints wave records.
 */
public class ZpwTestDataSectionDataJson {
    public short ObjectNo;
    public String Object;
    public short TotalPoints;
    public short MaxSubNo;
    public float Dist;
    public short SamplingLength;
    public short SavedLength;      // samples per wave record
    public float SamplingInterval;
    public short TrigVoltage;
    public float InitialTime;
    public short TriggerMode;
    public short Channel;
    public ArrayList<ZpwCUltraDataJson> UltraData;
}
