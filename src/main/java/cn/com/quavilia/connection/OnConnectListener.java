package cn.com.quavilia.connection;

/**
 * Callbacks from the connection library. The constants below are the codes passed to them for
 * errors, device types, states and data types.
 */
public interface OnConnectListener {
    /**
     * 错误码
     */
    int ERROR_MACHINE_TYPE = 1; // 本库不支持的机头类型
    int ERROR_MACHINE_NAME = 2; // 蓝牙机名称不正确
    /**
     * LocationThread broadcasts this code when neither location provider could be started.
     */
    int ERROR_PERMISSION_LOCATION = 3; // 没有位置权限
    int ERROR_BLUETOOTH_ENABLE = 4; // 蓝牙未开启
    int ERROR_INSPECTION_FORM = 5; // 未选择检测方案
    int ERROR_SOCKET_5002 = 6; // Socket 5002异常
    int ERROR_SOCKET_5003 = 7; // Socket 5003异常
    int ERROR_SOCKET_5004 = 8; // Socket 5004异常
    int ERROR_WIFI_OR_AP = 9; // 要连接的网络和设备热点不一致
    int ERROR_INIT = 10; // 初始化失败
    int ERROR_DATA_TRANSFORM = 11; // 数据转换过程中猜解文件类型失败

    /**
     * 设备类型
     */
    int DEVICE_JZ_WIFI = 1; // 极致机 机头 WIFI
    int DEVICE_DC_BLUETOOTH = 2; // 电超机 机头 BT
    int DEVICE_SC_WIFI = 3; // 水超机 机头 WIFI
    int DEVICE_SC_BLUETOOTH = 4; // 水超机 机头 BT

    /**
     * 状态值
     */
    int STATUS_BT_OFF = 1; // 蓝牙未开启状态
    int STATUS_BT_SCANNING = 2; // 蓝牙扫描状态
    /**
     * BluetoothHelper sends this status with the matched BluetoothDevice attached under the key
     * "device".
     */
    int STATUS_BT_CONNECTING = 3; // 蓝牙连接中状态
    int STATUS_BT_CONNECTED = 4; // 蓝牙已连接状态
    int STATUS_BT_DISCONNECTED = 5; // 蓝牙断开状态
    int STATUS_START = 6; // 开机状态
    int STATUS_STOP = 7; // 关机状态
    int STATUS_WAIT_FOR_CONNECT = 8; // 等待设备连接状态（极致&水超）

    /**
     * 数据类型
     */
    int DATA_RAW = 1; // 机头发送过来的原始数据
    /**
     * Data type values are grouped by tens: 1x for 电元宝 and 感应仪, 2x for 极致, 3x for 水超. The raw
     * value 1 stays outside these groups.
     */
    int DATA_JZ_TASK_INFO = 21; // 极致 任务信息
    int DATA_JZ_RECORD = 22; // 极致 录入项
    int DATA_JZ_LOG = 23; // 极致 日志数据
    int DATA_JZ_FINISHED = 24; // 极致 检测记录解析完成（标识最后一条数据）
    int DATA_DYB_TASK_INFO = 11; // 电元宝 任务信息
    int DATA_DYB_DATA = 12; // 电元宝 历史数据（包括实时值）
    int DATA_DYB_FINISHED = 13; // 电元宝 检测记录解析完成（标识最后一条数据）
    int DATA_GYB_DATA = 14; // 感应仪 实时数据
    int DATA_GYB_FINISHED = 15; // 感应仪 检测记录解析完成（标识最后一条数据）
    int DATA_SC_TASK_INFO = 31; // 水超 任务信息
    int DATA_SC_SECTION_INFO = 32; // 水超 段数据总信息
    int DATA_SC_WAVE_DATA = 33; // 水超 波形数据
    int DATA_SC_FINISHED = 34; // 水超 检测记录解析完成（标识最后一条数据）

    boolean onException(int errCode, String errMsg);

    void onStatusChanged(int status, String statusMsg);

    /**
     *
     * @param deviceType
     *               设备类型
     * @param deviceId
     *               设备的蓝牙名或WIFI名，设备的唯一标识
     * @param dataType
     *               数据类型
     * @param content
     *               数据内容
     */
    void onReceive(int deviceType, String deviceId, int dataType, Object content);

    void onMachineConnected(int deviceType, String deviceId);

    void onMachineDisconnected(int deviceType, String deviceId);
}
