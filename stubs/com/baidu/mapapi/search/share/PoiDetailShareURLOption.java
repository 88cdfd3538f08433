/*
 * Stand-in for the Baidu search SDK (not served): asks for a link to a place's detail page.
 */
package com.baidu.mapapi.search.share;

public class PoiDetailShareURLOption {
    public String mUid;

    public PoiDetailShareURLOption poiUid(String uid) {
        mUid = uid;
        return this;
    }
}
