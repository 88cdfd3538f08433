/*
 * Stand-in for the Baidu search SDK's internals (not served): the suggestion request (keyword and
 * city) that the tree's core.f.b sends.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public class d extends com.baidu.platform.base.d {
    public d(SuggestionSearchOption option) {
        a.a("query", option.mKeyword);
        a.a("region", option.mCity);
    }

    @Override
    public String a(com.baidu.platform.domain.b urls) {
        return urls.suggestion();
    }
}
