/*
 * Holds the readings and results of one test area of a member: the raw rebound values, carbonation
 * depths, sound velocities, the angle, pouring-side and pump correction values, and the strengths
 * derived from them. Component reaches a list of these through its DetectionDetail. Nothing here
 * computes a value; each field is set and read as it is.
 */
package com.fenvotia.parser.rebound;

import java.io.Serializable;
import java.util.List;

public class DetectionArea implements Serializable{
	/**
	 * Boxed fields start as null until set.
	 */
	private Float angleCorrectVal;
	private Float aveVel; // 平均音速
	private Float avgReboundVal; // 平均回弹值 ,中间值有的不是整数
	private Float carbonizeLen; // 碳化深度 回弹值大于30时使用碳化深度
	private Integer coordinateHeight; // 坐标高度
	private Integer coordinateWidth; // 坐标宽度
	private Float coreStrength; // 芯样修正回弹法强度值
	private Float correctStrength; // 修正回弹法强度值
	private Float mdyVel; // 修正音速
	private Integer nValidFlag;// 在此区域是无效状态，为负代表这个值（-1）是无效的
	private Float pouringSideCorrectVal;

	/**
	 * pump and pumpCorrectVal are primitive doubles, unlike the Float correction fields, so they
	 * read 0.0 until set and can never be null.
	 */
	private double pump;
	private double pumpCorrectVal;

	/**
	 * Raw rebound readings. The list is stored and returned by reference, so edits made through
	 * the getter change this area's data.
	 */
	private List<Integer> reboundVals;// 中间值有的和中位数不同
	/**
	 * Individual carbonation depth readings, kept beside the single carbonizeLen value; nothing
	 * here derives one from the other.
	 */
	private List<Float> srcCarbonizeLens; // 碳化
	private Float strength; // 强度

	public Float getAngleCorrectVal() {
		return angleCorrectVal;
	}

	public Float getAveVel() {
		return aveVel;
	}

	public Float getAvgReboundVal() {
		return avgReboundVal;
	}

	public Float getCarbonizeLen() {
		return carbonizeLen;
	}

	public Integer getCoordinateHeight() {
		return coordinateHeight;
	}

	public Integer getCoordinateWidth() {
		return coordinateWidth;
	}

	
	public Float getCoreStrength() {
		return coreStrength;
	}

	public Float getCorrectStrength() {
		return correctStrength;
	}

	public Float getMdyVel() {
		return mdyVel;
	}

	public Float getPouringSideCorrectVal() {
		return pouringSideCorrectVal;
	}

	public double getPump() {
		return pump;
	}

	public double getPumpCorrectVal() {
		return pumpCorrectVal;
	}

	public List<Integer> getReboundVals() {
		return reboundVals;
	}

	

	public List<Float> getSrcCarbonizeLens() {
		return srcCarbonizeLens;
	}

	public Float getStrength() {
		return strength;
	}
	

	public Integer getnValidFlag() {
		return nValidFlag;
	}
	public void setAngleCorrectVal(Float angleCorrectVal) {
		this.angleCorrectVal = angleCorrectVal;
	}

	public void setAveVel(Float aveVel) {
		this.aveVel = aveVel;
	}

	public void setAvgReboundVal(Float avgReboundVal) {
		this.avgReboundVal = avgReboundVal;
	}
	public void setCarbonizeLen(Float carbonizeLen) {
		this.carbonizeLen = carbonizeLen;
	}
	public void setCoordinateHeight(Integer coordinateHeight) {
		this.coordinateHeight = coordinateHeight;
	}
	public void setCoordinateWidth(Integer coordinateWidth) {
		this.coordinateWidth = coordinateWidth;
	}

	public void setCoreStrength(Float coreStrength) {
		this.coreStrength = coreStrength;
	}
	public void setCorrectStrength(Float correctStrength) {
		this.correctStrength = correctStrength;
	}

	public void setMdyVel(Float mdyVel) {
		this.mdyVel = mdyVel;
	}

	public void setPouringSideCorrectVal(Float pouringSideCorrectVal) {
		this.pouringSideCorrectVal = pouringSideCorrectVal;
	}
	public void setPump(double pump) {
		this.pump = pump;
	}

	public void setPumpCorrectVal(double pumpCorrectVal) {
		this.pumpCorrectVal = pumpCorrectVal;
	}

	public void setReboundVals(List<Integer> reboundVals) {
		this.reboundVals = reboundVals;
	}
	
	public void setSrcCarbonizeLens(List<Float> srcCarbonizeLens) {
		this.srcCarbonizeLens = srcCarbonizeLens;
	}
	public void setStrength(Float strength) {
		this.strength = strength;
	}

	public void setnValidFlag(Integer nValidFlag) {
		this.nValidFlag = nValidFlag;
	}
}
