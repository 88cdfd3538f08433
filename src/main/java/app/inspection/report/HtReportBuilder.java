/*
 * Turns one parsed HT component into four JSON payloads for a single inspection form: component
 * info, component data, per-area data and an end marker. Each method builds a new JSONObject and a
 * new ComponentPayload, tags it COMPONENT_HT with its stage, and stores meta.toString() in json.
 * The methods share only the component and inspection id given to the constructor. None of them
 * reads another's output, so they can be called in any order and more than once. The data and
 * area-data payloads get a new random uuid on every call.
 */
package app.inspection.report;

import app.inspection.ComponentPayload;
import app.inspection.model.Component;
import app.model.DetectionArea;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构件信息、构件数据、测区数据及构件结束的 JSON 构建
 */
public class HtReportBuilder extends ReportBuilderBase {

    /**
     * Read only. Every method except buildEndInfo calls getDetail().getDetectionAreas(), so the
     * detail and its area list must be non-null.
     */
    private Component component;
    private String inspectionId;

    public HtReportBuilder(Component component, String inspectionId) {
        this.component = component;
        this.inspectionId = inspectionId;
    }

    /**
     * totalArea is the number of detection areas, and curRealName is a fixed label.
     */
    public ComponentPayload buildComponentInfo() throws JSONException {
        JSONObject meta = new JSONObject();
        ComponentPayload payload = new ComponentPayload();
        payload.componentType = ComponentPayload.ComponentType.COMPONENT_HT;
        payload.payloadType = ComponentPayload.PayloadType.HT_INFO;
        meta.put("inspectionFormId", this.inspectionId);
        // A fixed vendor string, sent unchanged in every info payload.
        meta.put("vendorId", "EXV|示例仪器");

        meta.put("componentId", component.getId());
        meta.put("componentCode", component.getNo());
        meta.put("totalArea", component.getDetail().getDetectionAreas().size());
        meta.put("curRealName", "全国规程");
        payload.json = meta.toString();
        return payload;
    }

    /**
     * The component-level summary, sent with seq 0. Any null statistic is sent as 0.
     */
    public ComponentPayload buildComponentData() throws JSONException {
        JSONObject meta = new JSONObject();
        ComponentPayload payload = new ComponentPayload();
        payload.componentType = ComponentPayload.ComponentType.COMPONENT_HT;
        payload.payloadType = ComponentPayload.PayloadType.HT_DATA;

        meta.put("uuid", newUuid());
        meta.put("inspectionFormId", this.inspectionId);
        meta.put("seq", 0);
        // Formats with the same pattern as ReportBuilderBase.dateTimeFormat, but a new formatter
        // is created on each call.
        meta.put("detectingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(component.getDetectionDate()));
        meta.put("areaNum", component.getDetail().getDetectionAreas().size());

        meta.put("testAngle", component.getDetectionAngle()); // 测试角度
        int testSurfaceType = 0;
        // Maps the pouring-side enum by its name: TOP gives 1, BOTTOM gives 2, and any other name
        // gives 0. A null pouring side throws on name().
        String pouringSide = component.getPouringSide().name();
        if ("TOP".equals(pouringSide)) testSurfaceType = 1;
        else if ("BOTTOM".equals(pouringSide)) testSurfaceType = 2;
        meta.put("testSurfaceType", testSurfaceType);   // 测试区域类型
        // A pumped mix is sent as 1 and a non-pumped mix as 0.
        meta.put("concreteType", component.getIsPump() ? 1 : 0);    // 混凝土类型（是否 泵送混凝土）
        meta.put("aveCarbon", component.getAvgCarbonizeLen() != null ? component.getAvgCarbonizeLen().floatValue() : 0d); // 平均碳化深度

        meta.put("aveStrength", component.getAvgStrength() != null ? component.getAvgStrength().floatValue() : 0d);    //平均强度
        meta.put("stdStrength", component.getStandardDeviation() != null ? component.getStandardDeviation().floatValue() : 0d);    //标准差
        meta.put("minStrengt", component.getMinStrength()   != null ? component.getMinStrength().floatValue()   : 0d);    //最小强度
        meta.put("strength", component.getCalcStrength()  != null ? component.getCalcStrength().floatValue()  : 0d);    //混凝土强度换算值
        payload.json = meta.toString();
        return payload;
    }

    /**
     * Builds parallel JSON arrays in which position i describes area i+1, and sends the payload
     * with seq 1. Each array is stored as its JSON text, so the receiver gets strings that contain
     * arrays.
     */
    public ComponentPayload buildAreaData() throws JSONException {
        JSONObject meta = new JSONObject();
        ComponentPayload payload = new ComponentPayload();
        payload.componentType = ComponentPayload.ComponentType.COMPONENT_HT;
        payload.payloadType = ComponentPayload.PayloadType.HT_AREA_DATA;

        meta.put("uuid", newUuid());
        meta.put("inspectionFormId", this.inspectionId);
        meta.put("seq", 1);

        JSONArray areaID = new JSONArray();
        JSONArray data = new JSONArray();
        JSONArray carbon = new JSONArray();
        JSONArray aveReb = new JSONArray();
        JSONArray angleModReb = new JSONArray();
        JSONArray faceModReb = new JSONArray();
        JSONArray strength = new JSONArray();
        JSONArray modStrength = new JSONArray();
        JSONArray pump = new JSONArray();
        JSONArray pumpStrength = new JSONArray();
        JSONArray testCarbon = new JSONArray();

        // The area count is read once, and each area is cast to DetectionArea, so the list must
        // hold only that type.
        int areas = component.getDetail().getDetectionAreas().size();
        for (int i = 0; i < areas; i++) {
            DetectionArea area = (DetectionArea) component.getDetail().getDetectionAreas().get(i);
            // A JSONException is passed on to the caller, so no payload is built from a partly
            // written area.
            try {
                // Area ids are 1-based, so three areas give [1,2,3].
                areaID.put(i + 1);
                aveReb.put(area.getAvgReboundVal() != null ? area.getAvgReboundVal().floatValue() : 0d);
                angleModReb.put(area.getAngleCorrectVal() != null ? area.getAngleCorrectVal().floatValue() : 0d);
                faceModReb.put(area.getPouringSideCorrectVal() != null ? area.getPouringSideCorrectVal().floatValue() : 0d);
                strength.put(area.getStrength() != null ? area.getStrength().floatValue() : 0d);
                modStrength.put(area.getCoreStrength() != null ? area.getCoreStrength().floatValue() : 0d);
                pump.put(area.getPump() != 0d ? area.getPump() : 0d);
                pumpStrength.put(area.getPumpCorrectVal() != 0d ? area.getPumpCorrectVal() : 0d);

                List<String> dataList = new ArrayList<>();
                for (int j = 0; j < area.getReboundVals().size(); j++) {
                    // A null rebound reading becomes "0". For example, integer readings 36, null
                    // and 40 join to "36,0,40".
                    dataList.add(area.getReboundVals().get(j) != null ? "" + area.getReboundVals().get(j) : "0");
                }

                // 654.36 marks a missing carbonization depth and is sent as "0"
                List<String> carbonList = new ArrayList<>();
                for (int j = 0; j < area.getSrcCarbonizeLens().size(); j++) {
                    // For example, Float readings 1.2, 654.36 and null become "1.2,0,0".
                    if (area.getSrcCarbonizeLens().get(j) != null && !(area.getSrcCarbonizeLens().get(j)).equals(654.36f))
                        carbonList.add(area.getSrcCarbonizeLens().get(j).toString());
                    else
                        carbonList.add("0");
                }
                // Each area contributes a single comma-joined string, so carbon and data end up as
                // arrays of strings, for example ["1.2,0,0","0.5"].
                carbon.put(joinStrings(carbonList));
                data.put(joinStrings(dataList));
            } catch (JSONException e) {
                e.printStackTrace();
                throw e;
            }
        }
        // The value is the array's JSON text, so areaID is sent as the string "[1,2,3]" and not as
        // a nested array.
        meta.put("areaID", areaID.toString());           // 测区
        meta.put("data", data.toString());               // 测点回弹值数组
        meta.put("carbon", carbon.toString());           // 碳化深度数组
        meta.put("aveReb", aveReb.toString());           // 平均回弹值
        meta.put("angleModReb", angleModReb.toString()); // 角度修正值
        meta.put("faceModReb", faceModReb.toString());   // 浇筑面修正值
        meta.put("strength", strength.toString());       // 强度
        meta.put("modStrength", modStrength.toString()); // 修正后的强度
        meta.put("pump", pump.toString());               // 泵送
        meta.put("pumpStrength", pumpStrength.toString()); // 泵送修正值
        meta.put("testCarbon", testCarbon.toString());   // 始终为空
        payload.json = meta.toString();
        return payload;
    }

    /**
     * Uses only the component's number and id. It never reads the area list, so it works even when
     * getDetail() would fail.
     */
    public ComponentPayload buildEndInfo() throws JSONException {
        JSONObject meta = new JSONObject();
        meta.put("inspectionFormId", this.inspectionId);
        meta.put("componentCode", component.getNo());
        meta.put("componentId", component.getId());

        ComponentPayload payload = new ComponentPayload();
        payload.componentType = ComponentPayload.ComponentType.COMPONENT_HT;
        payload.payloadType = ComponentPayload.PayloadType.HT_END;
        payload.json = meta.toString();
        return payload;
    }
}
