/*
 * Stand-in for the Baidu search SDK's internals (not served): the request for a link to a point
 * (answered by the share-link service, read by the tree's core.e.f).
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.LocationShareURLOption;

public class b extends com.baidu.platform.base.d {
    public b(LocationShareURLOption option) {
        if (option.mLocation != null) {
            a.a("location", option.mLocation.latitude + "," + option.mLocation.longitude);
        }
        a.a("name", option.mName);
        a.a("snippet", option.mSnippet);
    }

    @Override
    public String a(com.baidu.platform.domain.b urls) {
        return urls.p();
    }
}
