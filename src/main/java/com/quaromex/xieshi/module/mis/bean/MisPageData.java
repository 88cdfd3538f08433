package com.quaromex.xieshi.module.mis.bean;

import java.util.List;

/**
 * One page of an MIS list, as the paged services answer it: the rows, and how many pages the whole
 * list has.
 */
public interface MisPageData<T> {

    int getPageCount();

    List<T> getListContent();
}
