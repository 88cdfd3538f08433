/*
 * Serializes a StructureInfo's rebar scan into COMPONENT_REBAR ComponentData of three dataTypes: a
 * strain record from buildComponent, a data record from buildDataComponent and an end record from
 * buildEndComponent. Scan reads go to the first entry of getComponents() cast to
 * StructureComponent, and settings come from the first entry of getZrUnitInfos() cast to Track.
 * Both lists must therefore be non-empty and hold those types for the first two builders, or
 * get(0) or the cast throws. buildComponent nests the same buildDataJson object that
 * buildDataComponent sends on its own, and each call of buildDataJson calls randomUuid() again.
 */
package com.fenvotia.parser.component;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.track.Track;
import com.fenvotia.parser.structure.ComponentCell;
import com.fenvotia.parser.structure.ComponentGroup;
import com.fenvotia.parser.structure.ComponentLayer;
import com.fenvotia.parser.structure.StructureComponent;
import com.fenvotia.parser.structure.StructureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RebarExporter extends ComponentBuilderBase {
    /**
     * Selects which cell field buildDataList reads: THICKDATA reads getX, SINALADTA reads getLevel
     * and DIAMETERDATA reads getY.
     */
    private enum DataKind {
        THICKDATA,
        SINALADTA,
        DIAMETERDATA
    }

    private StructureInfo component;
    private String formId;


    public RebarExporter(StructureInfo component, String formId) {
        this.component = component;
        this.formId = formId;
    }

    /**
     * Flattens every group's cells into a list of single-entry maps, one map per cell, in group
     * order. A null group list gives an empty list, and a group whose cell list is null is
     * skipped. Keys can repeat across groups, and a list of maps keeps those duplicates, where a
     * single map would merge them.
     */
    private List<Map<String, Object>> buildDataList(DataKind kind) {
        List<Map<String, Object>> dataList = new ArrayList<>();
        List<ComponentGroup> groups = ((StructureComponent) component.getComponents().get(0)).getGroups();
        if (groups == null) {
            return dataList;
        }

        for (ComponentGroup group : groups) {
            List<ComponentCell> cells = group.getCells();
            if (cells == null) {
                continue;
            }

            for (int i = 0; i < cells.size(); i++) {
                ComponentCell cell = cells.get(i);
                Map<String, Object> map = new HashMap<>();
                String key = "";
                // The key is the cell's Z as text; only when Z is null does it fall back to the
                // 1-based position within the current group.
                if (cell.getZ() != null) {
                    key = cell.getZ().toString();
                } else {
                    // Concatenating onto the empty string turns the index into text, so the third
                    // cell (i = 2) gets the key "3". Numbering restarts at "1" in each group.
                    key = key + (i + 1);
                }

                // A null field is written as 0 rather than skipped, so every cell yields exactly
                // one map for each kind.
                Integer value = 0;
                switch (kind) {
                    case SINALADTA:
                        if (cell.getLevel() != null) {
                            value = cell.getLevel();
                        }
                        break;
                    case THICKDATA:
                        if (cell.getX() != null) {
                            value = cell.getX();
                        }
                        break;
                    case DIAMETERDATA:
                        if (cell.getY() != null) {
                            value = cell.getY();
                        }
                        break;
                }
                map.put(key, value);
                dataList.add(map);
            }
        }

        return dataList;
    }

    /**
     * Builds one label per side layer from getXEnd().toString(). A null side list gives an empty
     * list, but each layer's XEnd must be non-null.
     */
    private List<String> buildLabelList() {
        List<String> labelList = new ArrayList<>();
        List<ComponentLayer> layers = ((StructureComponent) component.getComponents().get(0)).getSides();

        if (layers == null) {
            return labelList;
        }

        for (ComponentLayer layer : layers) {
            labelList.add(layer.getXEnd().toString());
        }

        return labelList;
    }


    public ComponentData buildComponent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_REBAR;
        componentData.dataType = ComponentData.DataType.REBAR_STRAIN;
        jsonObject.put("inspectionFormId", formId);
        jsonObject.put("vendorId", "ZBL");
        jsonObject.put("componentId", component.getId());
        // Maps the scan mode to a numeric testType from 0 to 5. A mode outside these six cases
        // leaves testType out of the object.
        switch (((StructureComponent) component.getComponents().get(0)).getScanMode()) {
            case NORMAL:
                jsonObject.put("testType", 0);
                break;
            case SECTION:
                jsonObject.put("testType", 1);
                break;
            case GRID:
                jsonObject.put("testType", 2);
                break;
            case CAREFUL:
                jsonObject.put("testType", 3);
                break;
            case IMAGE:
                jsonObject.put("testType", 4);
                break;
            case JGJ:
                jsonObject.put("testType", 5);
                break;
        }
        // The primary and secondary envelopes of the first Track supply the X and Y code/kind
        // pairs.
        jsonObject.put("diameterX", ((Track)component.getZrUnitInfos().get(0)).primaryEnvelope.code);
        jsonObject.put("thicknessX", ((Track)component.getZrUnitInfos().get(0)).primaryEnvelope.kind);
        jsonObject.put("diameterY", ((Track)component.getZrUnitInfos().get(0)).secondaryEnvelope.code);
        jsonObject.put("thicknessY", ((Track)component.getZrUnitInfos().get(0)).secondaryEnvelope.kind);
        jsonObject.put("unitType", ((StructureComponent) component.getComponents().get(0)).getType().getName());
        jsonObject.put("fixedPoint", ((StructureComponent) component.getComponents().get(0)).getRepeat());
        jsonObject.put("gap", ((Track)component.getZrUnitInfos().get(0)).modeA);
        jsonObject.put("curveSeq", ((Track)component.getZrUnitInfos().get(0)).modeB);
        jsonObject.put("rebarTpye", ((Track)component.getZrUnitInfos().get(0)).modeC);
        // Nests the full data object built by buildDataJson, the same one buildDataComponent sends
        // alone.
        jsonObject.put("data", buildDataJson());
        componentData.compoentJson = jsonObject.toString();
        return componentData;
    }

    public ComponentData buildDataComponent() throws JSONException {
        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_REBAR;
        componentData.dataType = ComponentData.DataType.REBAR_DATA;
        componentData.compoentJson = buildDataJson().toString();
        return componentData;
    }

    /**
     * seq, modelSeq and subSeq are fixed constants. The label list and the three per-cell data
     * lists are built from the first component's sides and groups.
     */
    public JSONObject buildDataJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uuid", randomUuid());
        jsonObject.put("inspectionFormId", formId);
        jsonObject.put("seq", 1);
        jsonObject.put("modelSeq", 0.0);

        // The direction comes from the first side layer, so getSides() must be non-empty here even
        // though buildLabelList accepts null. Only X (0) and Y (1) are mapped; any other value
        // leaves out "direction".
        switch (((ComponentLayer) ((StructureComponent)component.getComponents().get(0))
                .getSides().get(0)).getDirection()) {
            case X:
                jsonObject.put("direction", 0);
                break;
            case Y:
                jsonObject.put("direction", 1);
                break;
        }

        jsonObject.put("subSeq", 0);
        // Unlike buildComponent, where testType comes from the scan mode, this testType is the
        // first Track's level.
        jsonObject.put("testType", ((Track)component.getZrUnitInfos().get(0)).level);
        jsonObject.put("data", buildLabelList());
        jsonObject.put("thickData", buildDataList(DataKind.THICKDATA));
        jsonObject.put("signalData", buildDataList(DataKind.SINALADTA));
        jsonObject.put("diameterData", buildDataList(DataKind.DIAMETERDATA));

        return jsonObject;
    }

    /**
     * Reads only component.getId() and the form id, so unlike the other two builders it needs no
     * components or tracks.
     */
    public ComponentData buildEndComponent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        ComponentData componentData = new ComponentData();
        componentData.componentType = ComponentData.ComponentType.COMPONENT_REBAR;
        componentData.dataType = ComponentData.DataType.REBAR_END;
        jsonObject.put("inspectionFormId", formId);
        jsonObject.put("componentId", component.getId());
        componentData.compoentJson = jsonObject.toString();
        return componentData;
    }
}
