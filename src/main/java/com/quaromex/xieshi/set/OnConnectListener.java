/*
 * Integer codes for device kinds, connection statuses, received data kinds and errors, plus the
 * callbacks that report connects, disconnects, device data, status changes and exceptions.
 */
package com.quaromex.xieshi.set;

public interface OnConnectListener {

    /*** 设备类型 */

    int DEVICE_JZ_WIFI = 1;
    int DEVICE_DC_BLUETOOTH = 2;
    int DEVICE_SC_WIFI = 3;

    int STATUS_BT_OFF = 1;
    int STATUS_BT_SCANNING = 2;
    int STATUS_BT_CONNECTING = 3;
    int STATUS_BT_CONNECTED = 4;
    int STATUS_BT_DISCONNECTED = 5;
    int STATUS_START = 6;
    int STATUS_STOP = 7;
    int STATUS_WAIT_FOR_CONNECT = 8;

    /**
     * Data codes are grouped by tens per device family (1x, 2x, 3x), and each group ends with a
     * FINISHED code.
     */
    int DATA_DYB_TASK_INFO = 11;
    int DATA_DYB_DATA = 12;
    int DATA_DYB_FINISHED = 13;
    int DATA_GYB_DATA = 14;
    int DATA_GYB_FINISHED = 15;
    int DATA_JZ_TASK_INFO = 21;
    int DATA_JZ_RECORD = 22;
    int DATA_JZ_LOG = 23;
    int DATA_JZ_FINISHED = 24;

    int DATA_SC_TASK_INFO = 31;
    int DATA_SC_SECTION_INFO = 32;
    int DATA_SC_WAVE_DATA = 33;
    int DATA_SC_FINISHED = 34;

    /**
     * Error codes reuse values from the other groups (1 is also DEVICE_JZ_WIFI and STATUS_BT_OFF),
     * so a code only has meaning as the type argument of onException.
     */
    int ERROR_MACHINE_TYPE = 1;
    int ERROR_MACHINE_NAME = 2;
    int ERROR_PERMISSION_LOCATION = 3;
    int ERROR_BLUETOOTH_ENABLE = 4;
    int ERROR_INSPECTION_FORM = 5;
    int ERROR_SOCKET_5002 = 6;
    int ERROR_SOCKET_5003 = 7;
    int ERROR_SOCKET_5004 = 8;
    int ERROR_WIFI_OR_AP = 9;
    int ERROR_INIT = 10;
    int ERROR_DATA_TRANSFORM = 11;

    void onMachineConnected(int type,String machineName);

    void onMachineDisconnected(int type,String machineName);

    /**
     * <p>接收到设备数据的接口
     * 设备数据将经此接口传出 <p/>
     *
     * @param machineName 设备名称
     */
    void onReceive(int dataType, String machineName, int intData, Object objData);

    /**
     * <p>设备状态的改变</p>
     *
     * @param machineName 设备名称
     */
    void onStatusChanged(int type, String machineName);

    boolean onException(int type, String msg);

}
