/*
 * Callbacks through which ZBLDeviceConnector reports device status codes, file transfer progress,
 * error codes and each parsed ComponentData together with its source file.
 */
package com.fenvotia.protocol.device;

import com.fenvotia.parser.ComponentData;

import java.io.File;

public interface ZBLRecvDevMsgListener {

    ///返回设备状态(上线/下线)
    void onDeviceStatus(int statusCode);

    ///数据传输状态(文件大小/正在接收)

    void onFileReceiveStart(String hardCode ,Integer fileSize);

    void onFileReceiving(String hardCode,Integer num,Integer fileSize);
    ///返回错误码
    void onDataError(int dataType);

    void onDataSucces(ComponentData componentData,File file);


}
