/*
 * Adds one sample's number, name, type, time, weight, state, grade and remark to the BaseRecord
 * fields.
 */
package app.protocol.model;

/**
 *  取样记录
 *
 */
public class SampleRecord extends BaseRecord {
    public int sampleIndex;                               // 取样编号
    public String sampleName;                             // 取样名称

    /**
     * Starts at -1, unlike the other int fields here, which default to 0.
     */
    public int sampleStatus=-1;

    public String    sampleType;
    public long sampleTime;
    public int sampleWeight;               // 试件质量
    public int sampleState;
    public int sampleGrade;                               // 试件级数


    public String sampleRemark;
}
