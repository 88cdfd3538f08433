package com.obnetro.zbljar.server.DZS.ZIT;

import com.google.gson.Gson;

public class ZITParam {
    public int id;  //本地id
    public long inspectionFormId;
    public long pileId; //后台
    public String vendorId;// 供应商ID
    public String baseInfoId;//上传id
    public String serialNo;//工装编号
    public String machineId;//桩机ID
    public int totalHammers;//总锤击数
    public int velocity;//传播速度m/s
    public int pileDiameter;//桩径mm
    public float pileLength;//桩长m
    public String pileNo;//桩号
    public int sampleNumber;//采样编号
    public int validDataCount;//有效数据条数
    public String customParam;//自定义参数, JSON 格式的字符串
    public String startTime;//开始时间
    public int uploadStatus;//0:正在上传 1:上传成功 -1:上传失败
    public String coordinateX;
    public String coordinateY;
    public String UploadTime;//上传时间
    public String systemID;//系统ID
    public int isReceived = 0; //0:未收集完 1:收集完成
    public String inspectionFormNum;
    public String fileName;
    public String uuid;

    public String toJson( ) {
        String tmp = new Gson().toJson(this);
        String t2 = tmp.replaceAll("\"\\[", "[").replaceAll("\"\\]", "]");
        return t2;
    }
    public ZITParam() {
    }
}
