/*
 * Converts one parsed low-strain pile test (a ZitJson) into ComponentData records whose payload is
 * a JSON string: a header record with every blow embedded, one record per blow, and an end record.
 * buildInfoData and buildLowStrainData both fill their blow objects through buildBlowJson, which
 * reads the waveform at the same index through getWaveData. All calls share the source object,
 * file name, form id and a uuid made once per builder. Nothing here enforces an order between the
 * three build methods.
 */
package com.fenvotia.parser.component;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.bean.zit.ZitBlowDataJson;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.protocol.util.FileLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LowStrainBuilder extends ComponentBuilderBase {

    /**
     * Generated once at construction and reused in the header and in every blow object, so a
     * receiver can tie them together; a new builder is needed to get a new id.
     */
    private String uuid = randomUuid();
    private String inspectionFormId;
    private ZitJson zitJson;
    private String fileName;

    public LowStrainBuilder(ZitJson json, String fileName, String inspectionFormId) {
        this.inspectionFormId = inspectionFormId;
        this.zitJson = json;
        this.fileName = fileName;
    }

    // nType 0 reads the processed blow data, any other value the source blow data
    private String getWaveData(int nType,int index) {
        List<ZitBlowDataJson> lowStrainBlowDataJson = null;
        if (nType == 0) {
            lowStrainBlowDataJson = zitJson.BlowData;
        } else {
            lowStrainBlowDataJson = zitJson.srcBlowData;
        }
        // A missing list or an out-of-range index yields an empty string instead of an exception.
        // For example, with three blows index 3 gives "", and the blow JSON then carries an empty
        // WaveData.
        if (lowStrainBlowDataJson == null || lowStrainBlowDataJson.size() <= index) {
            return "";
        }
        ZitBlowDataJson blowDataJson = lowStrainBlowDataJson.get(index);
        return blowDataJson.postdata.data2Str();
    }

    /**
     * Builds the object for one blow. The index goes into CurNumber unchanged, so it is zero-based
     * when called from buildInfoData.
     */
    private JSONObject buildBlowJson(int index) throws JSONException {
        JSONObject jObj = new JSONObject();
        jObj.put("uuid", uuid);
        jObj.put("inspectionFormId", inspectionFormId);
        jObj.put("CurNumber", index);
        jObj.put("SampleTime", formatDate(zitJson.TestDate, dateTimeFormat));
        jObj.put("nChnGain", zitJson.Gain);
        // "Low Pass" sends LowPassF with HighPass 0, "High Pass" the reverse, "Band Pass" both
        // values, and null sends both as 0. Any other non-null name, including a different letter
        // case, leaves both keys out because the switch has no default.
        if (zitJson.FilterType != null) {
            switch (zitJson.FilterType) {
                case "Low Pass":
                    jObj.put("HighPass", 0);
                    jObj.put("LowPass", zitJson.LowPassF);
                    break;
                case "High Pass":
                    jObj.put("HighPass", zitJson.HighPassF);
                    jObj.put("LowPass", 0);
                    break;
                case "Band Pass":
                    jObj.put("HighPass", zitJson.HighPassF);
                    jObj.put("LowPass", zitJson.LowPassF);
                    break;
            }
        } else {
            jObj.put("HighPass", 0);
            jObj.put("LowPass", 0);
        }

        // IntegralFlag becomes 0 for null or exactly 是, and 1 for any other text; for example 否
        // gives 1.
        if (zitJson.IntegralFlag != null && !zitJson.IntegralFlag.equalsIgnoreCase("是")) {
            jObj.put("IntegralFlag", 1);
        } else {
            jObj.put("IntegralFlag", 0);
        }

        // SensorType must be non-null here, since equals is called on it. ICP and Acceleration
        // both map to 0, Speed maps to 1, and any other value omits the key.
        if (zitJson.SensorType.equals("ICP")) {
            jObj.put("SensorType", 0);
        } else if (zitJson.SensorType.equals("Speed")) {
            jObj.put("SensorType", 1);
        } else if (zitJson.SensorType.equals("Acceleration")) {
            jObj.put("SensorType", 0);
        }

        jObj.put("SamplingInterval", zitJson.SamplingInterval);
        // The Sensitivity key carries AccCal1 and the SamplePoints key carries SmoothingPoints.
        // The info record sends the Sensitivity field separately as sensorSensitive.
        jObj.put("Sensitivity", zitJson.AccCal1);
        jObj.put("PileTop", zitJson.PileTop);
        jObj.put("PileBot", zitJson.PileBottom);
        jObj.put("DelayPoints", zitJson.DelayPoints);
        jObj.put("SamplePoints", zitJson.SmoothingPoints);
        // Always the processed list (type 0), at the same index as CurNumber.
        jObj.put("WaveData", getWaveData(0,index));
        return jObj;
    }

    /**
     * Wraps a single blow as a LOWSTRAIN_DATA record. A blowIndex past the end of BlowData still
     * succeeds, with an empty WaveData.
     */
    public ComponentData buildLowStrainData(int blowIndex) throws JSONException {
        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_LOWSTRAIN;
        componentData.dataType = ComponentData.DataType.LOWSTRAIN_DATA;
        JSONObject jsonObject = buildBlowJson(blowIndex);
        componentData.compoentJson = jsonObject.toString();
        return componentData;
    }

    /**
     * Header record of type LOWSTRAIN_INFO; it also embeds every blow, so the whole test travels
     * in one payload.
     */
    public ComponentData buildInfoData() throws JSONException {
        JSONObject jobj = new JSONObject();
        ComponentData data = new ComponentData();
        data.dataType = ComponentData.DataType.LOWSTRAIN_INFO;
        data.componentType = ComponentData.ComponentType.COMPONENT_LOWSTRAIN;
        jobj.put("uuid", uuid);
        jobj.put("inspectionFormId", inspectionFormId);

        jobj.put("vendorId", "ZBL");
        jobj.put("pileNo", zitJson.PileNo);
        // totalCount comes from BlowTimes, not from the size of BlowData, so it can differ from
        // the length of testData.
        jobj.put("totalCount", zitJson.BlowTimes);
        jobj.put("fileName", fileName);
        jobj.put("gpsValid", zitJson.ValidGpsFlag);
        jobj.put("gpsLongitude", zitJson.Longitude + "");
        jobj.put("gpsLatitude", zitJson.Latitude + "");
        jobj.put("projectName", zitJson.ProjectName);
        jobj.put("fileType", "1");
        jobj.put("startTime", formatDate(zitJson.TestDate, dateTimeFormat));
        jobj.put("pileDiameter", zitJson.PileDia);
        jobj.put("pileLength", zitJson.EstimatedPileLength);
        jobj.put("pileVelocity", zitJson.EstimatedWaveVelocity);
        jobj.put("highFilter", zitJson.HighPassF);
        jobj.put("lowFilter", zitJson.LowPassF);
        jobj.put("integralFlag", zitJson.IntegralFlag);
        jobj.put("sensorType", zitJson.SensorType);
        jobj.put("eindex", zitJson.MagFactor);
        jobj.put("eindexPosition", zitJson.MagStart);
        jobj.put("pileHead", zitJson.PileTop);
        jobj.put("pileEnd", zitJson.PileBottom);
        jobj.put("defectPosition", zitJson.FlawNum);
        jobj.put("sampleAutoCal", "1");
        jobj.put("sampleInterval", zitJson.SamplingInterval);
        jobj.put("sensorSensitive", zitJson.Sensitivity);
        jobj.put("simpleCount", zitJson.SamplingLength);
        jobj.put("samplePoints", zitJson.SamplingLength);
        jobj.put("remarks", "");
        jobj.put("pointDistance", "0");
        jobj.put("workNo", "00001");
        jobj.put("stacking", "0");
        jobj.put("stakeStyle", zitJson.PileType);
        jobj.put("sideLength", zitJson.PileDia);
        jobj.put("concreteStrength", zitJson.ConGrad);
        jobj.put("saveType", "0");

        JSONArray arr = new JSONArray();
        // BlowData must be non-null; an empty list gives an empty testData array. Each element
        // gets its zero-based position as CurNumber.
        for (int i = 0; i < zitJson.BlowData.size(); i++) {
            JSONObject j = buildBlowJson(i);
            arr.put(j);
        }
        jobj.put("testData", arr);

        data.compoentJson = jobj.toString();
        return data;
    }


    /**
     * End marker holding only the pile number (under the key pileNO) and the form id; it carries
     * no uuid.
     */
    public ComponentData buildEndData() throws JSONException {
        JSONObject jobj = new JSONObject();
        ComponentData data = new ComponentData();
        data.componentType = ComponentData.ComponentType.COMPONENT_LOWSTRAIN;
        data.dataType = ComponentData.DataType.LOWSTRAIN_END;
        jobj.put("pileNO", zitJson.PileNo);
        jobj.put("inspectionFormId", inspectionFormId);
        data.compoentJson = jobj.toString();
        // On every call the payload is written through FileLogger's error channel under the tag
        // ZBL.
        FileLogger.logErrorMessage("ZBL", "ZPW-END-JSON" + data.compoentJson);
        return data;
    }
}
