/*
 * Summary of one sonic-wave section (depths, averages, minima, coefficients, node count, test
 * mode) over the common fields from CustomJson; toJson writes it with Gson, so the selected flag,
 * being a plain field, is written along with the measurements.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import com.google.gson.Gson;

/**
 *	声波测试的每个截面对应的json
 *	每个截面对应的所有检测波形平均数据
 *  声波测试中可以有多个截面
 */

public class SonicWaveFaceJson extends CustomJson {
    public float Depth;
	//测点起始位置
	public float InitialDepth;
	public float ZeroTime;
	public float SensorDE;
	//平均波速
	public float AvgV;
    //平均振幅
    public float AvgA;
    //平均主频
    public float AvgF;
	public float AC;
	public float VC;
	public float CveAmp;
	public float CveFreq;
	public float CveV;
	public float Homogeneity;

	public int Parantid;
	public String BaseInfoId;
	public String SectionId;
	public String SectionNo;

	//测管距离
	public float TubeDistance;

	public float MinA;
	public float MinV;
	public float FC;
	//声波平测
	public float SA;
	public float SF;
	public float SV;

	public int NodesCount;

	//当前截面测试模式
	public int TestMode;


	public boolean selected;

	public String toJson() {
		return new Gson().toJson(this);
	}
	public void fromJson(String Json) {

	}
}
