/*
 * Holds report header data as private String fields plus one int Type, each reached only through a
 * same-named getter and setter that do no checks or conversion.
 */
package com.quaromex.xieshi.bean;

/**
 * Fields are declared between the accessors rather than grouped at the top. Accessor names copy
 * each field's spelling exactly, including ProJectName, DetectonDate and Telphone, so callers must
 * use those spellings as they stand.
 */
public class ReportContentBean {
    private String ProJectName;//工程名称
    private String Project_SSN;//工程编号
    private String BuildUnitName;//建设单位
    private String SuperviseUnitName;//监理单位
    private String MemberName;//施工单位

    private String ProJect_Name_Addon;//拓展工程名称
    private String MemberCode;

    /**
     * Type holds one of the codes listed on its field, but nothing here validates it, so any int
     * is returned as stored, including the default 0 before setType is called.
     */
    public int getType() {
        return Type;
    }

    /**
     * The parameter differs from the field only in case, and Java names are case-sensitive, so the
     * bare Type on the left is the field. Every setter in this class uses the same pattern.
     */
    public void setType(int type) {
        Type = type;
    }

    private int Type;//1-报告编号；2-监理编号；4-委托编号

    public String getProjectAttachName() {
        return ProjectAttachName;
    }

    public void setProjectAttachName(String projectAttachName) {
        ProjectAttachName = projectAttachName;
    }

    public String getReport_ID() {
        return Report_ID;
    }

    public void setReport_ID(String report_ID) {
        Report_ID = report_ID;
    }

    private String ProjectAttachName;//监检编号
    private String Report_ID;

    public String getReport_CreateTime() {
        return Report_CreateTime;
    }

    public void setReport_CreateTime(String report_CreateTime) {
        Report_CreateTime = report_CreateTime;
    }

    /**
     * The creation date is stored as text, not as a date type, so its format is whatever the
     * setter was given.
     */
    private String Report_CreateTime;//报告生成日期


    public String getIdentifyingCode() {
        return IdentifyingCode;
    }

    public void setIdentifyingCode(String identifyingCode) {
        IdentifyingCode = identifyingCode;
    }

    private String IdentifyingCode;


    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getExam_Kind() {
        return Exam_Kind;
    }

    public void setExam_Kind(String exam_Kind) {
        Exam_Kind = exam_Kind;
    }

    public String getSampling() {
        return Sampling;
    }

    public void setSampling(String sampling) {
        Sampling = sampling;
    }

    public String getWitness() {
        return Witness;
    }

    public void setWitness(String witness) {
        Witness = witness;
    }

    private String Exam_Kind;//检测方法
    private String Sampling;//取样人
    private String Witness;//见证人

    public String getConSign_ID() {
        return ConSign_ID;
    }

    public void setConSign_ID(String conSign_ID) {
        ConSign_ID = conSign_ID;
    }

    /**
     * ConSign_ID and Contract_SignNo are separate fields with separate accessors; mixing them up
     * still compiles because both are Strings.
     */
    private String ConSign_ID;

    public String getProject_SSN() {
        return Project_SSN;
    }

    public void setProject_SSN(String project_SSN) {
        Project_SSN = project_SSN;
    }

    public String getDetectonDate() {
        return DetectonDate;
    }

    public void setDetectonDate(String detectonDate) {
        DetectonDate = detectonDate;
    }

    public String getContract_SignNo() {
        return Contract_SignNo;
    }

    public void setContract_SignNo(String contract_SignNo) {
        Contract_SignNo = contract_SignNo;
    }

    /**
     * Like Report_CreateTime, these are kept as raw Strings, so any date parsing or format check
     * happens outside this class.
     */
    private String DetectonDate;
    private String Contract_SignNo;

    public String getProJectName() {
        return ProJectName;
    }

    public void setProJectName(String proJectName) {
        ProJectName = proJectName;
    }

    public String getProjectAddress() {
        return ProjectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        ProjectAddress = projectAddress;
    }

    public String getEntrustUnitName() {
        return EntrustUnitName;
    }

    public void setEntrustUnitName(String entrustUnitName) {
        EntrustUnitName = entrustUnitName;
    }

    public String getEntrustUnitPhone() {
        return EntrustUnitPhone;
    }

    public void setEntrustUnitPhone(String entrustUnitPhone) {
        EntrustUnitPhone = entrustUnitPhone;
    }

    public String getBuildUnitName() {
        return BuildUnitName;
    }

    public void setBuildUnitName(String buildUnitName) {
        BuildUnitName = buildUnitName;
    }

    public String getSuperviseUnitName() {
        return SuperviseUnitName;
    }

    public void setSuperviseUnitName(String superviseUnitName) {
        SuperviseUnitName = superviseUnitName;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String telphone) {
        Telphone = telphone;
    }

    public String getCompanyPostcode() {
        return CompanyPostcode;
    }

    public void setCompanyPostcode(String companyPostcode) {
        CompanyPostcode = companyPostcode;
    }

    public String getContactAddress() {
        return ContactAddress;
    }

    public void setContactAddress(String contactAddress) {
        ContactAddress = contactAddress;
    }

    /**
     * These six contact and address fields are declared after their accessors. Each stays null
     * until its setter runs, since the class has only the implicit no-argument constructor.
     */
    private String ProjectAddress;
    private String EntrustUnitName;
    private String EntrustUnitPhone;
    private String Telphone;
    private String CompanyPostcode;
    private String ContactAddress;


    public String getProJect_Name_Addon() {
        return ProJect_Name_Addon;
    }

    public void setProJect_Name_Addon(String proJect_Name_Addon) {
        ProJect_Name_Addon = proJect_Name_Addon;
    }

}
