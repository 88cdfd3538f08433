/*
 * Stand-in for the Baidu search SDK (not served): asks for a link to a route between two points.
 */
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.model.LatLng;

public class RouteShareURLOption {
    public LatLng mFrom;
    public LatLng mTo;

    public RouteShareURLOption from(LatLng from) {
        mFrom = from;
        return this;
    }

    public RouteShareURLOption to(LatLng to) {
        mTo = to;
        return this;
    }
}
