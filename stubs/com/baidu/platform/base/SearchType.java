/*
 * Stand-in for the Baidu search SDK's internals (not served): the kinds of search; a share result's
 * type is its ordinal.
 */
package com.baidu.platform.base;

public enum SearchType {
    LOCATION_SEARCH_SHARE,
    POI_DETAIL_SHARE,
    ROUTE_PLAN_SHARE,
    SUGGESTION_SEARCH_TYPE,
    GEO_CODER
}
