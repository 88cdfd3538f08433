/*
 * Turns a TestReport into a COMPONENT_ZCW ComponentData whose payload is one JSON string.
 * buildComponent writes the form id, the section count and two dates at the top level. It then
 * nests one object per section under "cracks" and one object per point under "points", each array
 * built by walking the report's lists in order. The report and form id given to the constructor
 * are read on every call and nothing is cached, so each call serializes the report afresh.
 */
package com.fenvotia.parser.component;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.pile.PointRecord;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.pile.TestSection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrackReportExporter extends ComponentBuilderBase {
    private TestReport crackReport;
    private String formId;

    public CrackReportExporter(TestReport stlcData, String formId) {
        this.crackReport = stlcData;
        this.formId = formId;
    }

    /**
     * Builds one JSON object per section, in the order getSections returns them. An empty section
     * list still yields an empty array, so "cracks" is always present.
     */
    private JSONArray buildCrackArray() throws JSONException {
        JSONArray array = new JSONArray();
        for (TestSection section : crackReport.getSections()) {
            JSONObject object = new JSONObject();
            object.put("index", section.getIndex());
            object.put("cracksName", section.getName());
            object.put("pumpCrackslength", section.getValue());
            object.put("acrossCrack", section.isFlag());
            object.put("newDate", section.getCount());
            array.put(object);
        }
        return array;
    }

    /**
     * Builds one object per point, in list order. Each point stores its section number under
     * "cracksName", the same key that the crack entries use for their section name.
     */
    private JSONArray buildPointArray() throws JSONException {
        JSONArray array = new JSONArray();
        for(PointRecord pt : crackReport.getPoints()) {
            JSONObject object = new JSONObject();
            object.put("cracksName", pt.getSectionNo());
            object.put("areaIndex", pt.getPointNo());
            object.put("pntNo", pt.getSeq());
            object.put("depath", pt.getHeight());
            object.put("sonicTime", pt.getTime());
            object.put("deleteFlag", pt.isDeleted());
            object.put("seamDepth", pt.getValue());
            object.put("fAmp", pt.getAmplitude());
            object.put("newDate", pt.getFlag());
            array.put(object);
        }
        return array;
    }

    /**
     * Both arrays are built inside this call, so a JSONException from either one propagates before
     * compoentJson is set and the caller gets no ComponentData.
     */
    public ComponentData buildComponent() throws JSONException {
        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_ZCW;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inspectionFormId", formId);
        jsonObject.put("cracksCount", crackReport.getSectionCount());
        jsonObject.put("detectionDate", crackReport.getCalculationDate());
        jsonObject.put("castingDate", crackReport.getEntrustingDate());
        jsonObject.put("cracks", buildCrackArray());
        jsonObject.put("points", buildPointArray());
        componentData.compoentJson = jsonObject.toString();
        return componentData;
    }
}
