package com.quaromex.xieshi.module.mis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员查询: one page of the member units whose name or code holds the keyword.
 */
public class MisMemberSearchResultData implements MisPageData<MisMemberSearchResultData.ListContentBean> {

    private int PageCount;
    private List<ListContentBean> ListContent;

    @Override
    public int getPageCount() {
        return PageCount;
    }

    @Override
    public List<ListContentBean> getListContent() {
        return ListContent;
    }

    /** A member unit; it travels to the member detail in the extra "key_member_bean". */
    public static class ListContentBean implements Serializable {
        private String MemberCode;  //会员编号
        private String MemberName;  //会员名称
        private String Address;     //地址

        public String getMemberCode() {
            return MemberCode;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getAddress() {
            return Address;
        }
    }
}
