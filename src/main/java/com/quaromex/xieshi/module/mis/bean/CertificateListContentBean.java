package com.quaromex.xieshi.module.mis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a certificate search by name or company: the rows, and how many pages the whole
 * result has.
 */
public class CertificateListContentBean implements Serializable {

    private int PageCount;
    private List<CertificateBean> ListContent;

    public int getPageCount() {
        return PageCount;
    }

    public List<CertificateBean> getListContent() {
        return ListContent;
    }

    /**
     * A row of the list: a whole certificate, so that a row opens the same detail screen as a
     * search by number.
     */
    public static class CertificateBean extends com.quaromex.xieshi.module.mis.bean.CertificateBean {
    }
}
