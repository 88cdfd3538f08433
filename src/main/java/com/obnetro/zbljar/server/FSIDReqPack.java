/*
 * Describes one file-transfer request. It holds identifying strings, the file name, length and
 * md5, GPS position and time, and byte codes for data, transfer, test and file type and for frame
 * layout; result carries the reply. It is filled through the full constructor or the setters, then
 * checked with isValid. FileElement reads its frame size and file length to size the flag array
 * and position writes in the received file.
 */
package com.obnetro.zbljar.server;

public class FSIDReqPack {

	public String sid;
	public String pileNo;
	public String fileName;
	public String md5;
	public String gpsTime;

	public String instrid;
	public String extraData;
	public String planNo;
	public int fileLen;
	public double gpsLongitude;
	public double gpsLatitude;
	public byte dataType;
	public byte transType;
	/**
	 * FileElement reads this in 256-byte units, so 4 means 1024-byte frames.
	 */
	public byte dataFrameSize;
	public short dataFrameNum;
	public byte testType;
	public byte testMethod;
	public byte fileType;

	// 返回
	public byte result;

	public FSIDReqPack() {
	}

	/**
	 * Assigns every request field; result keeps its default of 0.
	 */
	public FSIDReqPack(String sid, String pileNo, String fileName, String md5,
			String gpsTime, String instrid, String extraData, String planNo,
			int fileLen, double gpsLongitude, double gpsLatitude,
			byte dataType, byte transType, byte dataFrameSize,
			short dataFrameNum, byte testType, byte testMethod, byte fileType) {
		super();
		this.sid = sid;
		this.pileNo = pileNo;
		this.fileName = fileName;
		this.md5 = md5;
		this.gpsTime = gpsTime;
		this.instrid = instrid;
		this.extraData = extraData;
		this.planNo = planNo;
		this.fileLen = fileLen;
		this.gpsLongitude = gpsLongitude;
		this.gpsLatitude = gpsLatitude;
		this.dataType = dataType;
		this.transType = transType;
		this.dataFrameSize = dataFrameSize;
		this.dataFrameNum = dataFrameNum;
		this.testType = testType;
		this.testMethod = testMethod;
		this.fileType = fileType;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPileNo() {
		return pileNo;
	}

	public void setPileNo(String pileNo) {
		this.pileNo = pileNo;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}

	public String getInstrid() {
		return instrid;
	}

	public void setInstrid(String instrid) {
		this.instrid = instrid;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getPlanNo() {
		return planNo;
	}

	public void setPlanNo(String planNo) {
		this.planNo = planNo;
	}

	public int getFileLen() {
		return fileLen;
	}

	public void setFileLen(int fileLen) {
		this.fileLen = fileLen;
	}

	public double getGpsLongitude() {
		return gpsLongitude;
	}

	public void setGpsLongitude(double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public double getGpsLatitude() {
		return gpsLatitude;
	}

	public void setGpsLatitude(double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public byte getDataType() {
		return dataType;
	}

	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}

	public byte getTransType() {
		return transType;
	}

	public void setTransType(byte transType) {
		this.transType = transType;
	}

	public byte getDataFrameSize() {
		return dataFrameSize;
	}

	public void setDataFrameSize(byte dataFrameSize) {
		this.dataFrameSize = dataFrameSize;
	}

	public short getDataFrameNum() {
		return dataFrameNum;
	}

	public void setDataFrameNum(short dataFrameNum) {
		this.dataFrameNum = dataFrameNum;
	}

	public byte getTestType() {
		return testType;
	}

	public void setTestType(byte testType) {
		this.testType = testType;
	}

	public byte getTestMethod() {
		return testMethod;
	}

	public void setTestMethod(byte testMethod) {
		this.testMethod = testMethod;
	}

	public byte getFileType() {
		return fileType;
	}

	public void setFileType(byte fileType) {
		this.fileType = fileType;
	}

	/**
	 * Checks fields in order and returns false at the first one that fails.
	 */
	public boolean isValid() {
		if (this.sid == null || this.sid.isEmpty()) {
			return false;
		}
		if (this.pileNo == null || this.pileNo.isEmpty()) {
			return false;
		}
		if (this.fileName == null || this.fileName.isEmpty()) {
			return false;
		}
		if (this.md5 == null || this.md5.isEmpty()) {
			return false;
		}
		if (this.gpsTime == null || this.gpsTime.isEmpty()) {
			return false;
		}
		// instrid and extraData only need to be non-null; empty strings pass.
		if (this.instrid == null) {
			return false;
		}
		if (this.extraData == null) {
			return false;
		}
		if (this.planNo == null || this.planNo.isEmpty())
		{
			return false;
		}
		// Any nonzero length passes, including a negative one.
		if (this.fileLen == 0)
		{
			return false;
		}
		// Bounds are inclusive: 180.0 and -180 pass, while 180.1 fails.
		if (this.gpsLongitude > 180.0 || this.gpsLongitude < -180)
		{
			return false;
		}
		if (this.gpsLatitude > 90.0 || this.gpsLatitude < -90)
		{
			return false;
		}
		// Byte comparisons are signed; dataType must be 0 to 3.
		if (this.dataType >= 0 && this.dataType <= 3 ) {
			;
		}
		else
		{
			return false;
		}
		if (this.dataFrameSize == 0)
		{
			return false;
		}
		if (this.dataFrameNum == 0)
		{
			return false;
		}
		// transType is accepted only as 0 or 1.
		if (this.transType == 0 || this.transType == 1) {
			;
		}
		else
		{
			return false;
		}
		// testType must be 0 to 4.
		if (this.testType >= 0 && this.testType <= 4) {
			;
		}
		else
		{
			return false;
		}
		// testMethod must be 0 to 10, so 11 makes the request invalid.
		if (this.testMethod >= 0 && this.testMethod <= 10) {
			;
		}
		else
		{
			return false;
		}
		// fileType must be 0 to 6.
		if (this.fileType >= 0 && this.fileType <= 6) {
			;
		}
		else
		{
			return false;
		}
			
		return true;
	}

}
