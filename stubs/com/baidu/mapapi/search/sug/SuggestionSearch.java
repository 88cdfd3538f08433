/*
 * Stand-in for the Baidu search SDK (not served): the suggestion search, run by the tree's own
 * com.baidu.platform.core.f classes against the map search of the server in xieshi.server.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.platform.core.f.a;
import com.baidu.platform.core.f.b;

public class SuggestionSearch {
    private final a search = new b();

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        search.a(listener);
    }

    /** False when the request could not be sent; the result comes to the listener. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        return search.a(option);
    }

    /** The listener gets no more results. */
    public void destroy() {
        search.a();
    }
}
