package com.obnetro.zbljar.server.DZS.ZPW;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ZPWData {
    public String uuid;
    public int curValidData; //该条数据是否有效
    public String sectionId; //剖面ID
    public int id;  //本地 id
    public String BaseInfoId;//上传ID
    public ArrayList<Short> waveData = new ArrayList<Short>(); //波形数据
    public float A;//波幅
    public float V;//声速
    public long sonicWaveId;//检测ID
    public String sampleTime;//采样时间
    public String UploadTime;//上传时间
    public int uploadStatus = -1;//-1:失败 1:成功
    public String systemID;//系统ID
    public float PSD;//校零
    public float recvHeight;//接收换能器高度
    public float delay;//延时
    public float gain;//增益
    public int sWMaxI;//起始点
    public int T1;//渡越时间
    public float T;//传播时间
    public float P;//PSD值
    public float depth;//当前深度

    public String toJson(){
        String tmp = new Gson().toJson(this);
        String t2 = tmp.replaceAll("\"\\[", "[").replaceAll("\"\\]", "]");
        return t2;
    };
}
