/*
 * Carries one sampling record for a list entry: the item and kind it belongs to, the site, the
 * sampler and witness, where and when the sample was taken, a thumbnail path and a pair of capsule
 * codes. There is no no-argument constructor, so almost every field is supplied at once through
 * the single constructor. Setters can then change any field one at a time. Numeric flags such as
 * invalid, status and isComplete are stored as ints and are not interpreted here.
 */
package com.quaromex.xieshi.bean;

public class SampleListDetail {
    // item部分参数
    private String itemName;            // 试样名称
    /**
     * itemId, projectId, kindId and id are four independent keys; nothing in this class checks
     * that they are consistent with each other.
     */
    private String itemId;              // 主键

    private String projectId;           // 主键
    /**
     * A string, not a parsed time, so sorting by it relies on its text format.
     */
    private String samplingDatetime;    // 取样时间

    private String samplerName;         // 取样人姓名
    private String samplerCerno;        // 取样证书编号

    private String kindName;            // 监测种类
    private String kindId;              // 主键

    private String projectAddress;      // 地址
    private String witnessName;         // 见证员姓名
    private String witnessCerno;        // 见证员证书编号

    private String id;                  // 主键
    private String projectName;         // 工地名称

    /**
     * Plain ints rather than booleans, so any value is stored unchanged and its meaning is left to
     * whoever reads it.
     */
    private int invalid;                // 删除
    private int status;                 // 状态
    private int isComplete;             // 是否上传试样
    private int height;

    // 图片url
    private String samplingRecentThumbnailPath;

    // 工地坐标
    private String projectCoordinates;
    // 取样坐标
    private String samplingCoordinates;
    // 直线距离(米)
    private double samplingStraightLineDistance;
    // 胶囊编号
    private String samplingCorecodeBegin;

    /**
     * The begin and end codes are stored separately, with no check that begin precedes end or that
     * either is set.
     */
    private String samplingCorecodeEnd;

    /**
     * Parameter order differs from field order: the thumbnail path comes first,
     * samplingCoordinates comes before projectCoordinates, and the distance and both codes sit
     * between status and isComplete. Most parameters are adjacent Strings, so swapping two
     * arguments still compiles and silently stores values in the wrong fields; callers must match
     * this exact order.
     */
    public SampleListDetail(String samplingRecentThumbnailPath,
                            String projectId,
                            String samplingDatetime,
                            String samplerName,
                            String samplerCerno,
                            String itemId,
                            String itemName,

                            String samplingCoordinates,
                            String projectCoordinates,

                            String kindName,
                            String kindId,
                            String projectAddress,
                            String witnessName,
                            String witnessCerno,
                            String id,
                            String projectName,
                            int invalid,
                            int status,
                            double samplingStraightLineDistance,
                            String samplingCorecodeBegin,
                            String samplingCorecodeEnd,
                            int isComplete) {
        // Every field except height is assigned straight from its parameter with no validation, so
        // nulls pass through as given.
        this.itemName = itemName;
        this.itemId = itemId;
        this.kindName = kindName;
        this.kindId = kindId;

        this.samplingRecentThumbnailPath = samplingRecentThumbnailPath;

        this.projectId = projectId;
        this.samplingDatetime = samplingDatetime;
        this.samplerName = samplerName;
        this.samplerCerno = samplerCerno;

        this.samplingCoordinates = samplingCoordinates;
        this.projectCoordinates = projectCoordinates;

        this.projectAddress = projectAddress;
        this.witnessName = witnessName;
        this.witnessCerno = witnessCerno;
        this.id = id;
        this.projectName = projectName;
        this.invalid = invalid;

        // The distance is taken as given; it is never derived from samplingCoordinates and
        // projectCoordinates, so changing either coordinate later does not update it.
        this.samplingStraightLineDistance = samplingStraightLineDistance;
        this.samplingCorecodeBegin = samplingCorecodeBegin;
        this.samplingCorecodeEnd = samplingCorecodeEnd;

        this.status = status;
        this.isComplete = isComplete;
    }

    /**
     * height is the only field the constructor leaves out; it reads back 0 until this is called.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setSamplingDatetime(String samplingDatetime) {
        this.samplingDatetime = samplingDatetime;
    }

    public String getSamplingDatetime() {
        return samplingDatetime;
    }

    public void setSamplerName(String samplerName) {
        this.samplerName = samplerName;
    }

    public String getSamplerName() {
        return samplerName;
    }

    public void setSamplerCerno(String samplerCerno) {
        this.samplerCerno = samplerCerno;
    }

    public String getSamplerCerno() {
        return samplerCerno;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Replaces the stored sampling point only; the distance field keeps its old value.
     */
    public void setSamplingCoordinates(String samplingCoordinates) {
        this.samplingCoordinates = samplingCoordinates;
    }

    public String getSamplingCoordinates() {
        return samplingCoordinates;
    }

    public void setProjectCoordinates(String projectCoordinates) {
        this.projectCoordinates = projectCoordinates;
    }

    public String getProjectCoordinates() {
        return projectCoordinates;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public String getKindId() {
        return kindId;
    }

    public void setProjectAddress(String projectAddress) {
        this.projectAddress = projectAddress;
    }

    public String getProjectAddress() {
        return projectAddress;
    }

    public void setWitnessName(String witnessName) {
        this.witnessName = witnessName;
    }

    public String getWitnessName() {
        return witnessName;
    }

    public void setWitnessCerno(String witnessCerno) {
        this.witnessCerno = witnessCerno;
    }

    public String getWitnessCerno() {
        return witnessCerno;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public int getInvalid() {
        return invalid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsComplete() {
        return isComplete;
    }

    /**
     * Any double is accepted, including negatives or NaN, since nothing checks the value.
     */
    public void setSamplingStraightLineDistance(double samplingStraightLineDistance) {
        this.samplingStraightLineDistance = samplingStraightLineDistance;
    }

    public double getSamplingStraightLineDistance() {
        return samplingStraightLineDistance;
    }

    public void setSamplingCorecodeBegin(String samplingCorecodeBegin) {
        this.samplingCorecodeBegin = samplingCorecodeBegin;
    }

    public String getSamplingCorecodeBegin() {
        return samplingCorecodeBegin;
    }

    public void setSamplingCorecodeEnd(String samplingCorecodeEnd) {
        this.samplingCorecodeEnd = samplingCorecodeEnd;
    }

    public String getSamplingCorecodeEnd() {
        return samplingCorecodeEnd;
    }

    public void setSamplingRecentThumbnailPath(String samplingRecentThumbnailPath) {
        this.samplingRecentThumbnailPath = samplingRecentThumbnailPath;
    }

    /**
     * Returns the stored path string; nothing here loads or checks the image.
     */
    public String getSamplingRecentThumbnailPath() {
        return samplingRecentThumbnailPath;
    }
}
