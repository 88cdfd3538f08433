package com.quaromex.xieshi.module.mis.bean;

import java.util.List;

/**
 * One page of the seal list: the rows, and how many pages the whole list has.
 */
public class SealManageListBean {

    private int PageCount;
    private List<SealManageBean> ListContent;

    public int getPageCount() {
        return PageCount;
    }

    public List<SealManageBean> getListContent() {
        return ListContent;
    }
}
