/*
 * Builds three rebar JSON payloads from a ThicknessReport: component info, measurement data and an
 * end marker. Info and data read only the report's first component, and info and data each take
 * the first ZrUnitInfos entry as a ToneData. Both lists must therefore be non-empty, or get(0)
 * throws. Every payload is tagged COMPONENT_REBAR, and the data payload gets a new random uuid on
 * each call.
 */
package app.inspection.report;

import app.inspection.ComponentPayload;
import app.rebar.ToneData;
import app.thickness.model.Cell;
import app.inspection.rebar.model.Component;
import app.thickness.model.ComponentUnit;
import app.thickness.model.Section;
import app.thickness.model.ThicknessReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钢筋构件的 JSON 构建: 构件信息、构件测点信息、构件结束
 */
public class RebarReportBuilder extends ReportBuilderBase {

    /**
     * Despite its name, this field holds the whole report, not a single component.
     */
    private ThicknessReport component;
    private String inspectionId;

    public RebarReportBuilder(ThicknessReport component, String inspectionId) {
        this.component = component;
        this.inspectionId = inspectionId;
    }

    public ComponentPayload buildComponentInfo() throws JSONException {
        JSONObject meta = new JSONObject();
        ComponentPayload payload = new ComponentPayload();
        payload.componentType = ComponentPayload.ComponentType.COMPONENT_REBAR;
        payload.payloadType = ComponentPayload.PayloadType.REBAR_STRAIN;
        meta.put("inspectionFormId", this.inspectionId);
        meta.put("vendorId", "EXV");

        // Read from the report before the local variable below hides the field; after that line,
        // component means the first Component.
        meta.put("componentId", component.getId());
        Component component = (Component) this.component.getComponents().get(0);
        // The measurement mode maps to testType as follows: NORMAL 0, SECTION 1, GRID 2, CAREFUL
        // 3, IMAGE 4, JGJ 5. Any other mode leaves testType out of the JSON, and a null mode
        // throws.
        switch (component.getMode()) {
            case SECTION:
                meta.put("testType", 1); break;
            case GRID:
                meta.put("testType", 2); break;
            case CAREFUL:
                meta.put("testType", 3); break;
            case IMAGE:
                meta.put("testType", 4); break;
            case JGJ:
                meta.put("testType", 5); break;
            case NORMAL:
                meta.put("testType", 0); break;
            default:
                break;
        }
        // The X values come from the first ToneData's volumeEnvelope, and the Y values from its
        // pitchEnvelope.
        meta.put("diameterX", ((ToneData) this.component.getZrUnitInfos().get(0)).volumeEnvelope.diameter);
        meta.put("thicknessX", ((ToneData) this.component.getZrUnitInfos().get(0)).volumeEnvelope.thickness);
        meta.put("diameterY", ((ToneData) this.component.getZrUnitInfos().get(0)).pitchEnvelope.diameter);
        meta.put("thicknessY", ((ToneData) this.component.getZrUnitInfos().get(0)).pitchEnvelope.thickness);
        meta.put("unitType", component.getType().getName());
        meta.put("fixedPoint", component.getSegmentCount());
        // The keys gap, curveSeq and rebarTpye carry the ToneData flags stereoFlag, loopFlag and
        // lockFlag, in that order.
        meta.put("gap", ((ToneData) this.component.getZrUnitInfos().get(0)).stereoFlag);
        meta.put("curveSeq", ((ToneData) this.component.getZrUnitInfos().get(0)).loopFlag);
        meta.put("rebarTpye", ((ToneData) this.component.getZrUnitInfos().get(0)).lockFlag);

        payload.json = meta.toString();
        return payload;
    }

    // 构件测点信息
    public ComponentPayload buildComponentData() throws JSONException {
        JSONObject meta = new JSONObject();
        ComponentPayload payload = new ComponentPayload();
        payload.componentType = ComponentPayload.ComponentType.COMPONENT_REBAR;
        payload.payloadType = ComponentPayload.PayloadType.REBAR_DATA;
        // seq is always 1, and modelSeq and subSeq are always 0.
        meta.put("uuid", newUuid());
        meta.put("inspectionFormId", this.inspectionId);
        meta.put("seq", 1);
        meta.put("modelSeq", 0.0);
        // Only the first unit of the first component decides the direction: X gives 0 and Y gives
        // 1. Any other side leaves direction out, and an empty unit list throws.
        switch (((ComponentUnit) ((Component) component.getComponents().get(0)).getUnits().get(0)).getSide()) {
            case X:
                meta.put("direction", 0); break;
            case Y:
                meta.put("direction", 1); break;
            default:
                break;
        }
        meta.put("subSeq", 0);
        // Unlike the mode-based code in buildComponentInfo, this testType is the raw extra value
        // of the first ToneData.
        meta.put("testType", ((ToneData) component.getZrUnitInfos().get(0)).extra);
        meta.put("data", collectNames());
        // All three lists come from the same walk over sections and cells, so their maps line up
        // cell for cell.
        meta.put("thickData", buildDataList(DataKind.THICKDATA));
        meta.put("signalData", buildDataList(DataKind.SINALADTA));
        meta.put("diameterData", buildDataList(DataKind.DIAMETERDATA));
        payload.json = meta.toString();
        return payload;
    }

    /**
     * Sends only the form id and the report id; it needs no component or unit data.
     */
    public ComponentPayload buildEndInfo() throws JSONException {
        JSONObject meta = new JSONObject();
        meta.put("inspectionFormId", this.inspectionId);
        meta.put("componentId", component.getId());

        ComponentPayload payload = new ComponentPayload();
        payload.componentType = ComponentPayload.ComponentType.COMPONENT_REBAR;
        payload.payloadType = ComponentPayload.PayloadType.REBAR_END;
        payload.json = meta.toString();
        return payload;
    }

    /**
     * Chooses which cell value buildDataList reads: THICKDATA reads fromValue, SINALADTA reads
     * matchedValue and DIAMETERDATA reads toValue.
     */
    private enum DataKind{
        THICKDATA, SINALADTA, DIAMETERDATA

    }

    /**
     * Returns one string per unit holding that unit's max value. A null unit list gives an empty
     * list, and a null max value throws.
     */
    private List<String> collectNames(){
        List<String> rebarDiameters = new ArrayList<>();
        List<ComponentUnit> units = ((Component) this.component.getComponents().get(0)).getUnits();
        if (units != null) {
            for (ComponentUnit unit : units) {
                rebarDiameters.add(unit.getMaxValue().toString());
            }
        }
        return rebarDiameters;
    }

    // one map per cell: step value (or 1-based index) -> value of the requested kind, 0 if absent
    private List<Map<String, Object>> buildDataList(DataKind dataKind){
        List<Map<String, Object>>   dataArray = new ArrayList<>();
        List<Section> sections = ((Component) component.getComponents().get(0)).getSections();
        // A component with no sections gives an empty list, not null.
        if (sections == null) return dataArray;
        for(Section section : sections){
            // Sections whose cell list is null or empty add nothing.
            if(section.getCells() == null || section.getCells().size() < 1) continue;
            for (int i = 0; i < section.getCells().size(); i++) {
                Cell cell = section.getCells().get(i);
                Map<String, Object> map = new HashMap<>();
                // The key is the step value as text, for example "12.5". When the step is null,
                // the cell's 1-based position is used instead, so the third cell gives "3".
                // Positions restart in each section, so keys can repeat across sections, but each
                // key lives in its own map and nothing is overwritten.
                map.put(cell.getStepValue() != null ? cell.getStepValue().toString() : (i + 1) + "",
                        (dataKind == DataKind.THICKDATA? (cell.getFromValue() != null? cell.getFromValue(): 0)
                                :(dataKind == DataKind.SINALADTA? (cell.getMatchedValue() != null? cell.getMatchedValue(): 0)
                                : (dataKind == DataKind.DIAMETERDATA? (cell.getToValue() != null? cell.getToValue(): 0): 0))));
                dataArray.add(map);
            }
        }
        return dataArray;
    }
}
