/*
 * Holds a static-load test's header over the common fields from CustomJson: identity, pile size,
 * preload grades, reading intervals, sensor setup, maximum load and plate area. It also keeps
 * lists of attached files and StaticLoadCustomParamJson entries, plus two counters starting at 0.
 * showInfo flattens the header into label/value rows, using getBytesStr and getIntsStr to join the
 * array fields.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.obnetro.zbljar.DataStruct.StringKeyValue;

import java.util.ArrayList;

/**
 * 静载加压测试的总信息对应的Json 信息部分json和自定义参数
 * 表现为测试信息部分的对应json
 */

public class StaticLoadJson extends CustomJson {
    public String BaseInfoId;
    //设备商标识
    public String VendorID;
    //流水号
    public String SerialNo;
    //试桩编号
    public String PileNo;
    //N试验类型
    public byte TestType;
    //测试规范
    public int Standard;
    //N测试仪编号
    public String MachineID;
    //N文件名
    public String FileName;
    //桩径
    public float PileDiameter;
    //桩长
    public float PileLength;

    //N预分级数
    public int PreSeries;
    /**
     * Java bytes are signed, so an interval cast from 200 is held as -56 and shows that way in
     * showInfo.
     */
    public byte[] LoadInterva;//N加载读数间隔
    public byte[] UnloadInterval;//N卸载读数间隔
    public String SensorID;//N位移传感器编号
    public int[] SensorUsed;//N位移传感器用途
    public byte PressType;//N压力传感器类型
    public String PressID;//N压力传感器编号
    public float FSensorAdjust;//N力传感器修正系数
    public float FSensorMax;//N力传感器量程
    public float MaxLoad;//N最大预估荷载
    public float BoardArea;//N压板面积
    public String StartTime;

    public ArrayList<AttachFileInfoJson> attachFileInfoJsons = new ArrayList<>();

    /**
     * A list here, where LowStrainJson uses a string and SonicWaveJson a single object for
     * CustomParam.
     */
    public ArrayList<StaticLoadCustomParamJson> CustomParam = new ArrayList<>();

    //当前测试的有效数据个数
    public int logCurValidData = 0;
    //当前测试的点数
    public int testCurValidData = 0;

    /**
     * Joins the bytes with commas and no spaces, e.g. {5,10,15} gives "5,10,15" and an empty array
     * gives ""; the array must be non-null because its length is read.
     */
    private String getBytesStr(byte[] bytes){
        String byteStr = "";
        for(int i=0;i<bytes.length;i++){
            if(i == 0){
                byteStr += bytes[i];
            }else{
                byteStr += ","+bytes[i];
            }
        }
        return byteStr;
    }

    /**
     * Same joining as getBytesStr for int arrays, e.g. {1,2} gives "1,2"; it also needs a non-null
     * array.
     */
    private String getIntsStr(int[] ints){
        String intStr = "";
        for(int i=0;i<ints.length;i++){
            if(i == 0){
                intStr += ints[i];
            }else{
                intStr += ","+ints[i];
            }
        }
        return intStr;
    }

    public void showInfo(ArrayList<StringKeyValue> lsInfos) {
        // Clears the list, then adds twenty-three rows in a fixed order; LoadInterva,
        // UnloadInterval and SensorUsed must be set first, since their helpers read the array
        // length, and CustomParam, the attachments and the two counters are not shown.
        lsInfos.clear();

        StringKeyValue vendorId = new StringKeyValue("设备商标识:",""+VendorID);
        // TestType is a byte and shows as its number, e.g. "1".
        StringKeyValue testMode = new StringKeyValue("试验类型:",""+TestType);
        StringKeyValue serialNO = new StringKeyValue("流水号:",""+SerialNo);
        StringKeyValue pileNO = new StringKeyValue("试桩编号:",""+PileNo);
        StringKeyValue testNorm = new StringKeyValue("测试规范:",""+Standard);
        // MachineID goes in without ""+, so a null stays null in the row instead of becoming
        // "null".
        StringKeyValue testMachine = new StringKeyValue("测试仪编号:",MachineID);
        StringKeyValue fileName = new StringKeyValue("文件名:",""+FileName);
        StringKeyValue pileDiameter = new StringKeyValue("桩径:",""+PileDiameter);
        StringKeyValue pileLength = new StringKeyValue("桩长:",""+PileLength);
        StringKeyValue preLoadLevel = new StringKeyValue("预分级数:",""+PreSeries);
        StringKeyValue maxPreLoad = new StringKeyValue("最大预估荷载:",""+MaxLoad);
        StringKeyValue padArea = new StringKeyValue("压板面积:",""+BoardArea);
        StringKeyValue startTime = new StringKeyValue("测试时间:",""+StartTime);
        StringKeyValue loadInterval = new StringKeyValue("加载读数间隔:",""+getBytesStr(LoadInterva));
        StringKeyValue unloadInterval = new StringKeyValue("卸载读数间隔:",""+getBytesStr(UnloadInterval));
        StringKeyValue poLocSensorNO = new StringKeyValue("位移传感器编号:",""+SensorID);
        StringKeyValue poLocSensorUsed = new StringKeyValue("位移传感器用途:",""+getIntsStr(SensorUsed));

        StringKeyValue prSensorType = new StringKeyValue("压力传感器类型:",""+PressType);
        StringKeyValue prSensorNO = new StringKeyValue("压力传感器编号:",""+PressID);
        StringKeyValue fsensorProportion = new StringKeyValue("力传感器修正系数:",""+FSensorAdjust);
        StringKeyValue prSensorMeasureRange = new StringKeyValue("力传感器量程:",""+FSensorMax);
        StringKeyValue inspectionFormNumItem = new StringKeyValue("报检单号:",""+inspectionFormNum);   //报检单号
        StringKeyValue pileIdItem = new StringKeyValue("桩号:",""+pileId);   //桩号

        lsInfos.add(vendorId);
        lsInfos.add(testMode);
        lsInfos.add(serialNO);
        lsInfos.add(pileNO);
        lsInfos.add(testNorm);
        lsInfos.add(testMachine);
        lsInfos.add(fileName);
        lsInfos.add(pileDiameter);
        lsInfos.add(pileLength);
        lsInfos.add(preLoadLevel);
        lsInfos.add(maxPreLoad);
        lsInfos.add(padArea);
        lsInfos.add(startTime);
        lsInfos.add(loadInterval);
        lsInfos.add(unloadInterval);
        lsInfos.add(poLocSensorNO);
        lsInfos.add(poLocSensorUsed);
        lsInfos.add(prSensorType);
        lsInfos.add(prSensorNO);
        lsInfos.add(fsensorProportion);
        lsInfos.add(prSensorMeasureRange);
        lsInfos.add(inspectionFormNumItem);
        lsInfos.add(pileIdItem);
    }


}
