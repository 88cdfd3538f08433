/*
 * End-of-test record for a pile, with upload state defaulting to -1 and valid data and log counts;
 * CustomJson nests it as pileTestEnd.
 */
package com.obnetro.zbljar.server.DZS.JSON;

/**
 * 试桩测试结束信息
 * 对应的json
 */

public class PileTestEnd {
	public int Id;
    public int uploadStatus = -1;
	public String BaseInfoId;
	public int applyMethod;
	public int validDataCount;
	public int validLogCount;
	public long baseDataId;
	public String account;
	public String randomCode;
	public String UploadTime;
}
