/*
 * Describes one record file through its name, path, times, type, network and device identifiers,
 * size and GPS position, all set through setters. getShowName builds the display name from the
 * name and the type. fileType starts as an empty string rather than null, so the type test in
 * getShowName works before setFileType is called.
 */
package device.model;

import java.io.Serializable;

/**
 * 记录文件类
 */
public class RecordFile implements Serializable {
    private String mName; // 文件名
    private String mPath; // 文件路径
    private String mCreateTime; // 创建时间
    private String fileType = ""; // 文件类型
    private String ssid; // 无线热点标识
    private String devid; // 设备标识
    private int mSize; // 文件大小
    private String mReceiveTime; // 接收时间
    private double mGpsLongitude; // GPS经度
    private double mGpsLatitude; // GPS纬度

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getDevid() {
        return devid;
    }


    public String getFileType() {
        return fileType;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public String getReceiveTime() {
        return mReceiveTime;
    }

    /**
     * 获取显示文件名称
     */
    public String getShowName() {
        // Only "RT" files, in any letter case, lose a suffix: everything from the last '#' onward
        // is dropped, so "A1#03" becomes "A1".
        if (fileType.equalsIgnoreCase("RT")) {
            int index = mName.lastIndexOf('#');
            // Requiring index > 0 leaves unchanged any name that has no '#' or starts with it, so
            // "#03" stays "#03" and the display name is never empty.
            if (index > 0) {
                return mName.substring(0, index);
            }
        }

        return getName();
    }

    public int getSize() {
        return mSize;
    }

    public String getSsid() {
        return ssid;
    }

    public double getmGpsLatitude() {
        return mGpsLatitude;
    }

    public double getmGpsLongitude() {
        return mGpsLongitude;
    }

    public void setCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }


    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public void setReceiveTime(String mReceiveTime) {
        this.mReceiveTime = mReceiveTime;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setmGpsLatitude(double mGpsLatitude) {
        this.mGpsLatitude = mGpsLatitude;
    }

    public void setmGpsLongitude(double mGpsLongitude) {
        this.mGpsLongitude = mGpsLongitude;
    }
}
