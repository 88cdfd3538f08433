/*
 * One measuring point of a sonic-wave section with its depth, amplitude, velocity and wave
 * samples, written by toJson via Gson; getWaveStr reads the WaveData part back out of such text.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 在声波平测中存放每个平测点的Json数据
 */

public class SonicWaveFaceDataJson extends CustomJson {

	public int Parantid;
	public String BaseInfoId;
	public float Depth;
	public float Delay;
	public float A;
	public float P;
	//声波增益
	public float Gain;
	public float T;
	//声波波速
	public float V;
	//波形数据
	public ArrayList<Short> WaveData;
	//采样时间
	public String SampleTime;

	public int T1;
	public int SWMaxI;
	public float PSD;

	public float RecvHeight;	//接收探头高度
	public String SectionId;

	public String uuid;


	public boolean selected;

	public String toJson() {
		return new Gson().toJson(this);
	}

	/**
	 * 从json字符串中截取WaveData部分，没有时返回空串
	 *
	 * @param Json
	 */
	public String getWaveStr(String Json) {
		String waveStr = "";
		// Slices from the key's opening quote to the next ], so {"A":1,"WaveData":[3,4]} gives
		// "WaveData":[3,4].
		int index = Json.indexOf("\"WaveData\"");
		if (index >= 0) {
			int end = Json.indexOf("]", index);
			waveStr = Json.substring(index, end + 1);
		}
		return waveStr;
	}

	public void fromJson(String Json) {
	}
}
