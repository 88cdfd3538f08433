/*
 * Converts a TestResult into a COMPONENT_ZSW ComponentData with one JSON payload. buildComponent
 * writes report-level values and an array with one object per ultra point. When getDetection() is
 * non-null it also adds an htComponent object from buildHtJson, which nests per-area columns from
 * buildAreaJson. The area columns are parallel JSON arrays, one slot per detection area, stored as
 * JSON text inside the outer JSON. Null numeric values in the area and detection summaries are
 * written as 0 instead of being left out.
 */
package com.fenvotia.parser.component;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.rebound.DetectionArea;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.parser.result.UltraPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReboundExporter extends ComponentBuilderBase {
    private TestResult reboundReport;
    private String formId;

    public ReboundExporter(TestResult reboundReport, String formId) {
        this.reboundReport = reboundReport;
        this.formId = formId;
    }

    /**
     * Builds nine parallel columns indexed by area. areaID holds 1-based positions, so three areas
     * give 1, 2, 3, and slot i of every other column belongs to the same area.
     */
    private JSONObject buildAreaJson(Component component) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        JSONArray areaArray = new JSONArray();
        JSONArray reboundDataArray = new JSONArray();
        JSONArray avgReboundArray = new JSONArray();
        JSONArray angleReboundArray = new JSONArray();
        JSONArray faceReboundArray = new JSONArray();
        JSONArray strengthArray = new JSONArray();
        JSONArray coreStrengthArray = new JSONArray();
        JSONArray pumpArray = new JSONArray();
        JSONArray pumpStrArray = new JSONArray();

        for(int i = 0, length = component.getDetail().getDetectionAreas().size(); i < length; i++) {
            DetectionArea area = component.getDetail().getDetectionAreas().get(i);

            areaArray.put(i + 1);

            // A JSONException within one area is printed and swallowed, and the loop goes on.
            // Values already put for that area remain, so the columns can end up with different
            // lengths.
            try {
                avgReboundArray.put(area.getAvgReboundVal() != null ?
                        area.getAvgReboundVal().floatValue() : 0);
                angleReboundArray.put(area.getAngleCorrectVal() != null ?
                        area.getAngleCorrectVal().floatValue() : 0);
                faceReboundArray.put(area.getPouringSideCorrectVal() != null ?
                        area.getPouringSideCorrectVal().floatValue() : 0);
                strengthArray.put(area.getStrength() != null ? area.getStrength().floatValue() : 0);
                coreStrengthArray.put(area.getCoreStrength() != null ?
                        area.getCoreStrength().floatValue() : 0);
                pumpArray.put(area.getPump() != 0 ? area.getPump() : 0);
                pumpStrArray.put(area.getPumpCorrectVal() != 0 ? area.getPumpCorrectVal() : 0);

                // Each area's raw readings become one joined string, with a null reading written
                // as "0". Readings 41, null and 39 pass 41, 0 and 39 to joinList in that order.
                List<String> reboundList = new ArrayList<String>();
                for(int j = 0; j < area.getReboundVals().size(); j++) {
                    reboundList.add(area.getReboundVals().get(j) != null ?
                            String.valueOf(area.getReboundVals().get(j)) : "0");
                }

                reboundDataArray.put(joinList(reboundList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each column is stored as its JSON text, not as a nested array. For example, areaID
        // becomes the string "[1,2,3]".
        jsonObject.put("areaID", areaArray.toString());
        jsonObject.put("data", reboundDataArray.toString());
        jsonObject.put("aveReb", avgReboundArray.toString());
        jsonObject.put("angleModReb", angleReboundArray.toString());
        jsonObject.put("faceModReb", faceReboundArray.toString());
        jsonObject.put("strength", strengthArray.toString());
        jsonObject.put("modStrength", coreStrengthArray.toString());
        jsonObject.put("pump", pumpArray.toString());
        jsonObject.put("pumpStrength", pumpStrArray.toString());
        return jsonObject;
    }

    /**
     * Builds one object per ultra point, in list order. Values are put as the getters return them,
     * and org.json's put drops a key whose value is a null object.
     */
    private JSONArray buildPointArray() throws JSONException {
        JSONArray array = new JSONArray();
        for (UltraPoint pt : reboundReport.getUltraPoints()) {
            JSONObject object = new JSONObject();
            object.put("areaIndex", pt.getIndex()); // 区域索引
            object.put("pntNo", pt.getSequence()); // 序号
            object.put("depath", pt.getHeight()); // 深度
            object.put("aveVel", pt.getAveVelocity()); // 平均声速
            object.put("mdyVel", pt.getMdyVelocity()); // 修正声速
            object.put("amplitude", pt.getAmplitude()); // 波幅
            object.put("sonicTime", pt.getTime()); // 声时
            object.put("avgReboundVal", pt.getPumpCorrection()); // 平均修正回弹值
            object.put("angleCorrectVal", pt.getAngleCorrection()); // 角度修正回弹值
            object.put("carbonizeLen", pt.getStrength());
            object.put("strength", pt.getCorrectedStrength()); // 修正强度
            object.put("coreStrength", pt.getCoreStrength()); // 芯样强度
            object.put("newDate", pt.getCount());
            array.put(object);
        }
        return array;
    }

    /**
     * Summarizes getDetection(), which must be non-null; buildComponent checks this before
     * calling.
     */
    private JSONObject buildHtJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Component component = reboundReport.getDetection();

        jsonObject.put("componentCode", component.getNo()); //构件编号
        // A new formatter is made on each call, and getDetectionDate must be non-null, because
        // SimpleDateFormat.format does not accept null.
        jsonObject.put("detectingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(component.getDetectionDate())); //检测时间
        jsonObject.put("areaNum", component.getDetail().getDetectionAreas().size()); //测区数
        jsonObject.put("testAngle", component.getDetectionAngle()); //检测角度
        // The pouring side is matched by enum name: TOP gives 1, BOTTOM gives 2 and any other side
        // gives 0. getPouringSide must be non-null for name() to work.
        String pouringSide = component.getPouringSide().name();
        int testSurfaceType = 0;
        if ("TOP".equals(pouringSide)) {
            testSurfaceType = 1;
        } else if ("BOTTOM".equals(pouringSide)) {
            testSurfaceType = 2;
        }
        jsonObject.put("testSurfaceType", testSurfaceType); //测试面类型
        jsonObject.put("concreteType", component.getIsPump() ? 1 : 0); //混凝土类型
        jsonObject.put("aveCarbon", component.getAvgCarbonizeLen() != null ?
                component.getAvgCarbonizeLen().floatValue() : 0); //平均碳化深度
        jsonObject.put("aveStrength", component.getAvgStrength() != null ?
                component.getAvgStrength().floatValue() : 0); //平均强度
        jsonObject.put("stdStrength", component.getStandardDeviation() != null ?
                component.getStandardDeviation().floatValue() : 0); //标准差
        jsonObject.put("minStrengt", component.getMinStrength() != null ?
                component.getMinStrength().floatValue() : 0); //最小强度
        jsonObject.put("strength", component.getCalcStrength() != null ?
                component.getCalcStrength().floatValue() : 0); //推定强度
        jsonObject.put(" ", buildAreaJson(component));
        return jsonObject;
    }

    /**
     * Top-level values go in straight from the report, and only detectionDate passes through
     * formatDateTime. htComponent is included only when a detection component exists.
     */
    public ComponentData buildComponent() throws JSONException {
        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_ZSW;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inspectionFormId", formId);
        jsonObject.put("aveVel", reboundReport.getSurfaceCorrection());
        jsonObject.put("points", buildPointArray());
        if (reboundReport.getDetection() != null) {
            jsonObject.put("htComponent", buildHtJson());
        }
        jsonObject.put("speedCor", reboundReport.getSpeedCorrection());
        jsonObject.put("methodFlag", reboundReport.getDetectionAngle());
        jsonObject.put("ruleCurve", reboundReport.getName());
        jsonObject.put("dataFlag", reboundReport.getDataFlag());
        jsonObject.put("avgStrength", reboundReport.getAverageStrength());
        jsonObject.put("minStrength", reboundReport.getMinStrength());
        jsonObject.put("standardDeviation", reboundReport.getStandardDeviation());
        jsonObject.put("calcStrength", reboundReport.getAverageStrength());
        jsonObject.put("detectionDate", formatDateTime(reboundReport.getDetectionDate()));

        componentData.compoentJson = jsonObject.toString();
        return componentData;
    }
}
