/*
 * Packs one R82 record into a single JSON component, tagged COMPONENT_R82 with no stage: the
 * record's code, its two gap values and its list of ids.
 */
package com.fenvotia.parser.component;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.record.ParseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class R82ComponentBuilder extends ComponentBuilderBase {

    private ParseResult r82Data;
    private String inspectionFormId;

    public R82ComponentBuilder(ParseResult r82Data, String inspectionFormId) {
        this.r82Data = r82Data;
        this.inspectionFormId = inspectionFormId;
    }


    /**
     * xgap and ygap come from getFirst and getSecond. detail lists the ids in getItems order.
     */
    public ComponentData buildComponent() throws JSONException {
        ComponentData component = new ComponentData();
        component.componentType = ComponentData.ComponentType.COMPONENT_R82;
        JSONObject json = new JSONObject();

        // A null code drops the "no" key, since org.json omits null values.
        json.put("no",r82Data.getCode());
        json.put("inspectionFormId", inspectionFormId);
        json.put("xgap",r82Data.getFirst());
        json.put("ygap",r82Data.getSecond());

        JSONArray detail = new JSONArray();
        json.put("detail",detail);
        // Ids are appended in the iteration order of getItems; an empty collection gives an empty
        // detail array.
        for (Integer id :r82Data.getValues().getItems()) {
            detail.put(id);
        }

        component.compoentJson = json.toString();
        return component;
    }
}
