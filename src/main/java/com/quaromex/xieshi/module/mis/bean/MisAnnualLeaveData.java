package com.quaromex.xieshi.module.mis.bean;

import java.util.List;

/**
 * 年假管理: one page of the annual-leave records of a year and state, and whether the signed-in user
 * approves the applications of the unit (CanApprove).
 */
public class MisAnnualLeaveData implements MisPageData<MisAnnualLeaveData.AnnualLeaveBean> {

    private int PageCount;
    private boolean CanApprove;
    private List<AnnualLeaveBean> ListContent;

    @Override
    public int getPageCount() {
        return PageCount;
    }

    public boolean isCanApprove() {
        return CanApprove;
    }

    @Override
    public List<AnnualLeaveBean> getListContent() {
        return ListContent;
    }

    /** One application for annual leave. */
    public static class AnnualLeaveBean {
        private String Id;
        private String Name;        //申请人
        private String StartDate;   //开始日期
        private int Days;           //天数
        private String Reason;      //事由
        private String Status;      //待审批、已批准、已驳回

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getStartDate() {
            return StartDate;
        }

        public int getDays() {
            return Days;
        }

        public String getReason() {
            return Reason;
        }

        public String getStatus() {
            return Status;
        }
    }
}
