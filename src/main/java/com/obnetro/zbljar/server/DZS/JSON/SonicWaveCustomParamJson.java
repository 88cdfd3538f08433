/*
 * Sonic-wave custom parameters, written to JSON by toJson and nested in SonicWaveJson as
 * CustomParam.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.google.gson.Gson;

/**
 * 声波测试中的CustomParam解析，对应json
 * 声波测试中的自定义参数
 *
 */

public class SonicWaveCustomParamJson {
	public int DigitalFilter;
	public float WheelDia;
	public float LineDia;
	public int PileType;
	public float PipeOutDia;
	public float PipeInnerDia;
	public int WaveBaseLine;
	public int FWEnHance;

	public float PipeVelocity;
	public int SectionCount;

	public String pileDiameterStr;

	public float SensorOutDia;

	public String toJson() {
		String json = new Gson().toJson(this);
		// 去掉数组前后多余的引号
		json = json.replaceAll("\"\\[", "[").replaceAll("\"\\]", "]");
		return json;
	}
	public void fromJson(String Json) {

	}
}
