/*
 * Converts low-strain records in both directions between JSON transfer objects and the internal
 * ZIT data and parameter objects. getZITData and getZITParam build internal objects from JSON.
 * getLowStrainDataJson and getLowStrainJson build JSON from internal objects, taking the base info
 * id from the caller rather than from the source object. Wave samples travel as one
 * comma-separated string in JSON and as a list of floats internally. No state is shared, and each
 * method returns a newly created target object.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.obnetro.zbljar.server.DZS.ZIT.ZITData;
import com.obnetro.zbljar.server.DZS.ZIT.ZITParam;

import java.util.ArrayList;

public class ZIT{
    /**
     * Copies one hammer's JSON record field by field and parses its wave string into floats. Both
     * curValidData and curNumber take CurNumber, pointNo always starts at 0, and SystemID becomes
     * a string through concatenation with "".
     */
    public static ZITData getZITData(LowStrainDataJson data){
        ZITData db = new ZITData();
        db.id = data.Id;
        db.lowStrainId = data.Parantid;
        db.pileId = data.pileId;
        db.curValidData = data.CurNumber;
        db.uuid = data.uuid;
        db.pointNo = 0;
        db.curNumber = data.CurNumber;
        db.sampleTime = data.SampleTime;
        db.nChnGain = data.nChnGain;
        db.highPass = data.HighPass;
        db.lowPass = data.LowPass;
        db.integralFlag = data.IntegralFlag;
        db.sensorType = data.SensorType;
        db.samplingInterval = data.SamplingInterval;
        db.sensitivity = data.Sensitivity;
        db.pileTop = data.PileTop;
        db.pileBot = data.PileBot;
        db.delayPoints = data.DelayPoints;
        db.samplePoints = data.SamplePoints;
        db.systemID = data.SystemID + "";
        db.BaseInfoId = data.BaseInfoId;
        db.UploadTime = data.UploadTime;
        db.uploadStatus = data.UploadStatus;
        // Splitting "1.5,2,-0.3" gives three elements that parse to 1.5, 2.0 and -0.3.
        // Float.parseFloat throws NumberFormatException on any empty or non-numeric element, so an
        // empty WaveData (which splits to one empty element) fails here.
        String [] wave = data.WaveData.split(",");
        // The list is created only if the new object does not already hold one, and parsed values
        // are appended in wave order.
        if(db.waveData == null){
            db.waveData = new ArrayList<>();
        }
        for(int i = 0 ; i < wave.length; i++){
            db.waveData.add(Float.parseFloat(wave[i]));
        }
        return db;
    }
    /**
     * Builds the outgoing per-hammer JSON from a subset of the internal fields. Id, pileId,
     * systemID and the upload fields are not copied.
     */
    public static LowStrainDataJson getLowStrainDataJson(ZITData data, String baseInfoId){
        LowStrainDataJson json = new LowStrainDataJson();
        json.BaseInfoId = baseInfoId;
        json.uuid = data.uuid;
        json.CurNumber = data.curNumber;
        json.nChnGain = data.nChnGain;
        json.SampleTime = data.sampleTime;
        json.HighPass = data.highPass;
        json.LowPass = data.lowPass;
        json.IntegralFlag = data.integralFlag;
        json.SensorType = data.sensorType;
        json.SamplingInterval = data.samplingInterval;
        json.Sensitivity = data.sensitivity;
        json.PileTop = data.pileTop;
        json.PileBot = data.pileBot;
        json.DelayPoints = data.delayPoints;
        json.SamplePoints = data.samplePoints;
        json.WaveData = "";
        // A comma follows every element except the last, so [1.5, 2.0] becomes "1.5,2.0" with no
        // trailing comma. An empty list leaves WaveData as "".
        for(int i = 0 ; i < data.waveData.size(); i++){
            if(i != data.waveData.size() -1){
                json.WaveData += data.waveData.get(i) + ",";
            }else{
                json.WaveData += data.waveData.get(i);
            }
        }
        return json;
    }
    /**
     * Builds internal parameters from the low-strain header JSON. uuid is filled from BaseInfoId,
     * and totalHammers and validDataCount both start at 0.
     */
    public static ZITParam getZITParam(LowStrainJson json ){
        ZITParam param = new ZITParam();
        param.baseInfoId = json.BaseInfoId;
        param.id = json.Id;
        param.inspectionFormId = json.inspectionFormId;
        param.inspectionFormNum = json.inspectionFormNum;
        param.vendorId = json.VendorID;
        param.machineId = json.MachineID;
        param.serialNo = json.SerialNo;
        param.pileNo = json.PileNo;
        param.fileName = json.FileName;
        param.startTime = json.StartTime;
        param.pileId = json.pileId;
        param.pileDiameter = json.PileDiameter;
        param.pileLength = json.PileLength;
        param.velocity = json.Velocity;
        param.sampleNumber = json.SampleNumber;
        param.customParam = json.CustomParam;
        param.totalHammers = 0;
        param.validDataCount = 0;
        param.coordinateX = json.coordinateX;
        param.coordinateY = json.coordinateY;
        param.uuid = json.BaseInfoId;
        param.isReceived = json.isReceived;
        param.systemID = json.SystemID + "";
        param.uploadStatus = json.UploadStatus;
        param.UploadTime = json.UploadTime;
        return param;
    }



    /**
     * Id, uuid, systemID and the upload fields are not carried over, and BaseInfoId comes from the
     * argument.
     */
    public static LowStrainJson getLowStrainJson(ZITParam data, String baseInfoId){
        LowStrainJson json = new LowStrainJson();
        json.BaseInfoId = baseInfoId;
        json.VendorID = data.vendorId;
        json.MachineID = data.machineId;
        json.SerialNo = data.serialNo;
        json.PileNo = data.pileNo;
        json.FileName = data.fileName;
        json.StartTime = data.startTime;
        json.PileDiameter = data.pileDiameter;
        json.pileId = data.pileId;
        json.PileLength = data.pileLength;
        json.Velocity = data.velocity;
        json.SampleNumber = data.sampleNumber;
        json.CustomParam = data.customParam;
        json.inspectionFormId = data.inspectionFormId;
        json.inspectionFormNum = data.inspectionFormNum;
        json.coordinateY = data.coordinateY;
        json.coordinateX = data.coordinateX;
        return json;
    }
}
