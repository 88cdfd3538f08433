/*
 * Thin public facade over ZBLJar: it forwards the listener, open and close calls, and sets whether
 * received data is saved. download first checks the device-number prefix against applyMethod, then
 * converts the form to JSON and passes it on.
 */
package com.obnetro.zbljar.server;

import android.content.Context;

import com.obnetro.zbljar.DZSPlatform.DownloadMessage;
import com.obnetro.zbljar.server.DZS.PLATINFO.InspectionFormPlatform;

public class ZBLJarInterface {

    /*
    * 功能: 设置接收到桩发来消息的回调函数
    * 函数名: setListener
    * 参数: f 回调函数
    * cx Context
    * 返回: void
    */
    public void setListener(RecvDevMsgListener f, Context cx){
        ZBLJar.setRecvDevMsgListener(f, cx);
    }
    public void open(){
        ZBLJar.open();
    }
    /**
     * Returns -2 when the prefix check fails, otherwise ZBLJar.download's -1 or 0. "U01" with
     * applyMethod "1" is rejected; a number starting with neither letter passes any applyMethod.
     */
    public int download(String devNo, InspectionFormPlatform inspectionFormPlatform){
        // U开头的设备只接受applyMethod为3的下发，P开头的设备只接受applyMethod为1的下发

        if(devNo.startsWith("U")&&!inspectionFormPlatform.applyMethod.equalsIgnoreCase("3")){
            return -2;
        }

        if(devNo.startsWith("P")&&!inspectionFormPlatform.applyMethod.equalsIgnoreCase("1")){
            return -2;
        }

        DownloadMessage downloadMessage = new DownloadMessage();
        downloadMessage.devNo = devNo;
        downloadMessage.inspectionFormStr = inspectionFormPlatform.convert().toJson();
        int res = ZBLJar.download(downloadMessage);
        return res;
    }
    public int close(){
        return ZBLJar.close();
    }

//    接口类型： 1-接收时不保存   2-接收时保存
    public void setInterfaceType(int interfaceType){
        // Any other value leaves the setting unchanged.
        if(interfaceType==1){
            ZBLJar.setSaveAtRecv(false);
        }else if(interfaceType==2){
            ZBLJar.setSaveAtRecv(true);
        }
    }
}
