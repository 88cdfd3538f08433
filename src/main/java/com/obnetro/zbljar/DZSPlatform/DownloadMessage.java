/*
 * Plain data holder pairing a device number with a received data string.
 */
package com.obnetro.zbljar.DZSPlatform;

public class DownloadMessage {

    public String devNo;       // 设备号
    
    public String inspectionFormStr; // 收到数据
}
