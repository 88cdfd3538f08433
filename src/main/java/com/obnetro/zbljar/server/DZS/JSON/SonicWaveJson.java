/*
 * Holds a sonic-wave test's header (vendor, machine, pile, standard, pipe count, sampling,
 * filters, amplitude ratio) plus attached files, with its custom parameters nested as a
 * SonicWaveCustomParamJson object rather than a string. showInfo lays the header out as
 * label/value rows and toJson writes everything with Gson.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.obnetro.zbljar.DataStruct.StringKeyValue;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 声波检测仪的测试的总信息如测试时间，编号等存储的json类
 */

public class SonicWaveJson extends CustomJson {
    //设备商标识
    public String VendorID;
    public String MachineId;                  // 测试仪编号
    public String SerialNo;                   // 流水号
    public String PileNo;
    public String StartTime;
    //String 文件名
    public String FileName;
    public String BaseInfoId;
    public float PileDiameter;
    public float PileLength;
    //移距
    public float Step;
    //管数
    public int TotalPipe;
    public int Standard;//测试规范
    //采样点数
    public int SamplePoints;
    //采样间隔
    public float SampleInterval;

    //声波自己的自定义参数
    public SonicWaveCustomParamJson CustomParam;
    //AD转换器的位数
    public int ADBytes;
    //方位角
    public int Angle;
    //高通，低通
    public float HighFilter,LowFilter;
    //幅值系数
    public float AmpRatio;
    public ArrayList<AttachFileInfoJson> attachFileInfoJsons = new ArrayList<>();
    public boolean selected;

    /**
    * 作用：把测试信息填入列表
    * 参数：lsInfos
    */
    public void showInfo(ArrayList<StringKeyValue> lsInfos) {
        // The list is cleared first, and each call leaves twenty rows in a fixed order with
        // CustomParam and the attachments left out; ""+x makes null fields read "null", while
        // StartTime goes in as is.
        lsInfos.clear();
        StringKeyValue vendor = new StringKeyValue("设备商标识:", "" + VendorID);
        StringKeyValue machine = new StringKeyValue("测试仪编号:", "" + MachineId);
        StringKeyValue Serial = new StringKeyValue("流水号:", "" + SerialNo);
        StringKeyValue pileNo = new StringKeyValue("试桩编号:", "" + PileNo);
        StringKeyValue standard = new StringKeyValue("测试规范:", "" + Standard);
        StringKeyValue startTime = new StringKeyValue("测试时间:", StartTime);
        StringKeyValue fileName = new StringKeyValue("文件名:", "" + FileName);
        StringKeyValue pileDiameter = new StringKeyValue("桩径:", "" + PileDiameter);
        StringKeyValue pileLength = new StringKeyValue("桩长:", "" + PileLength);
        StringKeyValue step = new StringKeyValue("移距:", "" + Step);
        StringKeyValue totalpipe = new StringKeyValue("管数:", "" + TotalPipe);

        // samplePoint holds the 采样间隔 (SampleInterval) row and sampleInt the 采样点数 (SamplePoints)
        // row, so go by the labels, not the variable names.
        StringKeyValue samplePoint = new StringKeyValue("采样间隔:", "" + SampleInterval);
        StringKeyValue sampleInt = new StringKeyValue("采样点数:", "" + SamplePoints);
        StringKeyValue ADBytesItem = new StringKeyValue("AD转换器的位数:", "" + ADBytes);
        StringKeyValue Angles = new StringKeyValue("方位角:", "" + Angle);
        // Floats print via Float.toString, so HighFilter 1000f shows as "1000.0".
        StringKeyValue highPass = new StringKeyValue("高通:", "" + HighFilter);
        StringKeyValue lowPass = new StringKeyValue("低通:", "" + LowFilter);
        StringKeyValue AmpRatios = new StringKeyValue("幅值系数:", "" + AmpRatio);
        StringKeyValue inspectionFormNumItem = new StringKeyValue("报检单号:",""+inspectionFormNum);   //报检单号
        StringKeyValue PileNum = new StringKeyValue("桩号:",""+pileId);   //桩号

        lsInfos.add(vendor);
        lsInfos.add(machine);
        lsInfos.add(Serial);
        lsInfos.add(pileNo);
        lsInfos.add(standard);
        lsInfos.add(startTime);
        lsInfos.add(fileName);
        lsInfos.add(pileDiameter);
        lsInfos.add(pileLength);
        lsInfos.add(step);
        lsInfos.add(totalpipe);
        lsInfos.add(samplePoint);
        lsInfos.add(sampleInt);
        lsInfos.add(ADBytesItem);
        lsInfos.add(Angles);
        lsInfos.add(highPass);
        lsInfos.add(lowPass);
        lsInfos.add(AmpRatios);
        lsInfos.add(inspectionFormNumItem);
        lsInfos.add(PileNum);
    }

    /**
     * Gson writes CustomParam by reflection, so the bracket rewriting in
     * SonicWaveCustomParamJson.toJson is not applied here; null fields, including a null
     * CustomParam, are left out.
     */
    public  String toJson() {
        return new Gson().toJson(this);
    }
    public void fromJson(String Json) {

    }

}
