/*
 * Callback receiving a fetched URL and its list position.
 */
package com.quaromex.xieshi.module.construction.adapter;

public interface OnUrlFetchedListener {
    void onUrlFetched(int position, String url);
}
