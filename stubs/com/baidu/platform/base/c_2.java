/*
 * Stand-in for the Baidu search SDK's internals (not served): a parser of one search's answer. It
 * knows the kind of search and hands the parsed result to its callback (field a).
 */
package com.baidu.platform.base;

import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class c_2 {
    /** The answer base.a gives a parser when the transfer failed, naming the error. */
    private static final String TRANSFER_ERROR = "SDK_InnerError";

    protected b a;
    private SearchType type;

    public void a(b callback) {
        a = callback;
    }

    public void a(SearchType type) {
        this.type = type;
    }

    public SearchType a() {
        return type;
    }

    /** Parses the answer and hands the result to the callback. */
    public abstract void a(String json);

    /**
     * True when the answer is no service's answer but a failed transfer (the result's error is set
     * to the one it names), or, with emptyIsNotFound, when it is empty (RESULT_NOT_FOUND); false
     * when the answer is the service's own, to parse.
     */
    protected boolean a(String json, SearchResult result, boolean emptyIsNotFound) {
        if (json == null || json.isEmpty()) {
            if (emptyIsNotFound) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
            return emptyIsNotFound;
        }
        try {
            JSONObject failure = new JSONObject(json).optJSONObject(TRANSFER_ERROR);
            if (failure == null) {
                return false;
            }
            result.error = SearchResult.ERRORNO.valueOf(failure.getString("httpStateError"));
            return true;
        } catch (JSONException | IllegalArgumentException e) {
            return false;
        }
    }

    static String transferError(SearchResult.ERRORNO error) {
        return "{\"" + TRANSFER_ERROR + "\":{\"httpStateError\":\"" + error.name() + "\"}}";
    }
}
