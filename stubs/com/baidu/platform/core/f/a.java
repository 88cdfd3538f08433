/*
 * Stand-in for the Baidu search SDK's internals (not served): the suggestion search that the tree's
 * core.f.b implements.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public interface a {
    /** Forgets the listener. */
    void a();

    void a(OnGetSuggestionResultListener listener);

    boolean a(SuggestionSearchOption option);
}
