package com.obnetro.zbljar.server.DZS.ZIT;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ZITData {
    public int id; //数据在本地的id
    public int lowStrainId; //后台低应变id
    public long pileId; //后台 桩ID
    public String BaseInfoId; //后台 数据ID

    public int pointNo; //用于给数据点编号(第几锤)
    public ArrayList<Float> waveData = new ArrayList<Float>();//波形数据
    public short delayPoints = 0;//延时点数
    public float sensitivity;//灵敏度
    public float samplingInterval;//采样间隔
    public int samplePoints;//采样点数
    public int sensorType;//传感器类型
    public short nChnGain;//通道增益
    public int lowPass;//低通
    public int highPass;//高通
    public float pileTop;//桩顶截面积
    public float pileBot;//桩底截面积
    public int integralFlag;//积分标志
    public int curValidData;//该数据是否有效
    public String UploadTime;//上传时间
    public String systemID;//系统ID
    public int curNumber;//在哪一个工装编号中的多少桩
    public String sampleTime;//采样时间
    public int uploadStatus = -1;//0:上传成功 1:上传失败 -1:未上传
    public String uuid;

    public String toJson() {
        String tmp = new Gson().toJson(this);
        String t2 = tmp.replaceAll("\"\\[", "[").replaceAll("\"\\]", "]");
        return t2;
    }
}
