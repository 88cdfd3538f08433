package com.obnetro.zbljar.server.DZS.JSON;

/**
 * 静载加压试验测试数据，对应的json 单个静载测试点信息
 */

public class StaticLoadTestJson extends CustomJson {
    public String uuid;//N参数id
    public String BaseInfoId;//N关联basedata
    public int Grade;//N级
    public int LoadDirect;//N加载方向
    public float Saverage;//N位移
    public float Loading;//N荷载
    public byte DataType;//N数据类型
    public int SampleCount;
    public int TimeCount;
    public float RealLoading;//N实际荷载
    public String SampleTime;//N实际时间
    /**
     * Raw sensor readings. A null value is left out of Gson output, and an empty array is written
     * as [].
     */
    public float[] SensorValue;//N测量原始数据
    public float RealPress;//实际压力
    //当前测试的有效数据个数
    public int testCurValidData = 0;
}
