/*
 * Result record for one measuring area of a rebound test: the raw readings, the rebound value
 * after angle and pouring-face correction, the averaged rebound value, carbonation depth, pump
 * height and the resulting strengths. It has only setters and getters, so each value is whatever
 * the caller stored. The double fields read 0.0 until set.
 */
package com.fenvotia.parser.rebound;

import java.io.Serializable;
import java.util.List;

public class ReboundResult implements Serializable{
	private double angleModReb;
	/**
	 * A boxed Integer, so it reads null until set, unlike the double fields.
	 */
	private Integer areaID; // 测量区域编号
	private double aveReb;
	private double carbon;
	private double faceModReb;
	/**
	 * Starts null and stays null until setData is called. The list passed in is kept by reference.
	 */
	private List<Integer> data = null;
	private double modStrength;
	private double pump;
	private double pumpStrength;

	public double getAngleModReb() {
		return angleModReb;
	}

	public Integer getAreaID() {
		return areaID;
	}

	public double getAveReb() {
		return aveReb;
	}

	public double getCarbon() {
		return carbon;
	}

	/**
	 * 单次检测的所有回弹值
	 */
	public List<Integer> getData() {
		return data;
	}

	public double getFaceModReb() {
		return faceModReb;
	}

	public double getModStrength() {
		return modStrength;
	}

	public double getPump() {
		return pump;
	}

	public double getPumpStrength() {
		return pumpStrength;
	}

	/**
	 * 设置角度修正的回弹值
	 * @param angleModReb
	 */
	public void setAngleModReb(double angleModReb) {
		this.angleModReb = angleModReb;
	}

	/**
	 * 设置测量区域编号
	 * @param areaID
	 */
	public void setAreaID(Integer areaID) {
		this.areaID = areaID;
	}

	/**
	 * 设置平均修正回弹值
	 * @param aveReb
	 */
	public void setAveReb(double aveReb) {
		this.aveReb = aveReb;
	}

	/**
	 * 设置碳化深度
	 * @param carbon
	 */
	public void setCarbon(double carbon) {
		this.carbon = carbon;
	}

	/**
	 * 设置单次检测的所有回弹值
	 * @param data
	 */
	public void setData(List<Integer> data) {
		this.data = data;
	}

	/**
	 * 设置浇筑面修正的回弹值
	 * @param faceModReb
	 */
	public void setFaceModReb(double faceModReb) {
		this.faceModReb = faceModReb;
	}

	/**
	 * 设置修正后的强度值
	 * @param modStrength
	 */
	public void setModStrength(double modStrength) {
		this.modStrength = modStrength;
	}

	/**
	 * 设置泵送高度
	 * @param pump
	 */
	public void setPump(double pump) {
		this.pump = pump;
	}

	/**
	 * 设置强度值
	 * @param pumpStrength
	 */
	public void setPumpStrength(double pumpStrength) {
		this.pumpStrength = pumpStrength;
	}

}
