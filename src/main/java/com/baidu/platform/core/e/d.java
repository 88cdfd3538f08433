/*
 * Turns a route-share response into a ShareUrlResult and hands it to the stored callback. JSON
 * parsing runs only when the inherited check returns false, and the result is delivered in every
 * case.
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.share.ShareUrlResult;

import org.json.JSONException;
import org.json.JSONObject;

public class d extends com.baidu.platform.base.c_2 {
    @Override
    public void a(String jsonStr) {
        ShareUrlResult result = new ShareUrlResult();
        if (!a(jsonStr, result, false)) {
            // Null input is marked not found here, and the guard below then skips parsing.
            if (jsonStr == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
            try {
                if(jsonStr != null){
                JSONObject json = new JSONObject(jsonStr);
                // optInt yields 0 when status_sdk is absent, so a response without it counts as
                // success and reads shorturl.
                if (json.optInt("status_sdk") != 0) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.setUrl(json.optString("shorturl"));
                    result.setType(a().ordinal());
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }}
            } catch (JSONException e) {
                e.printStackTrace();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }

        }
        a.a(result);
    }
}
