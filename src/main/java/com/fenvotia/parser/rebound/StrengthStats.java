/*
 * Collects the summary figures of a strength evaluation: point and valid counts, the flag count,
 * average sound velocity, and the computed, corrected, maximum, minimum and average strengths with
 * their standard deviation. It only stores and returns values. Every field is boxed and stays null
 * until its setter runs.
 */
package com.fenvotia.parser.rebound;

/**
 * 强度统计信息
 *
 */
public class StrengthStats {



	/**
	 * 获取检测点个数 非回弹回弹值个数
	 * @return
	 */
	public Integer getPointCount() {
		// May return null; unboxing the result into an int before setPointCount has run throws
		// NullPointerException.
		return pointCount;
	}

	/**
	 * 设置平均音速
	 * @param avgVel
     */
	public void setAvgVel(Float avgVel) {
		this.avgVel = avgVel;
	}

	/**
	 * 设置检测点个数
	 * @param pointCount
     */
	public void setPointCount(Integer pointCount) {
		this.pointCount = pointCount;
	}

	/**
	 * 有效平均回弹个数
	 * @return
     */
	public Integer getValidCount() {
		return validCount;
	}

	/**
	 * 设置最大强度值
	 * @param maxStrength
     */
	public void setMaxStrength(Float maxStrength) {
		this.maxStrength = maxStrength;
	}

	/**
	 * 设置有效平均回弹个数
	 * @param validCount
     */
	public void setValidCount(Integer validCount) {
		this.validCount = validCount;
	}

	/**
	 * 取区域最小值 规程:如果当前区域次数标记为N(即错就有N个区域），则该区域标记为-N，如果不对剔除的次数小于10次，
	 * 则直接判定为有效（标记为-1）,全国测强 取最小值造成错，因此没有考虑排除次数
	 *
	 * @return
	 */
	public Integer getFlagCount() {
		// Returns only the stored count; this class does not apply the marking rule described
		// above.
		return flagCount;
	}

	/**
	 * 设置最小强度
	 * @param minStrength
     */
	public void setMinStrength(Float minStrength) {
		this.minStrength = minStrength;
	}

	/**
	 * 设置强度标记
	 * @param flagCount
     */
	public void setFlagCount(Integer flagCount) {
		this.flagCount = flagCount;
	}

	/**
	 * 获取平均音速
	 * @return
     */
	public Float getAvgVel() {
		return avgVel;
	}

	public void setCalcStrength(Float calcStrength) {
		// calcStrength and corrStrength are independent fields; setting one leaves the other
		// unchanged.
		this.calcStrength = calcStrength;
	}

	/**
	 * 获取最大强度
	 * @return
     */
	public Float getMaxStrength() {
		return maxStrength;
	}

	public void setCorrStrength(Float corrStrength) {
		this.corrStrength = corrStrength;
	}

	/**
	 * 获取最小强度
	 * @return
     */
	public Float getMinStrength() {
		return minStrength;
	}
	public void setAvgStrength(Float avgStrength) {
		this.avgStrength = avgStrength;
	}
	public Float getCalcStrength() {
		return calcStrength;
	}
	public void setStrengthStdDev(Float strengthStdDev) {
		// Stored as given; this class computes no deviation from the other values.
		this.strengthStdDev = strengthStdDev;
	}
	public Float getCorrStrength() {
		return corrStrength;
	}

	public Float getAvgStrength() {
		return avgStrength;
	}

	public Float getStrengthStdDev() {
		return strengthStdDev;
	}
	/**
	 * 测点个数
	 */
	private Integer pointCount;

	/**
	 * 有效检测面
	 */
	private Integer validCount;

	/**
	 * 标记的个数
	 */
	private Integer flagCount;
	/**
	 * 平均音速
	 */
	private Float avgVel;

	/**
	 * 混凝土强度
	 */
	private Float calcStrength;
	/**
	 * 最大强度
	 */
	private Float maxStrength;

	/**
	 * 最小强度
	 */
	private Float minStrength;
	/**
	 * 平均强度
	 */
	private Float avgStrength;

	/**
	 * 强度标准差
	 */
	private Float strengthStdDev;

	/**
	 * 修正强度
	 */
	private Float corrStrength;
	
}
