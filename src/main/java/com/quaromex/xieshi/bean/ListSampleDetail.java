/*
 * Pairs two display strings in public fields tv1 and tv2, without accessors.
 */
package com.quaromex.xieshi.bean;

public class ListSampleDetail {

    public String tv1, tv2;

    public ListSampleDetail(String tv1, String tv2) {
        this.tv1 = tv1;
        this.tv2 = tv2;
    }
}
