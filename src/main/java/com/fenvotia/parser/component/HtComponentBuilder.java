/*
 * Converts one rebound (HT) component into JSON payloads: an info message that embeds a
 * per-component summary and per-area arrays, standalone data and area-data messages, and an end
 * message naming the component. buildDataJson and buildAreaJson are rebuilt on every call rather
 * than cached, so each call reads the component afresh and draws a new uuid.
 */
package com.fenvotia.parser.component;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.rebound.DetectionArea;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtComponentBuilder extends ComponentBuilderBase {
    private Component htData;
    private String inspectionFormId;

    public HtComponentBuilder(Component data, String inspectionFormId) {
        this.htData = data;
        this.inspectionFormId = inspectionFormId;
    }

    private JSONObject buildDataJson() throws JSONException {
        JSONObject htdataJson = new JSONObject();

        // A new uuid on every call, so the info and data messages carry different ids even for the
        // same component.
        htdataJson.put("uuid", randomUuid());
        htdataJson.put("inspectionFormId", inspectionFormId);
        // seq is always 0 in this builder.
        htdataJson.put("seq", 0);

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The detection date must be set, because formatting a null Date throws.
        htdataJson.put("detectingTime", f.format(htData.getDetectionDate()));

        htdataJson.put("areaNum", htData.getDetail().getDetectionAreas().size());
        htdataJson.put("testAngle", htData.getDetectionAngle());

        // Maps the pouring side by enum name: TOP gives 1, BOTTOM gives 2, and any other side
        // gives 0.
        String surf = htData.getPouringSide().name();
        int type = 0;
        if ("TOP".equals(surf)) {
            type = 1;
        } else if ("BOTTOM".equals(surf)) {
            type = 2;
        }
        htdataJson.put("testSurfaceType", type);
        htdataJson.put("concreteType", htData.getIsPump() == true ? 1 : 0);
        // Each summary value is narrowed to float, and a null one is written as 0.0.
        htdataJson.put("aveCarbon", htData.getAvgCarbonizeLen() == null ? 0.0 : htData.getAvgCarbonizeLen().floatValue());
        htdataJson.put("aveStrength", htData.getAvgStrength() == null ? 0.0 : htData.getAvgStrength().floatValue());
        htdataJson.put("stdStrength", htData.getStandardDeviation() == null ? 0.0 : htData.getStandardDeviation().floatValue());
        htdataJson.put("minStrengt", htData.getMinStrength() == null ? 0.0 : htData.getMinStrength().floatValue());
        htdataJson.put("strength", htData.getCalcStrength() == null ? 0.0 : htData.getCalcStrength().floatValue());
        return htdataJson;
    }

    private JSONObject buildAreaJson() throws JSONException {
        JSONObject htareadataJson = new JSONObject();

        // The arrays filled in the loop get one entry per area in list order, so position i in
        // each refers to the same area; areaID is 1-based, so three areas give 1, 2, 3.
        JSONArray areaID = new JSONArray(); //测区id序列
        JSONArray data = new JSONArray(); //测区数据序列
        JSONArray carbon = new JSONArray();
        JSONArray aveReb = new JSONArray();
        JSONArray angleModReb = new JSONArray();
        JSONArray faceModReb = new JSONArray();
        JSONArray pump = new JSONArray();
        JSONArray testCarbon = new JSONArray();
        JSONArray strength = new JSONArray();
        JSONArray modStrength = new JSONArray();
        JSONArray pumpStrength = new JSONArray();
        for (int i = 0, n = htData.getDetail().getDetectionAreas().size(); i < n; i++) {

            areaID.put(i + 1);
            try {
                DetectionArea area = htData.getDetail().getDetectionAreas().get(i);

                // Missing per-area values are written as 0.0 so the arrays stay aligned.
                aveReb.put(area.getAvgReboundVal() != null ? area.getAvgReboundVal() : 0.0);
                angleModReb.put(area.getAngleCorrectVal() != null ? area.getAngleCorrectVal() : 0.0);
                faceModReb.put(area.getPouringSideCorrectVal() != null ? area.getPouringSideCorrectVal() : 0.0);
                strength.put(area.getStrength() != null ? area.getStrength() : 0.0);
                modStrength.put(area.getCoreStrength() != null ? area.getCoreStrength() : 0.0);
                pump.put(area.getPump() != 0.0 ? area.getPump() : 0.0);

                double pumpStr = area.getPumpCorrectVal() != 0.0 ? area.getPumpCorrectVal() : 0.0;
                pumpStrength.put(pumpStr);

                List<String> array1 = new ArrayList<>();
                for (int k = 0; k < area.getSrcCarbonizeLens().size(); k++) {
                    Float itemF = area.getSrcCarbonizeLens().get(k);
                    // Null readings and readings equal to 654.36f are written as "0", so a list of
                    // 1.5 and null becomes the string "1.5,0".
                    String item = itemF == null || itemF == 654.36f ? "0" : itemF.toString();
                    array1.add(item);
                }
                carbon.put(joinList(array1));

                List<String> array2 = new ArrayList<>();
                for (int m = 0; m < area.getReboundVals().size(); m++) {
                    // Rebound readings are joined the same way, so 32, null, 35 becomes "32,0,35";
                    // each area adds one string to data.
                    array2.add(area.getReboundVals().get(m) != null ? "" + area.getReboundVals().get(m) + "" : "0");
                }
                data.put(joinList(array2));
            } catch (JSONException e) {
                e.printStackTrace();
                throw e;
            }
        }
        // Each array is stored as its JSON text, not as a nested array, so areaID holds the string
        // "[1,2,3]".
        htareadataJson.put("areaID", areaID.toString());
        htareadataJson.put("data", data.toString());
        htareadataJson.put("carbon", carbon.toString());
        htareadataJson.put("aveReb", aveReb.toString());
        htareadataJson.put("angleModReb", angleModReb.toString());
        htareadataJson.put("faceModReb", faceModReb.toString());
        htareadataJson.put("strength", strength.toString());
        htareadataJson.put("modStrength", modStrength.toString());
        htareadataJson.put("pump", pump.toString());
        htareadataJson.put("pumpStrength", pumpStrength.toString());
        htareadataJson.put("testCarbon", testCarbon.toString());

        return htareadataJson;
    }


    /**
     * totalArea equals the data's areaNum, and the embedded data and areaData are generated here
     * from scratch, independent of any earlier buildDataComponent or buildAreaDataComponent call.
     */
    public ComponentData buildInfoComponent() throws JSONException {
        JSONObject json = new JSONObject();
        ComponentData component = new ComponentData();
        component.componentType = ComponentData.ComponentType.COMPONENT_HT;
        component.dataType = ComponentData.DataType.HT_INFO;

        json.put("inspectionFormId", inspectionFormId);
        json.put("vendorId", "VND|示例科技");
        json.put("componentId", htData.getId());
        json.put("componentCode", htData.getNo());
        json.put("totalArea", htData.getDetail().getDetectionAreas().size());

        json.put("curRealName", htData.getRuleCurve());
        JSONObject data = buildDataJson();
        json.put("data", data);

        JSONObject areaData = buildAreaJson();
        json.put("areaData", areaData); 

        component.compoentJson = json.toString();
        return component;
    }

    /**
     * Carries the same summary as the info message's data field, but with its own new uuid.
     */
    public ComponentData buildDataComponent() throws JSONException {
        ComponentData component = new ComponentData();
        component.componentType = ComponentData.ComponentType.COMPONENT_HT;
        component.dataType = ComponentData.DataType.HT_DATA;

        JSONObject data = buildDataJson();

        component.compoentJson = data.toString();
        return component;
    }

    /**
     * Carries the same area arrays as the info message's areaData, as a standalone payload.
     */
    public ComponentData buildAreaDataComponent() throws JSONException {
        ComponentData component = new ComponentData();
        component.componentType = ComponentData.ComponentType.COMPONENT_HT;
        component.dataType = ComponentData.DataType.HT_AREA_DATA;

        JSONObject areaData = buildAreaJson();

        component.compoentJson = areaData.toString();
        return component;
    }

    /**
     * Identifies the finished component by form id, code and id, with no measurement data.
     */
    public ComponentData buildEndComponent() throws JSONException {
        JSONObject htdata = new JSONObject();

        htdata.put("inspectionFormId", inspectionFormId);
        htdata.put("componentCode", htData.getNo());
        htdata.put("componentId", htData.getId());

        ComponentData component = new ComponentData();
        component.componentType = ComponentData.ComponentType.COMPONENT_HT;
        component.dataType = ComponentData.DataType.HT_END;

        component.compoentJson = htdata.toString();

        return component;
    }

}
