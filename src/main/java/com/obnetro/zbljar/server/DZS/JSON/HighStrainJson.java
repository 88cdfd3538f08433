/*
 * Holds a high-strain test's header (vendor, machine, serial, pile, start time, file name and
 * type, hammer count) with lists of attached files and HammerDataJson entries, on top of the
 * common fields from CustomJson. showInfo turns the header into label/value rows for display.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.obnetro.zbljar.DataStruct.StringKeyValue;

import java.util.ArrayList;

/**
 * 高应变测试对应的json
 * 存放试桩基本信息、附加信息和试锤信息
 */

public class HighStrainJson extends CustomJson {
    //设备商标识
    public String VendorID;
    public String MachineID;                  // 测试仪编号
    public String SerialNo;                   // 流水号
    public String PileNo;
    public String StartTime;
    //总锤数
    public int TotalHammers;
    public String BaseInfoId;
    //高应变当前文件名
    public String FileName;
    //高应变文件类型
    public int FileType;
    public ArrayList<AttachFileInfoJson> attachFileInfoJsons = new ArrayList<>();
    /*试锤信息，*/
    public ArrayList<HammerDataJson> HammerData = new ArrayList<>();

    public void showInfo(ArrayList<StringKeyValue> hsInfos) {
        // Clears the caller's list, then adds ten rows in a fixed order; ""+x turns a null field
        // into "null" and TotalHammers 3 into "3", while StartTime goes in as is.
        hsInfos.clear();

        StringKeyValue vendor = new StringKeyValue("设备商标识:",""+VendorID);
        StringKeyValue machine = new StringKeyValue("测试仪编号:",""+MachineID);
        StringKeyValue Serial = new StringKeyValue("流水号:",""+SerialNo);
        StringKeyValue pileNo = new StringKeyValue("试桩编号:",""+PileNo);
        StringKeyValue startTime = new StringKeyValue("测试时间:",StartTime);

        StringKeyValue fileName = new StringKeyValue("文件名:",""+FileName);
        StringKeyValue totalHammers = new StringKeyValue("总锤数:",""+TotalHammers);
        StringKeyValue fileType = new StringKeyValue("文件类型:",""+FileType);
        StringKeyValue inspectionFormNumItem = new StringKeyValue("报检单号:",""+inspectionFormNum);   //报检单号
        // The 桩号 row shows the numeric pileId from CustomJson, not PileNo, which appears under
        // 试桩编号.
        StringKeyValue PileNum = new StringKeyValue("桩号:",""+pileId);   //桩号


        hsInfos.add(vendor);
        hsInfos.add(machine);
        hsInfos.add(Serial);
        hsInfos.add(pileNo);
        hsInfos.add(startTime);
        hsInfos.add(fileName);
        hsInfos.add(totalHammers);
        hsInfos.add(fileType);
        hsInfos.add(inspectionFormNumItem);
        hsInfos.add(PileNum);

    }
}
