/*
 * Mutable holder for connection settings: transport type, Bluetooth device, WiFi port, form code,
 * data file path and curve name. It does no validation itself; ZBLDeviceConnector.startTask checks
 * the mode, file path and form code and reports an error code when one is missing.
 */
package com.fenvotia.protocol.device;

import android.bluetooth.BluetoothDevice;

public class DeviceMode {
    /**
     * onReConnectSuc and startTask choose the transport from this; a null type starts nothing and
     * reports no error.
     */
    public enum DeviceEnum{
        WIFI,Bluetooth
    }

    private DeviceEnum type;
    private BluetoothDevice device;
    /**
     * A port of 0 makes ZBLDeviceConnector.startWifi fall back to 8888.
     */
    private int prot;   //WiFi 端口号
    private String inspectionFormCode;
    private String filePath;
    /**
     * When this is empty, the HT branch of onFileReceived uses its default rule curve name
     * instead.
     */
    private String curRealName;


    public String getCurRealName() {
        return curRealName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getInspectionFormCode() {
        return inspectionFormCode;
    }

    public int getProt() {
        return prot;
    }

    public DeviceEnum getType() {
        return type;
    }

    public void setCurRealName(String curRealName) {
        this.curRealName = curRealName;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInspectionFormCode(String inspectionFormCode) {
        this.inspectionFormCode = inspectionFormCode;
    }

    public void setProt(int prot) {
        this.prot = prot;
    }

    public void setType(DeviceEnum type) {
        this.type = type;
    }
}
