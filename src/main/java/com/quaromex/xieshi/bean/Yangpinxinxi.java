/*
 * Plain mutable data holder for one sample record with no logic of its own: callers fill it
 * through the setters and read it back through the getters, which store and return each value
 * unchanged. Fields fall into a block of execution-status values and a block of sample and test
 * description text, and nothing ties the two blocks together or checks one against the other.
 */
package com.quaromex.xieshi.bean;

public class Yangpinxinxi {

    /**
     * Kept apart from Sample_ID below; setting either one leaves the other untouched, so callers
     * must fill whichever one they later read.
     */
    private String UqSampleID;
    /**
     * Typed as Object, so any value is accepted and readers must cast it themselves; stays null
     * until set.
     */
    private Object ExecContent;
    /**
     * Primitive int, so an unset record reads 0, which cannot be told apart from an explicit 0.
     */
    private int UqExecStatus;
    /**
     * A timestamp held as Object with no parsing or format check; readers cast it to whatever type
     * the setter was given.
     */
    private Object LastExecDataTime;

    public String getUqSampleID() {
        return UqSampleID;
    }

    public void setUqSampleID(String uqSampleID) {
        UqSampleID = uqSampleID;
    }

    public Object getExecContent() {
        return ExecContent;
    }

    public void setExecContent(Object execContent) {
        ExecContent = execContent;
    }

    public int getUqExecStatus() {
        return UqExecStatus;
    }

    public void setUqExecStatus(int uqExecStatus) {
        UqExecStatus = uqExecStatus;
    }

    public Object getLastExecDataTime() {
        return LastExecDataTime;
    }

    public void setLastExecDataTime(Object lastExecDataTime) {
        LastExecDataTime = lastExecDataTime;
    }



    /**
     * Every descriptive field below is a String defaulting to null, and the setters store values
     * as given, with no trimming or validation.
     */
    private String Sample_ID; //样品编号
    private String ItemName; //项目名称
    private String Spec_Cn; //试验环境
    private String Exam_parameter_Cn; //试验参数
    private String Exam_Result; //试验结果
    private String Record_Certificate;//记录证书
    private String  ProJect_Part;//部位描述

    private String  ConSign_ID;//联系单编号

    private String  SampleName;//样品名称
    private String  Grade_Cn;//钢筋等级
    /**
     * Held as text, so any numeric use needs parsing by the caller.
     */
    private String  Delegate_Quan;//试件组数
    private String  Produce_Factory;//生产厂家
    /**
     * Stored as free text; no date format is enforced here.
     */
    private String  Molding_Date;//取样日期
    private String  AgeTime;//养护期


    private String BsNO;//项目编号


    public String getSample_ID() {
        return Sample_ID;
    }

    public void setSample_ID(String sample_ID) {
        Sample_ID = sample_ID;
    }



    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getSpec_Cn() {
        return Spec_Cn;
    }

    public void setSpec_Cn(String spec_Cn) {
        Spec_Cn = spec_Cn;
    }

    public String getExam_parameter_Cn() {
        return Exam_parameter_Cn;
    }

    public void setExam_parameter_Cn(String exam_parameter_Cn) {
        Exam_parameter_Cn = exam_parameter_Cn;
    }

    public String getExam_Result() {
        return Exam_Result;
    }

    public void setExam_Result(String exam_Result) {
        Exam_Result = exam_Result;
    }

    public String getRecord_Certificate() {
        return Record_Certificate;
    }

    public void setRecord_Certificate(String record_Certificate) {
        Record_Certificate = record_Certificate;
    }

    public String getProJect_Part() {
        return ProJect_Part;
    }

    public void setProJect_Part(String proJect_Part) {
        ProJect_Part = proJect_Part;
    }

    public String getConSign_ID() {
        return ConSign_ID;
    }

    public void setConSign_ID(String conSign_ID) {
        ConSign_ID = conSign_ID;
    }

    public String getSampleName() {
        return SampleName;
    }

    public void setSampleName(String sampleName) {
        SampleName = sampleName;
    }

    public String getGrade_Cn() {
        return Grade_Cn;
    }

    public void setGrade_Cn(String grade_Cn) {
        Grade_Cn = grade_Cn;
    }

    public String getDelegate_Quan() {
        return Delegate_Quan;
    }

    public void setDelegate_Quan(String delegate_Quan) {
        Delegate_Quan = delegate_Quan;
    }

    public String getProduce_Factory() {
        return Produce_Factory;
    }

    public void setProduce_Factory(String produce_Factory) {
        Produce_Factory = produce_Factory;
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

    public String getBsNO() {
        return BsNO;
    }

    public void setBsNO(String bsNO) {
        BsNO = bsNO;
    }
}
