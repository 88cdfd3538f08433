/*
 * Converts sonic-wave records between JSON objects and the internal parameter, section and
 * per-point data objects. Three pairs of methods cover the header, the sections (faces) and the
 * per-depth measurements, one method in each direction. The list methods append to lists supplied
 * by the caller instead of returning new ones. getSonicWaveFaceJson looks up a section's JSON by
 * id. The two getHomogeneity overloads map letter grades A to D onto 1 to 4 and back.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.obnetro.zbljar.server.DZS.ZPW.ZPWData;
import com.obnetro.zbljar.server.DZS.ZPW.ZPWParam;
import com.obnetro.zbljar.server.DZS.ZPW.ZPWSection;

import java.util.ArrayList;

public class ZPW {
    /**
     * Builds the outgoing header JSON with BaseInfoId taken from the argument. A null customParam
     * is replaced with an empty SonicWaveCustomParamJson, so CustomParam is never null in the
     * result.
     */
    public static SonicWaveJson GetSonicWaveJson(ZPWParam data, String baseInfoId){
        SonicWaveJson json = new SonicWaveJson();
        json.BaseInfoId = baseInfoId;
        json.VendorID = data.vendorID;
        json.MachineId = data.machineId;
        json.SerialNo = data.serialNo;
        json.PileNo = data.pileNo;
        json.pileId = data.pileId;
        json.Standard = data.standard;
        json.StartTime = data.startTime;
        json.FileName = data.fileName;
        json.PileDiameter = data.pileDiameter;
        json.PileLength = data.pileLength;
        // Step is scaled by 1000 on the way out, so 0.25 becomes 250.0. getZPWParam divides Step
        // back by 1000.
        json.Step = (data.step)*1000.0f;
        json.TotalPipe = data.totalPipe;
        json.SampleInterval = data.sampleInterval;
        json.SamplePoints = data.samplePoints;
        json.ADBytes = data.aDBytes;
        json.Angle = data.angle;
        json.HighFilter = data.highFilter;
        json.LowFilter = data.lowFilter;
        json.AmpRatio = data.ampRatio;
        json.CustomParam = data.customParam != null ? data.customParam : new SonicWaveCustomParamJson();
        json.inspectionFormId = data.inspectionFormId;
        json.inspectionFormNum = data.inspectionFormNum;
        json.coordinateY = data.coordinateY;
        json.coordinateX = data.coordinateX;
        return json;
    }
    /**
     * Builds internal parameters from header JSON. launchVoltage and sectionCount start at 0.
     * Unlike the outgoing direction, a null CustomParam is copied as null.
     */
    public static ZPWParam getZPWParam(SonicWaveJson json){
        ZPWParam param = new ZPWParam();
        param.id = json.Id;
        param.inspectionFormId = json.inspectionFormId;
        param.inspectionFormNum = json.inspectionFormNum;
        param.vendorID = json.VendorID;
        param.machineId = json.MachineId;
        param.serialNo = json.SerialNo;
        param.pileId = json.pileId;
        param.pileNo = json.PileNo;
        param.standard = json.Standard;
        param.startTime = json.StartTime;
        param.fileName = json.FileName;
        // The int cast truncates toward zero, so a diameter of 1200.7 becomes 1200.
        param.pileDiameter = (int)json.PileDiameter;
        param.pileLength = json.PileLength;
        // Reverses the outgoing scaling: 250.0 becomes 0.25, subject to float rounding.
        param.step = json.Step / 1000.0f;
        param.totalPipe = json.TotalPipe;
        param.sampleInterval = json.SampleInterval;
        param.launchVoltage = 0;
        param.samplePoints = json.SamplePoints;
        param.aDBytes = json.ADBytes;
        param.angle = json.Angle;
        param.highFilter = json.HighFilter;
        param.lowFilter = json.LowFilter;
        param.ampRatio = json.AmpRatio;
        param.customParam = json.CustomParam;
        param.sectionCount = 0;
        param.coordinateX = json.coordinateX;
        param.coordinateY = json.coordinateY;
        param.isReceived = json.isReceived;
        param.uploadStatus = json.UploadStatus;
        param.systemID = json.SystemID + "";
        param.UploadTime = json.UploadTime;
        param.BaseInfoId = json.BaseInfoId;
        return param;
    }
    /**
     * Matches letters case-insensitively, so "b" gives 2.0. "D" and every unrecognised string both
     * give 4.0. A null value throws NullPointerException because equalsIgnoreCase is called on it.
     */
    public static float getHomogeneity(String value){
        if(value.equalsIgnoreCase("A")){
            return 1.0f;
        }else if(value.equalsIgnoreCase("B")){
            return 2.0f;
        }else if(value.equalsIgnoreCase("C")){
            return 3.0f;
        }
        else if(value.equalsIgnoreCase("D")){
            return 4.0f;
        }
        else{
            return 4.0f;
        }
    }
    /**
     * Appends one face JSON per section, in list order. The target list is not cleared first, so
     * calling this twice with the same list duplicates entries. Parantid, Id and SystemID are left
     * unset on each face.
     */
    public static void GetSonicWaveFaceJsons(ArrayList<ZPWSection> sections, ArrayList<SonicWaveFaceJson> sonicWaveFaceJsons, String baseInfoId){
        for(int i = 0; i < sections.size(); i++){
            ZPWSection section = sections.get(i);
            SonicWaveFaceJson faceJson = new SonicWaveFaceJson();
            faceJson.BaseInfoId = baseInfoId;
            faceJson.SectionId = section.sectionId;
            faceJson.TestMode = section.testMode;
            faceJson.SectionNo = section.sectionNo;
            faceJson.TubeDistance = section.tubeDistance;
            faceJson.SensorDE = section.sensorDE;
            faceJson.ZeroTime = section.zeroTime;
            faceJson.InitialDepth = section.initialDepth;
            faceJson.NodesCount = section.nodesCount;
            faceJson.AvgV = section.avgV;
            faceJson.AvgA = section.avgA;
            faceJson.AvgF = section.avgF;
            faceJson.MinV = section.minV;
            faceJson.MinA = section.minA;
            faceJson.VC = section.VC;
            faceJson.AC = section.AC;
            faceJson.FC = section.FC;
            faceJson.SV = section.SV;
            faceJson.SA = section.SA;
            faceJson.SF = section.SF;
            faceJson.CveV = section.cveV;
            faceJson.CveAmp = section.cveAmp;
            faceJson.CveFreq = section.cveFreq;
            faceJson.Homogeneity = section.homogeneity;
            faceJson.Depth = section.depth;
            sonicWaveFaceJsons.add(faceJson);
        }
    }
    /**
     * Appends one section per face JSON, in list order. sonicWaveId comes from the face's
     * Parantid, and SystemID becomes a string.
     */
    public static void GetZPWSections(ArrayList<ZPWSection> sections, ArrayList<SonicWaveFaceJson> sonicWaveFaceJsons){
        for(int i = 0 ; i < sonicWaveFaceJsons.size(); i++){
            ZPWSection section = new ZPWSection();
            SonicWaveFaceJson faceJson = sonicWaveFaceJsons.get(i);
            section.sonicWaveId = faceJson.Parantid;
            section.sectionId = faceJson.SectionId;
            section.testMode = faceJson.TestMode;
            section.sectionNo = faceJson.SectionNo;
            section.tubeDistance = faceJson.TubeDistance;
            section.sensorDE = faceJson.SensorDE;
            section.zeroTime = faceJson.ZeroTime;
            section.initialDepth = faceJson.InitialDepth;
            section.nodesCount =  faceJson.NodesCount;
            section.avgV = faceJson.AvgV;
            section.avgA = faceJson.AvgA;
            section.avgF = faceJson.AvgF;
            section.minV = faceJson.MinV;
            section.minA = faceJson.MinA;
            section.VC = faceJson.VC;
            section.AC = faceJson.AC;
            section.FC = faceJson.FC;
            section.SV = faceJson.SV;
            section.SA = faceJson.SA;
            section.SF = faceJson.SF;
            section.cveV = faceJson.CveV;
            section.cveAmp = faceJson.CveAmp;
            section.cveFreq = faceJson.CveFreq;
            section.homogeneity = faceJson.Homogeneity;
            section.depth = faceJson.Depth;
            // NodesCount is narrowed to short, so values above 32767 wrap around; for example,
            // 40000 becomes 40000 - 65536 = -25536.
            section.validDataCount= (short)faceJson.NodesCount;
            section.id = faceJson.Id;
            section.systemID = faceJson.SystemID+"";
            sections.add(section);
        }
    }
    /**
     * Appends one data JSON per measurement point, in list order, stamping every entry with the
     * given baseInfoId.
     */
    public static void GetSonicWaveFaceDataJsons(ArrayList<ZPWData> data, ArrayList<SonicWaveFaceDataJson> sonicWaveFaceDataJsons, String baseInfoId){
        for(int i = 0 ; i < data.size(); i++){
            SonicWaveFaceDataJson faceDataJson = new SonicWaveFaceDataJson();
            ZPWData zpwData = data.get(i);
            faceDataJson.BaseInfoId = baseInfoId;
            faceDataJson.SectionId = zpwData.sectionId;
            faceDataJson.uuid = zpwData.uuid;
            faceDataJson.Depth = zpwData.depth;
            faceDataJson.RecvHeight = zpwData.recvHeight;
            faceDataJson.SampleTime = zpwData.sampleTime;
            faceDataJson.Gain = zpwData.gain;
            faceDataJson.Delay = zpwData.delay;
            faceDataJson.SWMaxI = zpwData.sWMaxI;
            faceDataJson.T1 = zpwData.T1;
            faceDataJson.T = zpwData.T;
            faceDataJson.A = zpwData.A;
            faceDataJson.V = zpwData.V;
            faceDataJson.P = zpwData.P;
            faceDataJson.PSD= zpwData.PSD;
            // This is a reference assignment, so the JSON entry and the source point share the
            // same wave list object.
            faceDataJson.WaveData = zpwData.waveData;
            sonicWaveFaceDataJsons.add(faceDataJson);
        }
    }
    /**
     * Performs a linear search and returns the first face whose SectionId matches, ignoring case.
     * It returns null when the list is null or nothing matches.
     */
    public static SonicWaveFaceJson getSonicWaveFaceJson(ArrayList<SonicWaveFaceJson> jsons, String sectionId){
        if(jsons!=null){
            for(int i = 0 ; i < jsons.size();i++){
                if(jsons.get(i).SectionId.equalsIgnoreCase(sectionId)){
                    return jsons.get(i);
                }
            }
        }
        return null;
    }
    /**
     * Converts each data JSON into a point object and appends the points in list order to the
     * caller's list.
     */
    public static void GetZPWDatas(ArrayList<ZPWData> data, ArrayList<SonicWaveFaceDataJson> jsons){
        if(data == null){
            data = new ArrayList<>();
        }
        for(int i = 0 ; i <jsons.size();i++){
            ZPWData zpwData = new ZPWData();
            SonicWaveFaceDataJson json= jsons.get(i);
            zpwData.sonicWaveId = json.Parantid;
            zpwData.id = json.Id;
            // The valid count is taken from the wave list size, so 512 samples give 512. A null
            // WaveData throws NullPointerException here.
            zpwData.curValidData = json.WaveData.size();
            zpwData.sectionId = json.SectionId;
            zpwData.uuid = json.uuid;
            zpwData.depth = json.Depth;
            zpwData.recvHeight = json.RecvHeight;
            zpwData.sampleTime = json.SampleTime;
            zpwData.gain = json.Gain;
            zpwData.delay = json.Delay;
            zpwData.sWMaxI = json.SWMaxI;
            zpwData.T1 = json.T1;
            zpwData.T = json.T;
            zpwData.V = json.V;
            zpwData.A = json.A;
            zpwData.P = json.P;
            zpwData.PSD = json.PSD;
            zpwData.systemID = json.SystemID+"";
            // The point keeps the same list object as the JSON entry instead of receiving a copy.
            zpwData.waveData = json.WaveData;
            zpwData.UploadTime = json.UploadTime;
            zpwData.uploadStatus = json.UploadStatus;
            zpwData.BaseInfoId = json.BaseInfoId;
            data.add(zpwData);
        }
    }
    /**
     * Widens the value to double and accepts anything within ±0.0001 of 1, 2 or 3. For example,
     * 2.00005 gives "B", while 4.0, 0 and 1.5 all give "D". Values produced by
     * getHomogeneity(String) map back to their original letter, for example "C" to 3.0 to "C".
     */
    public static String getHomogeneity(float value){
        double homogeneity = value;
        if(homogeneity > 0.9999 && homogeneity < 1.0001){
            return "A";
        }else if(homogeneity>1.9999 && homogeneity< 2.0001){
            return "B";
        }else if(homogeneity>2.9999&&homogeneity< 3.0001){
            return "C";
        }else{
            return "D";
        }
    }
}
