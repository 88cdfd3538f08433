/*
 * Mutable holder for one row of string values: a member name, status, application type, checker
 * name, check date and two identifiers, each behind a plain getter and setter. No value is checked
 * or converted, so dates and status stay as whatever text was set.
 */
package com.quaromex.xieshi.module.mis.bean;

public class Pgitembean {

    /**
     * Every field starts null until its setter runs, so callers reading a partly filled bean must
     * handle null.
     */
    private String MemberName;
    private String Status;
    private String ApplicationType;
    private String CheckerName;
    private String CheckDate;
    /**
     * InnerId and Id are kept as two separate values, and nothing here links them.
     */
    private String InnerId;
    private String Id;

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getApplicationType() {
        return ApplicationType;
    }

    public void setApplicationType(String applicationType) {
        ApplicationType = applicationType;
    }

    public String getCheckerName() {
        return CheckerName;
    }

    public void setCheckerName(String checkerName) {
        CheckerName = checkerName;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public String getInnerId() {
        return InnerId;
    }

    public void setInnerId(String innerId) {
        InnerId = innerId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
