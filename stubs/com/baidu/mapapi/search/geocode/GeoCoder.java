/*
 * Stand-in for the Baidu search SDK (not served): finds an address on the map through the geocoding
 * service of the server in xieshi.server ({"status":0,"result":{"location":{"lat","lng"}}}; status 2
 * is a bad request, any other a place not found), with the SDK's search base (com.baidu.platform.base).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.platform.base.SearchType;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoCoder {
    private final Search search = new Search();
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False when the request could not be sent; the result comes to the listener. */
    public boolean geocode(GeoCodeOption option) {
        return search.geocode(option);
    }

    /** The listener gets no more results. */
    public void destroy() {
        listener = null;
    }

    private final class Search extends com.baidu.platform.base.a {
        boolean geocode(GeoCodeOption option) {
            a_4 = new Parser();
            a_4.a(new com.baidu.platform.base.b<GeoCodeResult>() {
                @Override
                public void a(GeoCodeResult result) {
                    if (listener != null) {
                        listener.onGetGeoCodeResult(result);
                    }
                }
            });
            a_4.a(SearchType.GEO_CODER);
            return a(new Request(option));
        }
    }

    private static final class Request extends com.baidu.platform.base.d {
        Request(GeoCodeOption option) {
            a.a("address", option.mAddress);
            a.a("city", option.mCity);
        }

        @Override
        public String a(com.baidu.platform.domain.b urls) {
            return urls.geocode();
        }
    }

    private static final class Parser extends com.baidu.platform.base.c_2 {
        @Override
        public void a(String json) {
            GeoCodeResult result = new GeoCodeResult();
            if (!a(json, result, true)) {
                try {
                    JSONObject answer = new JSONObject(json);
                    JSONObject location = answer.optInt("status", -1) != 0 ? null
                            : answer.getJSONObject("result").getJSONObject("location");
                    if (location != null) {
                        result.setLocation(new LatLng(location.getDouble("lat"), location.getDouble("lng")));
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                    } else {
                        result.error = answer.optInt("status") == 2 ? SearchResult.ERRORNO.SEARCH_OPTION_ERROR
                                : SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    }
                } catch (JSONException e) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
            }
            a.a(result);
        }
    }
}
