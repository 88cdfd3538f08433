package com.obnetro.zbljar.server;

public class RecvDataInfo {
	public String filename;// 最后一个数据文件的完整路径
	public String pilename;// 最后一个数据文件的存放目录（相对路径）
	public String curpid = "";// 当前计划编号
	public int curphase = -1;// 当前接收的数据点阶段值
	public int curfno = -1;// 当前接收的数据帧帧号
	public long sonicWaveId = -1;//波速法接收文件的索引号
}
