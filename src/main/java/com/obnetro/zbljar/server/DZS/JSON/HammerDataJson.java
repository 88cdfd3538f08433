/*
 * Holds one hammer's test settings and results as flat public fields, with its channel data nested
 * as a list of ChannelDataJson; HighStrainJson keeps a list of these in HammerData.
 */
package com.obnetro.zbljar.server.DZS.JSON;

import java.util.ArrayList;

/**
 * 高应变数据json的测试信息/锤击数据的对应json
 * 最外面的是当前锤信息，内层是通道信息
 *
 */

    public class HammerDataJson {
	//int 序号
	public int Id;
        public int parantid;
	public float DepthIn;
	public float Beta;
	public float LengthUnderSensor;
	public float LengthInSoil;
	public float HammerDropHeight;
	public float TestSpeed;
	public float TestDensity;
	public float SecureQ;
	public float RMX;
	public float VMX;
	public float DFN;
	public float TSX;
	public float DMX;
	public float FMX;
	public float EMX;
	public int PileBottom;
	public float TestArea;
	public float BottomArea;
	public float CSX;
	public float Js;
	public int ConcreteStrength;
	public float AvgSpeed;
	public float PreDepthPerHammer;
	public int SampleInterval;
	public int Method;
	public int SamplePoints;
	public float PileArea;
	public float PileLength;
	public float PileDensity;
	public float RSP;
	public float PileDiameter;
	public float SectionCircum;
	public float PowerBearing;
	public int CurHammer;
	public float HammerWeight;
	public int PileTop;
	public float RSU;
	public int IsOperateCH1;
	public int IsOperateCH2;
	public int IsOperateCH3;
	public int IsOperateCH4;
	public float AdjustCH1;
	public float AdjustCH2;
	public float AdjustCH3;
	public float AdjustCH4;
	public int ChannelNumber;
	/**
	 * Starts as an empty list rather than null, so channels can be added at once; ChannelNumber is
	 * a separate field, and no code here keeps it in step with this list's size.
	 */
	public ArrayList<ChannelDataJson> ChannelData = new ArrayList<>();

	public String CustomParam;
}
