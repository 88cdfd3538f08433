package com.quaromex.xieshi.module.mis.bean;

import java.util.List;

/**
 * One page of the evaluation comparison list: the rows, and how many pages the whole list has.
 */
public class EvaluationComparisonBean {

    private int PageCount;
    private List<EvaluationComparisonItem> ListContent;

    public int getPageCount() {
        return PageCount;
    }

    public List<EvaluationComparisonItem> getListContent() {
        return ListContent;
    }

    /** 一条评价比对记录 */
    public static class EvaluationComparisonItem {
        private String s1;      //会员编号
        private String s2Text;  //打印状态
        private String s4;      //有效期至
        private String s7Text;  //类别
        private String s8;      //备注
        private String s11;     //会员名称
        private String s14Text; //申请类型

        public String getS1() {
            return s1;
        }

        public String getS2Text() {
            return s2Text;
        }

        public String getS4() {
            return s4;
        }

        public String getS7Text() {
            return s7Text;
        }

        public String getS8() {
            return s8;
        }

        public String getS11() {
            return s11;
        }

        public String getS14Text() {
            return s14Text;
        }
    }
}
