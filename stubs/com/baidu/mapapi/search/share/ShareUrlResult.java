/*
 * Stand-in for the Baidu search SDK (not served): a short link to share.
 */
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.search.core.SearchResult;

public class ShareUrlResult extends SearchResult {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The ordinal of the search type that made the link. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
