/*
 * Stand-in for the Baidu search SDK's internals (not served): the share-link search that the tree's
 * core.e.g implements.
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;
import com.baidu.mapapi.search.share.RouteShareURLOption;

public interface a {
    /** Forgets the listener. */
    void a();

    void a(OnGetShareUrlResultListener listener);

    boolean a(LocationShareURLOption option);

    boolean a(PoiDetailShareURLOption option);

    boolean a(RouteShareURLOption option);
}
