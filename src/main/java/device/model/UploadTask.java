/*
 * Serializable description of one upload job. It holds IDs, the JSON file and its size, timing and
 * status values, device data, a GPS position, the main RecordFile, attachments, safety-condition
 * results and a plan reference. Attachment statuses are changed by path through
 * setAttachFileStatus. The file field starts as an empty RecordFile, while the attachment list,
 * the condition map and the plan start null. setAttachFiles must therefore run before
 * setAttachFileStatus. Java serialization of a task also writes every object it references.
 */
package device.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 上传任务
 */
public class UploadTask implements Serializable {
    private int mId;//id
    private int mUserId;//用户id
    private String mPlanId;//作业id
    private String mSystemID;
    private String mJsonFilePath;//json路径
    private int mJsonFileSize;//json大小
    private String mUploadTime;//上传时间
    private String mUploadStart;//开始时间
    /**
     * The upload size is kept as a String, unlike the JSON file size, which is an int.
     */
    private String mUploadSize;
    private int mUploadStatus;//上传状态
    private int mParseStatus;//解析状态
    private String msg;//错误信息
    private String deviceCode;//计划设备码
    private String deviceName;//计划设备名称
    private String mUploadPara;//上传参数
    /**
     * Starts as an empty RecordFile, so getFile returns an object until setFile replaces it.
     */
    private RecordFile mFile = new RecordFile();//文件
    private double mGpsLongitude;//经度
    private double mGpsLatitude;//纬度
    private ArrayList<AttachFile> mAttachFiles;//附件文件
    private int preconditionPosition;//安全条件序号
    /**
     * Values stored in this map are written when the task is serialized, so each must be
     * serializable or writing fails with NotSerializableException.
     */
    private Map<String, Object> preconditionMap;//安全条件结果

    /**
     * Null until setPlan runs.
     */
    private PlanRef plan;

    /**
     * Pairs a label with an untyped payload. The payload must itself be serializable when the
     * enclosing task is written.
     */
    public static final class PlanRef implements Serializable {
        public String label;
        public Object payload;
    }

    public ArrayList<AttachFile> getAttachFiles() {
        return mAttachFiles;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public RecordFile getFile() {
        return mFile;
    }

    public double getGpsLatitude() {
        return mGpsLatitude;
    }

    public double getGpsLongitude() {
        return mGpsLongitude;
    }

    public int getId() {
        return mId;
    }

    public String getJsonFilePath() {
        return mJsonFilePath;
    }

    public int getJsonFileSize() {
        return mJsonFileSize;
    }

    public String getMsg() {
        return msg;
    }

    public int getParseStatus() {
        return mParseStatus;
    }

    public PlanRef getPlan() {
        return plan;
    }

    public String getPlanId() {
        return mPlanId;
    }

    /**
     * Returns the stored map itself rather than a copy, so edits by the caller change this task.
     */
    public Map<String, Object> getPreconditionMap() {
        return preconditionMap;
    }


    public int getPreconditionPosition() {
        return preconditionPosition;
    }

    public String getUploadPara() {
        return mUploadPara;
    }

    public int getUploadStatus() {
        return mUploadStatus;
    }

    public String getUploadTime() {
        return mUploadTime;
    }

    public int getUserId() {
        return mUserId;
    }
    public String getmSystemID() {
        return mSystemID;
    }

    public String getmUploadSize() {
        return mUploadSize;
    }

    public String getmUploadStart() {
        return mUploadStart;
    }

    /**
     * Searches the list in order and compares paths ignoring case. Only the first match changes,
     * and a path with no match leaves every status as it was. With paths "a.jpg" and "A.JPG",
     * passing "a.JPG" updates only the first. The AttachFile objects are changed in place, so any
     * other holder of the same list sees the new status.
     */
    public void setAttachFileStatus(String path, int uploadStatus) {
        for (int i = 0; i < mAttachFiles.size(); i++) {
            if (mAttachFiles.get(i).path.equalsIgnoreCase(path)) {
                mAttachFiles.get(i).uploadStatus = uploadStatus;
                break;
            }
        }
    }

    /**
     * Keeps the given list by reference without copying it, so later changes made by the caller
     * show up in this task.
     */
    public void setAttachFiles(ArrayList<AttachFile> mAttachFiles) {
        this.mAttachFiles = mAttachFiles;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFile(RecordFile mFile) {
        this.mFile = mFile;
    }

    public void setGpsLatitude(double mGpsLatitude) {
        this.mGpsLatitude = mGpsLatitude;
    }

    public void setGpsLongitude(double mGpsLongitude) {
        this.mGpsLongitude = mGpsLongitude;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setJsonFilePath(String mJsonFilePath) {
        this.mJsonFilePath = mJsonFilePath;
    }

    public void setJsonFileSize(int mJsonFileSize) {
        this.mJsonFileSize = mJsonFileSize;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParseStatus(int mParseStatus) {
        this.mParseStatus = mParseStatus;
    }

    public void setPlan(PlanRef plan) {
        this.plan = plan;
    }

    public void setPlanId(String mPlanId) {
        this.mPlanId = mPlanId;
    }

    public void setPreconditionMap(Map<String, Object> preconditionMap) {
        this.preconditionMap = preconditionMap;
    }

    public void setPreconditionPosition(int preconditionPosition) {
        this.preconditionPosition = preconditionPosition;
    }

    public void setUploadPara(String mUploadPara) {
        this.mUploadPara = mUploadPara;
    }

    public void setUploadStatus(int mUploadStatus) {
        this.mUploadStatus = mUploadStatus;
    }

    public void setUploadTime(String mUploadTime) {
        this.mUploadTime = mUploadTime;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }
    public void setmSystemID(String mSystemID) {
        this.mSystemID = mSystemID;
    }

    public void setmUploadSize(String mUploadSize) {
        this.mUploadSize = mUploadSize;
    }

    public void setmUploadStart(String mUploadStart) {
        this.mUploadStart = mUploadStart;
    }
}
