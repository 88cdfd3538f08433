/*
 * Serializable description of one upload job: the FileInfo being sent, attached files, device,
 * GPS, user and plan data, a JSON file path and size, and parse and upload status values. Nearly
 * all members just store and return what they are given, with lists, maps and FileInfo kept by
 * reference, so callers that change them later change the task too. setAttachFileStatus is the
 * only method with logic. Serialization needs every stored object, including KeyValue.value and
 * the map's values, to be serializable at run time.
 */
package com.fenvotia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class UploadTask implements Serializable {

    /**
     * Null until setAttachFiles is called, and setAttachFileStatus reads it, so the list must be
     * set first.
     */
    private ArrayList<AttachFile> mAttachFiles;
    private String deviceCode;
    private String deviceName;
    /**
     * Starts as an empty FileInfo, so getFile returns non-null before any setFile call.
     */
    private FileInfo mFile = new FileInfo();
    private double mGpsLatitude;
    private double mGpsLongitude;
    private int mId;
    private String mJsonFilePath; // 待上传的json文件路径
    private int mJsonFileSize;
    private int mParseStatus;
    // 系统编号
    private String mSystemID;
    private String mPlanId;
    private String mUploadPara;
    private int mUploadStatus;
    private String mUploadTime;
    private int mUserId;
    private String mUploadSize;
    private String mUploadStart;
    private String msg;
    private KeyValue plan;
    /**
     * Stored and returned as the same map instance; this class never reads its entries.
     */
    private Map<String, Object> preconditionMap;
    private int preconditionPosition;

    public ArrayList<AttachFile> getAttachFiles() {
        return this.mAttachFiles;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public FileInfo getFile() {
        return this.mFile;
    }

    public double getGpsLatitude() {
        return this.mGpsLatitude;
    }

    public double getGpsLongitude() {
        return this.mGpsLongitude;
    }

    public int getId() {
        return this.mId;
    }

    public String getJsonFilePath() {
        return this.mJsonFilePath;
    }

    public int getJsonFileSize() {
        return this.mJsonFileSize;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getParseStatus() {
        return this.mParseStatus;
    }

    public KeyValue getPlan() {
        return plan;
    }

    public String getPlanId() {
        return this.mPlanId;
    }

    public Map<String, Object> getPreconditionMap() {
        return preconditionMap;
    }

    public int getPreconditionPosition() {
        return preconditionPosition;
    }

    public String getUploadPara() {
        return this.mUploadPara;
    }

    public int getUploadStatus() {
        return this.mUploadStatus;
    }

    public String getUploadTime() {
        return this.mUploadTime;
    }

    public int getUserId() {
        return this.mUserId;
    }

    public String getmSystemID() {
        return this.mSystemID;
    }

    public String getmUploadSize() {
        return this.mUploadSize;
    }

    public String getmUploadStart() {
        return this.mUploadStart;
    }

    /**
     * Scans attachments in list order and sets the status of the first one whose path matches
     * filePath ignoring case, e.g. A.JPG matches a.jpg. Later duplicates keep their status, and no
     * match changes nothing.
     */
    public void setAttachFileStatus(String filePath, int uploadStatus) {
        int i = 0;

        while (i < mAttachFiles.size()) {
            if (mAttachFiles.get(i).path.equalsIgnoreCase(filePath)) {
                // Writes the field directly, with the same effect as AttachFile.setUploadStatus.
                mAttachFiles.get(i).uploadStatus = uploadStatus;
                return;
            }

            ++i;
        }
    }

    /**
     * Keeps the caller's list itself, so later adds or removals by the caller show up here.
     */
    public void setAttachFiles(ArrayList<AttachFile> attachFiles) {
        this.mAttachFiles = attachFiles;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFile(FileInfo fileInfo) {
        this.mFile = fileInfo;
    }

    public void setGpsLatitude(double gpsLatitude) {
        this.mGpsLatitude = gpsLatitude;
    }

    public void setGpsLongitude(double gpsLongitude) {
        this.mGpsLongitude = gpsLongitude;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setJsonFilePath(String jsonFilePath) {
        this.mJsonFilePath = jsonFilePath;
    }

    public void setJsonFileSize(int jsonFileSize) {
        this.mJsonFileSize = jsonFileSize;
    }

    public void setMsg(String s) {
        this.msg = s;
    }

    public void setParseStatus(int parseStatus) {
        this.mParseStatus = parseStatus;
    }

    public void setPlan(KeyValue keyValue) {
        this.plan = keyValue;
    }

    public void setPlanId(String planId) {
        this.mPlanId = planId;
    }

    public void setPreconditionMap(Map<String, Object> map) {
        this.preconditionMap = map;
    }

    public void setPreconditionPosition(int position) {
        this.preconditionPosition = position;
    }

    public void setUploadPara(String uploadPara) {
        this.mUploadPara = uploadPara;
    }

    public void setUploadStatus(int uploadStatus) {
        this.mUploadStatus = uploadStatus;
    }

    public void setUploadTime(String uploadTime) {
        this.mUploadTime = uploadTime;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public void setmSystemID(String systemID) {
        this.mSystemID = systemID;
    }

    public void setmUploadSize(String uploadSize) {
        this.mUploadSize = uploadSize;
    }

    public void setmUploadStart(String uploadStart) {
        this.mUploadStart = uploadStart;
    }

    /**
     * Label and value pair stored as the task's plan; because it is static, it serializes without
     * an enclosing UploadTask.
     */
    public static final class KeyValue implements Serializable {
        public Object value;
        public String label;
    }
}
