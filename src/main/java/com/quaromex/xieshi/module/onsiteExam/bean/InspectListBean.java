/*
 * Carries one inspection entrustment row. Client, site, address, entrustment number and date are
 * strings, while approval, status and the first-item flag are integer codes. Every value passes
 * through a plain getter and setter unchanged, with no validation or defaulting beyond Java's own
 * zero and null.
 */
package com.quaromex.xieshi.module.onsiteExam.bean;

public class InspectListBean{
    private String comprehensiveGrade;//综合评定
    private String client;//委托单位
    private String facilityName;//生成场地
    private String detailedAddress;//详细地址
    private String entrustmentNo;//委托单编号
    /**
     * Stored as a string, so no date parsing or format check happens here.
     */
    private String entrustmentDate;//委托日期
    /**
     * Kept as an int flag rather than a boolean, and passed through unchanged.
     */
    private int isFirst;//是否为现场第一个检测项，第一个检测项自动打开。
    /**
     * An unset approval stays 0, which the code table above reads as approved, so a row built
     * without setApproval looks approved.
     */
    private int approval;//审批人 0位已批准， 1为待审批
    private String creator;//创建者
    private String facilityType;//生成企业
    /**
     * Any int is accepted, and values outside 0 to 3 are stored as given. A fresh bean reads 0,
     * meaning not started.
     */
    private int status;//0是未开始， 1是进行中。 2是暂停中，3是 已 完成

    /**
     * Defaults to 0 until setId is called.
     */
    private int id;

    /**
     * The parameter is named address but it fills detailedAddress.
     */
    public void setDetailedAddress(String address) {
        this.detailedAddress = address;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setEntrustmentNo(String entrustmentNo) {
        this.entrustmentNo = entrustmentNo;
    }

    public String getEntrustmentNo() {
        return entrustmentNo;
    }

    public void setEntrustmentDate(String entrustmentDate) {
        this.entrustmentDate = entrustmentDate;
    }

    public String getEntrustmentDate() {
        return entrustmentDate;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setComprehensiveGrade(String comprehensiveGrade) {
        this.comprehensiveGrade = comprehensiveGrade;
    }

    public String getComprehensiveGrade() {
        return comprehensiveGrade;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClient() {
        return client;
    }

    public void setFacilityType(String facilityType) {
        this.facilityType = facilityType;
    }

    public String getFacilityType() {
        return facilityType;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreator() {
        return creator;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setApproval(int approval) {
        this.approval = approval;
    }

    public int getApproval() {
        return approval;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getIsFirst() {
        return isFirst;
    }
}
