/*
 * Holds twelve text fields of one examined sample, each with a getter and none with a setter or
 * constructor argument. Every value, dates and results included, stays a String and is never
 * parsed here.
 */
package com.quaromex.xieshi.bean;

/**
 * The sample of a report under examination (数据审核), as the server sends it; every field is text.
 */
public class ExamineSample {
    /**
     * Each getter's name follows its field exactly, spelling and underscores included, as
     * getDetectonRule does for DetectonRule. Renaming a field means renaming its getter.
     */
    private String Sample_Id;           //样品编号
    private String SampleName;          //样品名称
    private String SpecName;            //规格
    private String GradeName;           //等级
    private String DelegateQuan;        //代表数量
    private String ProjectPart;         //工程部位
    private String ProduceFactory;      //生产厂家
    private String Record_Certificate;  //试块编号
    /**
     * Kept as text, so callers get whatever date format the server sends.
     */
    private String DetectionDate;       //检测日期
    private String Exam_Result;         //检测结果
    private String AccessRuleCode;      //验收依据
    private String DetectonRule;        //检测依据

    public String getSample_Id() {
        return Sample_Id;
    }

    public String getSampleName() {
        return SampleName;
    }

    public String getSpecName() {
        return SpecName;
    }

    public String getGradeName() {
        return GradeName;
    }

    public String getDelegateQuan() {
        return DelegateQuan;
    }

    public String getProjectPart() {
        return ProjectPart;
    }

    public String getProduceFactory() {
        return ProduceFactory;
    }

    public String getRecord_Certificate() {
        return Record_Certificate;
    }

    public String getDetectionDate() {
        return DetectionDate;
    }

    public String getExam_Result() {
        return Exam_Result;
    }

    public String getAccessRuleCode() {
        return AccessRuleCode;
    }

    public String getDetectonRule() {
        return DetectonRule;
    }
}
