/*
 * One channel's sensor settings and WaveData string, held in the ChannelData list of
 * HammerDataJson.
 */
package com.obnetro.zbljar.server.DZS.JSON;

/**
 * 测试中的多通道波形数据
 * 对应的json
 */

public class ChannelDataJson {
	public int Id;
	public String BaseInfoId;
	public int parantid;
	public int ChannelNo;//通道号
	public int SensorType;
	public float SensorCH;
	public short ChnGain;//通道放大倍数
	public String WaveData;
	public short DelayPoints;
	public String uuid;
}
