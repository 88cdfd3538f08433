/*
 * Parses suggestion-search responses into a SuggestionResult. The override runs the static status
 * parser only when the inherited check returns false, and in both cases delivers the result
 * through the stored callback. The status parser maps the status code to an error, and for status
 * 0 the private helper fills the suggestion list.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c_2 extends com.baidu.platform.base.c_2 {

    /**
     * Always returns false, so callers learn the outcome only from suggestionResult.error. A
     * missing status reads as 0 through optInt and is treated as success, and a malformed body
     * becomes not found.
     */
    public static boolean a(String jsonStr, SuggestionResult suggestionResult) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            switch (json.optInt("status")) {
                case 0:
                    a(json, suggestionResult);
                    break;
                case 1:
                    suggestionResult.error = SearchResult.ERRORNO.SEARCH_SERVER_INTERNAL_ERROR;
                    break;
                case 2:
                    suggestionResult.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
                    break;
                default:
                    suggestionResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            suggestionResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return false;
    }

    private static boolean a(JSONObject json,
                             SuggestionResult suggestionResult) {
        if (json == null) {
            return false;
        }
        // NO_ERROR is set first and then overridden when the result array is absent or empty. For
        // example, "result": [] gives RESULT_NOT_FOUND with no suggestion list set.
        suggestionResult.error = SearchResult.ERRORNO.NO_ERROR;
        JSONArray jsonArray = json.optJSONArray("result");
        if (jsonArray == null || jsonArray.length() == 0) {
            suggestionResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return true;
        }

        ArrayList<SuggestionResult.SuggestionInfo> suggestionList =

                new ArrayList<SuggestionResult.SuggestionInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject subjson = (JSONObject) jsonArray.opt(i);
            // Null elements are skipped, so the list can be shorter than the array.
            if (subjson != null) {
                SuggestionResult.SuggestionInfo sugInfo = new SuggestionResult.SuggestionInfo();
                // optString gives an empty string for a missing key, so absent name, city,
                // district or uid fields are stored as empty strings.
                String key = subjson.optString("name");
                if (key != null) {
                    sugInfo.key = key;
                }
                String city = subjson.optString("city");
                if (city != null) {
                    sugInfo.city = city;
                }
                String district = subjson.optString("district");
                if (district != null) {
                    sugInfo.district = district;
                }
                String uid = subjson.optString("uid");
                if (uid != null) {
                    sugInfo.uid = uid;
                }
                JSONObject pt = subjson.optJSONObject("location");
                // A location lacking lat or lng gets NaN for that coordinate, since optDouble
                // defaults to NaN.
                if (pt != null) {
                    sugInfo.pt = new LatLng(pt.optDouble("lat"), pt
                            .optDouble("lng"));
                }
                suggestionList.add(sugInfo);
            }
        }
        suggestionResult.setSuggestionInfo(suggestionList);
        return true;

    }

    @Override
    public void a(String jsonStr) {
        SuggestionResult suggestionResult = new SuggestionResult();
        if (!a(jsonStr, suggestionResult, true)) {
            a(jsonStr, suggestionResult);
        }
        this.a.a(suggestionResult);
    }
}
