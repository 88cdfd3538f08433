/*
 * Serves share-link requests for a location, a point-of-interest detail and a route. Each request
 * method installs a fresh response parser in the shared a_4 field (f for the first two, d for
 * routes). It gives that parser a callback that forwards the result to the matching listener
 * method, tags it with a search type, and then sends the request object built from the option. The
 * listener is read when a result arrives, so clearing or replacing it affects requests still in
 * flight.
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;
import com.baidu.mapapi.search.share.RouteShareURLOption;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.platform.base.SearchType;

public class g extends com.baidu.platform.base.a implements
        a {

    /**
     * Null until a listener is set, and while it is null every callback drops its result.
     */
    OnGetShareUrlResultListener b = null;

    @Override
    public void a() {
        this.b = null;
    }

    @Override
    public void a(OnGetShareUrlResultListener listener) {
        this.b = listener;
    }

    @Override
    public boolean a(LocationShareURLOption locationShareURLOption) {
        a_4 = new f();
        a_4.a(new com.baidu.platform.base.b<ShareUrlResult>() {
            @Override
            public void a(ShareUrlResult po) {
                if (g.this.b != null) {
                    g.this.b.onGetLocationShareUrlResult(po);
                }

            }
        });
        a_4.a(SearchType.LOCATION_SEARCH_SHARE);
        return a(new b(locationShareURLOption));
    }

    @Override
    public boolean a(PoiDetailShareURLOption poiDetailShareURLOption) {
        a_4 = new f();
        a_4.a(new com.baidu.platform.base.b<ShareUrlResult>() {
            @Override
            public void a(ShareUrlResult po) {
                if (g.this.b != null) {
                    g.this.b.onGetPoiDetailShareUrlResult(po);
                }
            }
        });
        a_4.a(SearchType.POI_DETAIL_SHARE);
        return a(new c_2(poiDetailShareURLOption));
    }

    @Override
    public boolean a(RouteShareURLOption routeShareURLOption) {
        a_4 = new d();
        a_4.a(new com.baidu.platform.base.b<ShareUrlResult>() {
            @Override
            public void a(ShareUrlResult po) {
                if (g.this.b != null) {
                    g.this.b.onGetRouteShareUrlResult(po);
                }
            }
        });
        a_4.a(SearchType.ROUTE_PLAN_SHARE);
        return a(new e(routeShareURLOption));
    }

}
