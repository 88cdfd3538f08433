/*
 * Stand-in for the Baidu search SDK's internals (not served): the request for a link to a route
 * (answered by the route share-link service, read by the tree's core.e.d).
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.RouteShareURLOption;

public class e extends com.baidu.platform.base.d {
    public e(RouteShareURLOption option) {
        if (option.mFrom != null) {
            a.a("from", option.mFrom.latitude + "," + option.mFrom.longitude);
        }
        if (option.mTo != null) {
            a.a("to", option.mTo.latitude + "," + option.mTo.longitude);
        }
    }

    @Override
    public String a(com.baidu.platform.domain.b urls) {
        return urls.routeShare();
    }
}
