/*
 * Holds a low-strain test's header (vendor, machine, serial, pile, time, file, pile diameter and
 * length, velocity, sample count) plus attached files, over the common fields from CustomJson.
 * showInfo renders the header as label/value rows and toJson writes the whole object with Gson;
 * CustomParam stays a raw string rather than a nested object.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.obnetro.zbljar.DataStruct.StringKeyValue;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 *  低应变数据对应的json，类似模式，和高应变中一样
 *  分测试总的信息部分和文件部分
 */

public class LowStrainJson extends CustomJson {
    //设备商标识
    public String VendorID;
    public String MachineID;                  // 测试仪编号
    public String SerialNo;                   // 流水号
    public String PileNo;
    public String StartTime;
    public String BaseInfoId;
    public String CustomParam;
    public String FileName;
    public int PileDiameter;
    public float PileLength;
    public int Velocity;
    public int SampleNumber;
    public ArrayList<AttachFileInfoJson> attachFileInfoJsons = new ArrayList<>();

    public void showInfo(ArrayList<StringKeyValue> lsInfos){
        // Empties the list before filling it, leaving twelve rows in a fixed order, the last two
        // being the form number and the numeric pileId; ""+x makes a null field read "null" and
        // PileLength 12.5f read "12.5".
        lsInfos.clear();

        StringKeyValue vendor = new StringKeyValue("设备商标识:",""+VendorID);
        StringKeyValue machine = new StringKeyValue("测试仪编号:",""+MachineID);
        StringKeyValue Serial = new StringKeyValue("流水号:",""+SerialNo);
        StringKeyValue pileNo = new StringKeyValue("试桩编号:",""+PileNo);
        StringKeyValue startTime = new StringKeyValue("测试时间:",StartTime);
        StringKeyValue fileName = new StringKeyValue("文件名:",""+FileName);

        StringKeyValue PileDiameterItem = new StringKeyValue("桩径:",""+PileDiameter);  //桩径
        StringKeyValue PileLengthItem = new StringKeyValue("桩长:",""+PileLength);  //桩长
        StringKeyValue VelocityItem = new StringKeyValue("预设波速:",""+Velocity);  //预设波速
        StringKeyValue SampleNumberItem = new StringKeyValue("采样数量:",""+SampleNumber);  //采样数量
        StringKeyValue inspectionFormNumItem = new StringKeyValue("报检单号:",""+inspectionFormNum);   //报检单号
        StringKeyValue PileNum = new StringKeyValue("桩号:",""+pileId);   //桩号

        lsInfos.add(vendor);
        lsInfos.add(machine);
        lsInfos.add(Serial);
        lsInfos.add(pileNo);
        lsInfos.add(startTime);
        lsInfos.add(fileName);

        lsInfos.add(PileDiameterItem);
        lsInfos.add(PileLengthItem);
        lsInfos.add(VelocityItem);
        lsInfos.add(SampleNumberItem);
        lsInfos.add(inspectionFormNumItem);
        lsInfos.add(PileNum);
    }

    /**
     * Gson includes the inherited fields and the attachment list, and drops fields that are null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
    public void fromJson(String Json) {

    }
}
