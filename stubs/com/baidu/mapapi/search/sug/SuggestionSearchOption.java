/*
 * Stand-in for the Baidu search SDK (not served): a place-name suggestion request.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    public String mCity;
    public String mKeyword;

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }
}
