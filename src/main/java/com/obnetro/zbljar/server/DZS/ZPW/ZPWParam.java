/*
 * Gathers the settings of one sonic-wave pile test together with its sections and sampled data
 * points. toJson hands the whole object to Gson, so customParam and both lists are written as
 * nested JSON inside the same string.
 */
package com.obnetro.zbljar.server.DZS.ZPW;

import com.obnetro.zbljar.server.DZS.JSON.SonicWaveCustomParamJson;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ZPWParam {
    public int id; //本地 id
    public String  BaseInfoId;//上传ID
    public long pileId; //后台
    public long inspectionFormId;
    public String inspectionFormNum;
    public String serialNo;
    public String machineId;
    public String vendorID;
    public int pileDiameter; //桩径
    public float pileLength;//桩长
    public String pileNo;//桩号
    public int sectionCount;//剖面数
    public int angle;//换能器夹角
    public float step;//步进
    public int standard;//标准
    public int totalPipe;//总管数
    public int launchVoltage;//发射电压
    public float ampRatio;//幅值比例(管幅比)
    public int samplePoints; //点数
    public int aDBytes; //Ad字节数
    public float lowFilter;//低通滤波频率
    public float highFilter;//高频范围
    public float sampleInterval;//采样间隔
    public String coordinateX;
    public String coordinateY;
    public int uploadStatus;//1:成功 -1:失败
    public SonicWaveCustomParamJson customParam;
    public String startTime;
    public String fileName;
    public ArrayList<ZPWSection> zpwSections;
    public ArrayList<ZPWData> zpwDatas;
    public String systemID;
    public String UploadTime;
    public int isReceived = 0; //0:未收集完 1:收集完成

    /**
     * Nested ZPWSection and ZPWData entries are written by Gson field by field, not through their
     * own toJson. The quote removal runs once over the whole output, nested entries included.
     */
    public String toJson(){
        String tmp = new Gson().toJson(this);
        String t2 = tmp.replaceAll("\"\\[", "[").replaceAll("\"\\]", "]");
        return t2;
    };

}
