package com.fenvotia.parser.bean.zpw;

import java.util.ArrayList;

/**
 * One result section (profile between two pipes) of the .ZPW pile block, with its statistics and
 * TotalPoints result rows. The Cve* values are not in the file and stay 0.
 */
public class ZpwSectionJson {
    public short SectionNo;
    public String SectionName;
    public float InitialDepth;
    public float HeightCorrection;
    public float Interval;
    public String Direction;
    public float PipeDist;
    public short TotalPoints;
    public float TestedLength;
    public float CriticOfPsd;
    public String CriticalValue;
    public float Vc1;
    public float Vc2;
    public float Ac1;
    public float Ac2;
    public float Fc1;
    public float Fc2;
    public float Coefficient1;
    public float Coefficient3;
    public float Vm;
    public float Sv;
    public float Am;
    public float Sa;
    public float Fm;
    public float Sf;
    public short AutoCal;
    public float VDoubt;
    public float ADoubt;
    public float FDoubt;
    public short VGain;
    public short AGain;
    public short FGain;
    public short PGain;
    public short OffsetNum;
    public short NfpGain;
    public String Channel;
    public String PipeName;
    public byte TestMethod;
    public float DeltaH;
    public float CveAmp;
    public float CveFreq;
    public float CveSpeed;
    public ArrayList<ZpwSectionDataJson> data;
}
