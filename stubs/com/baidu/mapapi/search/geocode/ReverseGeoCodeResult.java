/*
 * Stand-in for the Baidu search SDK (not served): the address at a point (no caller asks for one).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
