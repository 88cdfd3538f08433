/*
 * Stand-in for the Baidu search SDK (not served): receives share links on the main thread.
 */
package com.baidu.mapapi.search.share;

public interface OnGetShareUrlResultListener {
    void onGetPoiDetailShareUrlResult(ShareUrlResult result);

    void onGetLocationShareUrlResult(ShareUrlResult result);

    void onGetRouteShareUrlResult(ShareUrlResult result);
}
