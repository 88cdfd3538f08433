/*
 * Stand-in for the Baidu search SDK (not served): asks for a link to a point on the map.
 */
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.model.LatLng;

public class LocationShareURLOption {
    public LatLng mLocation;
    public String mName;
    public String mSnippet;

    public LocationShareURLOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    public LocationShareURLOption name(String name) {
        mName = name;
        return this;
    }

    public LocationShareURLOption snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }
}
