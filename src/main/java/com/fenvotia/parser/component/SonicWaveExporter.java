/*
 * Turns a ZpwJson sonic-wave record into COMPONENT_SONICWAVE ComponentData of three dataTypes. The
 * info record holds pile header fields plus the section array. The data record holds only the
 * serial number and the same section array, and the end record holds only the ids. Sections are
 * walked by Result_Sections_Data, and Test_Sections_Data is paired by index to add a zero time and
 * a per-point curve. ZpwDataStats supplies the minimum and maximum series values, and the end
 * builder also writes its JSON to FileLogger before returning.
 */
package com.fenvotia.parser.component;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.bean.zpw.ZpwSectionJson;
import com.fenvotia.parser.bean.zpw.ZpwTestDataSectionDataJson;
import com.fenvotia.parser.codec.ZpwDataStats;
import com.fenvotia.protocol.util.FileLogger;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonicWaveExporter extends ComponentBuilderBase {
    private ZpwJson zpwData;
    private String inspectionFormId;
    private String fileName;

    public SonicWaveExporter(ZpwJson zpwData, String inspectionFormId, String fileName) {
        this.zpwData = zpwData;
        this.inspectionFormId = inspectionFormId;
        this.fileName = fileName;
    }

    /**
     * Result_Sections_Data drives the loop, and Test_Sections_Data is read at the same index. A
     * result section without its test section has no zero time and no curve.
     */
    private JSONArray buildSectionArray() throws JSONException {
        JSONArray array = new JSONArray();

        for (int index = 0; index < zpwData.Result_Sections_Data.size(); index++) {
            ZpwSectionJson sectionData = zpwData.Result_Sections_Data.get(index);
            JSONObject object = new JSONObject();
            object.put("testType", sectionData.TestMethod); // 检测方式
            object.put("sectionNo", sectionData.SectionName); //剖面号
            object.put("tubeDistance", sectionData.PipeDist); // 声测管间距
            object.put("sensorDe", sectionData.DeltaH); // 探头过渡高度
            // tested is false only past the end of the test list. For example, three result
            // sections and two test sections leave the third section without zeroTime and curve.
            boolean tested = index < zpwData.Test_Sections_Data.size();
            if (tested) object.put("zeroTime", zpwData.Test_Sections_Data .get(index).InitialTime); // 零点时间
            object.put("testDepth", sectionData.InitialDepth); // 起始测试深度
            object.put("nodesCount", sectionData.TotalPoints); // 节点数
            object.put("avgVel", sectionData.Vm); // 平均声速
            object.put("avgAmp", sectionData.Am); // 平均波幅
            object.put("avgFre", sectionData.Fm);//平均频率

            // The minimums are computed by ZpwDataStats over this section index, not read from
            // sectionData. The series numbers passed are the ones that class takes.
            object.put("minVel", ZpwDataStats.minOfSeries(zpwData, index, 3));
            object.put("minAmp", ZpwDataStats.minOfSeries(zpwData, index, 1));
            object.put("vc", sectionData.Vc1);//临界声速
            object.put("ac", sectionData.Ac1);//临界波幅
            object.put("fc", sectionData.Fc1);//临界频率
            object.put("sv", sectionData.Sv);//声速离散系数
            object.put("sa", sectionData.Sa);//波幅离散系数
            object.put("af", sectionData.Sf);//频率离散系数
            object.put("cveVel", sectionData.CveSpeed);//声速零切比较参数
            object.put("cveAmp", sectionData.CveAmp);//声幅零切比较参数
            object.put("cveFre", sectionData.CveFreq);//频率零切比较参数
            // homogeneity is written as 1 for every section, whatever the data.
            object.put("homogeneity", 1);
            // depth is ZpwDataStats's maximum over series 5 of this section.
            object.put("depth", ZpwDataStats.maxOfSeries(zpwData, index, 5));

            if (tested) object.put("curve", buildCurveJson(index));
            array.put(object);
        }
        return array;
    }

    //获取剖面曲线模型数据
    public JSONObject buildCurveJson(int sectionIndex) throws JSONException {
        // sectionIndex must be valid in both section lists. The loop follows UltraData, and
        // resultSectionData.data is read at the same index, so that data list needs at least as
        // many entries as there are ultra points.
        JSONObject object = new JSONObject();
        object.put("inspectionFormId", inspectionFormId);//检测单Id
        object.put("serialNo", zpwData.SerialNo); // 设备序列号
        // The top-level depth is left as an empty string, and each point gets its own depth in the
        // loop.
        object.put("depth", ""); // 深度

        JSONArray sectionInfo = new JSONArray();
        //TEST剖面中元数据
        ZpwTestDataSectionDataJson testSectionData = zpwData.Test_Sections_Data.get(sectionIndex);
        //结果剖面数据，循环以声波数据条数为准
        ZpwSectionJson resultSectionData = zpwData.Result_Sections_Data.get(sectionIndex);
        for (int i = 0; i < testSectionData.UltraData.size(); i++) {
            JSONObject pointObj = new JSONObject();
            // A point's depth comes from maxAbsAt over the whole test section list at index i, not
            // from this section's entry alone.
            float depth = ZpwDataStats.maxAbsAt(zpwData, i, zpwData.Test_Sections_Data);
            // Truncates to three decimals through the float's decimal string. 12.34567 becomes
            // 12.345, and -1.2349 becomes -1.234, because ROUND_DOWN rounds toward zero.
            pointObj.put("depth", new BigDecimal(String.valueOf(depth)).setScale(3, BigDecimal.ROUND_DOWN).floatValue()); // 深度
            pointObj.put("acceptHeight", resultSectionData.TestedLength); // 测试长度
            pointObj.put("gain", testSectionData.UltraData.get(i).Amplification); // 增益
            pointObj.put("delayTime", testSectionData.UltraData.get(i).Delay); // 延迟时间
            pointObj.put("dbIndex", testSectionData.UltraData.get(i).FirstPeak); // 首峰
            pointObj.put("t", testSectionData.UltraData.get(i).T);
            pointObj.put("a", testSectionData.UltraData.get(i).A);
            pointObj.put("p", testSectionData.UltraData.get(i).F);
            pointObj.put("psd", resultSectionData.data.get(i).P);
            pointObj.put("v", resultSectionData.data.get(i).V);//声速
            pointObj.put("waveData", testSectionData.UltraData.get(i).WaveData);


            sectionInfo.put(pointObj);
        }
        object.put("sectionInfo", sectionInfo);
        return object;
    }

    public ComponentData buildComponent() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_SONICWAVE;
        componentData.dataType = ComponentData.DataType.SONICWAVE_INFO;

        jsonObject.put("inspectionFormId", inspectionFormId);
        jsonObject.put("vendorId", "ZBL");
        jsonObject.put("serialNo", zpwData.SerialNo); // 设备序列号
        jsonObject.put("testNorm", zpwData.TechnicalCode); // 检测规范
        jsonObject.put("pourTime", formatDate(zpwData.CastingDate, dateTimeFormat)); // 成桩日期
        jsonObject.put("startTime", formatDate(zpwData.DetectingDate, dateTimeFormat)); // 检测日期
        jsonObject.put("fileName", fileName); // 文件名
        jsonObject.put("pileDiameter", zpwData.Diameter); // 桩径
        jsonObject.put("pileLength", zpwData.PileLength); // 桩长
        // step is read from the first result section, so Result_Sections_Data must be non-empty,
        // unlike the guarded test-section fields below.
        jsonObject.put("step", zpwData.Result_Sections_Data.get(0).Interval); // 步长
        jsonObject.put("totalPipe", zpwData.TotalPipe); // 声测管数
        jsonObject.put("sectionCount", zpwData.Sections); // 检测剖面数
        // The sampling fields are omitted when there are no test sections, as buildSectionArray
        // below omits each section's zero time and curve.
        if (zpwData.Test_Sections_Data.size() > 0) {
            jsonObject.put("sampleInterval", zpwData.Test_Sections_Data.get(0).SamplingInterval); // 采样间隔
            jsonObject.put("samplePoints", zpwData.Test_Sections_Data.get(0).SamplingLength); // 采样点数
            jsonObject.put("savedLength", zpwData.Test_Sections_Data.get(0).SavedLength); // 保存长度
        }
        jsonObject.put("pileSpeed", zpwData.VelCritic); // 桩身混凝土声速判定值
        jsonObject.put("workNo", zpwData.QualificationNo); // 工程编号
        // The section array, with every curve, is built during this call, so building the info
        // record costs as much as building the data record.
        jsonObject.put("sonicwaveData", buildSectionArray());
        componentData.compoentJson = jsonObject.toString();

        return componentData;
    }

    /**
     * Runs buildSectionArray again, so every curve is rebuilt on each call rather than shared with
     * buildComponent.
     */
    public ComponentData buildSectionComponent() throws JSONException {
        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_SONICWAVE;
        componentData.dataType = ComponentData.DataType.SONICWAVE_DATA;

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("serialNo", zpwData.SerialNo); // 设备序列号
        jsonObj.put("sectionInfo", buildSectionArray());

        componentData.compoentJson = jsonObj.toString();
        return componentData;
    }

    /**
     * Carries only the form id and serial number, and no section data is read.
     */
    public ComponentData buildEndComponent() throws JSONException {
        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_SONICWAVE;
        componentData.dataType = ComponentData.DataType.SONICWAVE_END;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inspectionFormId", inspectionFormId);
        jsonObject.put("serialNo", zpwData.SerialNo); // 设备序列号

        componentData.compoentJson = jsonObject.toString();
        FileLogger.logErrorMessage("ZBL", "ZPW-END-JSON" + componentData.compoentJson);
        return componentData;
    }
}
