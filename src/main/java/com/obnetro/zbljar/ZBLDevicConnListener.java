package com.obnetro.zbljar;

/**
 * ZBLDevice calls these through its main-looper handler. onDataFinish instead runs directly on the
 * thread that received the device message.
 */
public interface ZBLDevicConnListener {
    /**
     * @param var   日志信息
     * */
    void onMassger(String var );

    /**
     * @param var   结束信息
     * */
    void onDataFinish(String var );

    /**
     * @param modelStr   设备登录信息
     * */
    void onDeviceLogin(String modelStr);

    /**
     * @param modelStr   低应变数据
     * */
    void onLowStrainData(String modelStr);

    /**
     * @param modelStr   低应变参数
     * */
    void onLowStrainParam(String modelStr);

    /**
     * @param modelStr   声波数据
     * */
    void onSonicWaveData(String modelStr);

    /**
     * @param modelStr   声波参数
     * */
    void onSonicWaveParam(String modelStr);

    /**
     * @param modelStr   声波桩面
     * */
    void onSonicWaveSection(String modelStr);
}
