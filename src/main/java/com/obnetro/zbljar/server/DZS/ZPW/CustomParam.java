/*
 * Holds sensor, cable, pipe and filter settings for a sonic-wave test. toJson writes every field
 * through Gson and then removes any double quote that sits directly before a '[' or a ']'.
 */
package com.obnetro.zbljar.server.DZS.ZPW;

import com.google.gson.Gson;

public class CustomParam {
    public float SensorOutDia;//传感器外径
    public float LineDia;//线缆直径
    public float WheelDia;//线轮直径
    public int SectionCount;//剖面数
    public float PipeVelocity;//波速
    public int DigitalFilter;//数字滤波
    public int PileType;//变截面桩
    public float PipeInnerDia;//管道内径
    public float PipeOutDia;//管道外径
    public int WaveBaseLine;//波基线
    public int FWEnHance;//FW最大/最小
    public String toJson(){
        String tmp = new Gson().toJson(this);
        String t2 = tmp.replaceAll("\"\\[", "[").replaceAll("\"\\]", "]");
        return t2;
    };

}
