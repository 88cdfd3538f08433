/*
 * Stand-in for the Baidu search SDK (not served): what every search result carries, its outcome.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        SEARCH_OPTION_ERROR,
        SEARCH_SERVER_INTERNAL_ERROR,
        NETWORK_ERROR
    }

    public ERRORNO error;
}
