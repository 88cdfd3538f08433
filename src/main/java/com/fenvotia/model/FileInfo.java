/*
 * Serializable description of a received file: type, name, path, size, creation and receive times,
 * device ID, SSID and GPS position, all stored by plain setters and getters. Only getShowName
 * derives a value.
 */
package com.fenvotia.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    /**
     * Starts empty rather than null, so getShowName can compare it before setFileType is called.
     */
    private String fileType = "";
    private String mCreateTime;
    private String ssid;
    private String mName;
    private double mGpsLatitude;
    private double mGpsLongitude;
    private int mSize;
    private String mPath;
    private String mReceiveTime;
    private String devid;
    public String getCreateTime() {
        return this.mCreateTime;
    }

    public String getDevid() {
        return this.devid;
    }

    public String getFileType() {return this.fileType;}

    public String getName() {
        return this.mName;
    }
    public String getPath() {
        return this.mPath;
    }

    public String getReceiveTime() {
        return this.mReceiveTime;
    }

    /**
     * For type RT, compared ignoring case, this drops the last # and everything after it, e.g.
     * probe#12 shows as probe. A # at index 0, or no # at all, keeps the whole name, as does any
     * other type.
     */
    public String getShowName() {
        if (this.fileType.equalsIgnoreCase("RT")) { // 只显示"文件名"
            int pos = this.mName.lastIndexOf('#');
            if (pos > 0) return this.mName.substring(0, pos);
        }
        return getName();
    }

    public int getSize() {
        return this.mSize;
    }

    public String getSsid() {
        return this.ssid;
    }

    public double getmGpsLatitude() {
        return this.mGpsLatitude;
    }

    public double getmGpsLongitude() {
        return this.mGpsLongitude;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setFileType(String _nType) {
        this.fileType = _nType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setReceiveTime(String receiveTime) {
        this.mReceiveTime = receiveTime;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public void setSsid(String ssid) {this.ssid = ssid;}

    public void setmGpsLatitude(double gpsLatitude) {
        this.mGpsLatitude = gpsLatitude;
    }

    public void setmGpsLongitude(double gpsLongitude) {
        this.mGpsLongitude = gpsLongitude;
    }
}
