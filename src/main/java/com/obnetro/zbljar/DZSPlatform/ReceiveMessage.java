/*
 * Request message made of public string fields; toJson serializes the whole object with Gson,
 * which uses the field names, such as BaseInfoId, as JSON keys and leaves out null fields by
 * default.
 */
package com.obnetro.zbljar.DZSPlatform;

import com.google.gson.Gson;

public class ReceiveMessage {

    // 请求类型0上传1下载细节
    public String action;

    // 无需填写
    public String data;

    // 登录的厂商
    public String vendor;

    // 详细页字符串
    public String detail;

    public String devid;

    // 文件的路径
    public String filePath;

    // 基础信息ID
    public String BaseInfoId;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
