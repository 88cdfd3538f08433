/*
 * Turns a location or point-of-interest share response into a ShareUrlResult and always delivers
 * it to the stored callback, whether parsing succeeds, fails or the input is null.
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.share.ShareUrlResult;

import org.json.JSONException;
import org.json.JSONObject;

public class f extends com.baidu.platform.base.c_2 {

    @Override
    public void a(String jsonStr) {
        ShareUrlResult shareUrlResult = new ShareUrlResult();
        if (jsonStr != null) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                // optString returns an empty string for a missing key, so only an explicit
                // "success" state yields a URL. Anything else, including no state at all, is not
                // found.
                if (!json.optString("state").equals("success")) {
                    shareUrlResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    shareUrlResult.setUrl(json.optString("url"));
                    shareUrlResult.setType(a().ordinal());
                    shareUrlResult.error = SearchResult.ERRORNO.NO_ERROR;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                shareUrlResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
        }else{
            shareUrlResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        a.a(shareUrlResult);
    }

}
