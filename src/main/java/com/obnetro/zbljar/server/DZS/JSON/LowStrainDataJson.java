/*
 * One low-strain waveform with its filter, sensitivity and pile top/bottom settings, the samples
 * held as a WaveData string; toJson writes it with Gson, including the fields inherited from
 * CustomJson and leaving out any null field.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.google.gson.Gson;

/**
 * 低应变波形数据
 * 对应的json
 */

public class LowStrainDataJson extends CustomJson {
    public int Parantid;
    public String BaseInfoId;
    public int SensorType;
    public int CurNumber;
    public int SamplePoints;
    public String SampleTime;
    public int HighPass;
    public int LowPass;
    public float Sensitivity;
    public float SamplingInterval;
    public int IntegralFlag;
    public float PileTop;
    public float PileBot;
    public short DelayPoints;
    public short nChnGain;
    public String WaveData;
    public String uuid;

    public String toJson() {
        return new Gson().toJson(this);
    }
    public void fromJson(String Json) {

    }
}
