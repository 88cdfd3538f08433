/*
 * Holds one sample's descriptive fields as plain mutable values, with a getter and setter for each
 * field and no other logic. Every field except Type is a String, so dates, ages and codes are kept
 * exactly as the caller supplies them, with no parsing or checks. Unset strings read back as null,
 * and Type reads back as 0.
 */
package com.quaromex.xieshi.bean;

public class SampleDetail {
    /**
     * ItemName and SampleName carry the same comment but are independent fields; setting one never
     * changes the other.
     */
    private String ItemName;                    //试样名称
    private String SampleName;                  //试样名称
    private String SpecName;                    //品种规格
    private String GradeName;                   //项目等级
    private String Exam_Parameter_Cn;           //实验参数
    private String JZCertificate;               //见证人证书编号
    private String QYCertificate;               //取样人证书编号
    private String ProJect_Part;
    private String Record_Certificate;          //试块编号
    private String Produce_Factory;             //生产厂家
    private String Delegate_Quan;
    /**
     * Kept as text rather than a date type, so any ordering or arithmetic on it is left to the
     * caller and depends on the stored format.
     */
    private String Molding_Date;                //成型日期
    /**
     * Also free text; nothing in this class relates it to Molding_Date.
     */
    private String AgeTime;                     //龄期
    private String Exam_Kind;                   //送检类型
    /**
     * Holds a value only when the caller sets it; this class does not tie it to Exam_Kind.
     */
    private String ReExam_OldSample_Id;         //原监测试样编号
    private String BatchNumber;                 //批号
    /**
     * Stored as a String, so any timing arithmetic has to convert it outside this class.
     */
    private String DownStatus;                  //计时
    private String Sample_Status;
    private String CoreCodeNo;                  //编号
    /**
     * The only primitive field: it cannot be null and is 0 until setType is called.
     */
    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getCoreCodeNo() {
        return CoreCodeNo;
    }

    /**
     * No setter trims or validates its argument, so an empty string is stored and returned
     * unchanged.
     */
    public void setCoreCodeNo(String coreCodeNo) {
        CoreCodeNo = coreCodeNo;
    }

    public String getDownStatus() {
        return DownStatus;
    }

    public void setDownStatus(String downStatus) {
        DownStatus = downStatus;
    }

    /**
     * Sample_Status and DownStatus are separate strings; neither setter updates the other.
     */
    public String getSample_Status() {
        return Sample_Status;
    }

    public void setSample_Status(String sample_Status) {
        Sample_Status = sample_Status;
    }

    public String getExam_Kind() {
        return Exam_Kind;
    }

    public void setExam_Kind(String exam_Kind) {
        Exam_Kind = exam_Kind;
    }

    public String getReExam_OldSample_Id() {
        return ReExam_OldSample_Id;
    }

    public void setReExam_OldSample_Id(String reExam_OldSample_Id) {
        ReExam_OldSample_Id = reExam_OldSample_Id;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getSampleName() {
        return SampleName;
    }

    public void setSampleName(String sampleName) {
        SampleName = sampleName;
    }

    public String getSpecName() {
        return SpecName;
    }

    public void setSpecName(String specName) {
        SpecName = specName;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getExam_Parameter_Cn() {
        return Exam_Parameter_Cn;
    }

    public void setExam_Parameter_Cn(String exam_Parameter_Cn) {
        Exam_Parameter_Cn = exam_Parameter_Cn;
    }

    public String getJZCertificate() {
        return JZCertificate;
    }

    public void setJZCertificate(String jZCertificate) {
        JZCertificate = jZCertificate;
    }

    public String getQYCertificate() {
        return QYCertificate;
    }

    public void setQYCertificate(String qYCertificate) {
        QYCertificate = qYCertificate;
    }

    public String getProJect_Part() {
        return ProJect_Part;
    }

    public void setProJect_Part(String proJect_Part) {
        ProJect_Part = proJect_Part;
    }

    public String getRecord_Certificate() {
        return Record_Certificate;
    }

    /**
     * Record_Certificate and CoreCodeNo are separate plain strings with no format check, and
     * nothing keeps them consistent.
     */
    public void setRecord_Certificate(String record_Certificate) {
        Record_Certificate = record_Certificate;
    }

    public String getProduce_Factory() {
        return Produce_Factory;
    }

    public void setProduce_Factory(String produce_Factory) {
        Produce_Factory = produce_Factory;
    }

    public String getDelegate_Quan() {
        return Delegate_Quan;
    }

    public void setDelegate_Quan(String delegate_Quan) {
        Delegate_Quan = delegate_Quan;
    }

    public String getMolding_Date() {
        return Molding_Date;
    }

    public void setMolding_Date(String molding_Date) {
        Molding_Date = molding_Date;
    }

    public String getAgeTime() {
        return AgeTime;
    }

    public void setAgeTime(String ageTime) {
        AgeTime = ageTime;
    }

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        BatchNumber = batchNumber;
    }
}
