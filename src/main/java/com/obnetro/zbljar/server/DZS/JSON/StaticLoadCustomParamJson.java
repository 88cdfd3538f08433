package com.obnetro.zbljar.server.DZS.JSON;

/**
 * 静载加压测试中的自定义参数json
 */

public class StaticLoadCustomParamJson {
    // 最大加荷量
    public float JackMax;
    // 千斤顶A参数
    public float JackA;
    // 千斤顶B参数
    public float JackB;
}
