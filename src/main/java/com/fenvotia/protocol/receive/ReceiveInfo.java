/*
 * Holds the details of one received file or page: size, path, name, mode, device id, remark,
 * owner, start and end times, page number and count, raw data, a flag byte and a checksum string.
 * Its getters and setters store and return values with no checks, so consistency between fields,
 * such as pageNumber against pageCount, is kept only by callers.
 */
package com.fenvotia.protocol.receive;

public class ReceiveInfo {
    /**
     * Public and without accessors, so it is read and written directly; defaults to false.
     */
    public boolean ready;
    private long fileSize;
    //路径
    private String filePath;
    //文件名字
    private String fileName;
    private int mode;
    private String deviceId;
    private String remark;
    private String owner;
    private long startTime;
    private long endTime;
    private int pageNumber;
    private int pageCount;
    /**
     * Stays null and zero until the setters are called.
     */
    private byte[] data = null;
    private byte flag = 0;
    private String checksum;

    public ReceiveInfo() {
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up through getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public byte[] getData() {
        return this.data;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public byte getFlag() {
        return this.flag;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public int getMode() {
        return this.mode;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getOwner() {
        return this.owner;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }
}
