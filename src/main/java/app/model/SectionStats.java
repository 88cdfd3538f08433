/*
 * Plain holder for one section's statistics, with identifiers and counts as Integer and values as
 * Float. Each field has a getter and setter, and nothing is derived. Range, sum, average and the
 * other values stay consistent with each other only if the caller sets them that way.
 */
package app.model;

public class SectionStats {

	/**
	 * Every field is boxed and starts null. Unboxing an unset getter's result into a primitive
	 * throws NullPointerException.
	 */
	private Integer areaNo;
	private Float avgValue;
	private Float cveValue;
	private Float maxValue;
	private Float minValue;
	private Integer pointCount;
	private Float rangeValue;
	private Integer sectionNo;
	private Float sumValue;
	private Float stdDev;

	public Integer getAreaNo() {
		return areaNo;
	}

	public Float getAvgValue() {
		return avgValue;
	}

	public Float getCveValue() {
		return cveValue;
	}

	public Float getMaxValue() {
		return maxValue;
	}

	public Float getMinValue() {
		return minValue;
	}

	public Integer getPointCount() {
		return pointCount;
	}

	public Float getRangeValue() {
		return rangeValue;
	}

	public Integer getSectionNo() {
		return sectionNo;
	}

	public Float getSumValue() {
		return sumValue;
	}

	public Float getStdDev() {
		return stdDev;
	}

	public void setAreaNo(Integer areaNo) {
		this.areaNo = areaNo;
	}

	public void setAvgValue(Float avgValue) {
		this.avgValue = avgValue;
	}

	public void setCveValue(Float cveValue) {
		this.cveValue = cveValue;
	}

	public void setMaxValue(Float maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(Float minValue) {
		this.minValue = minValue;
	}

	public void setPointCount(Integer pointCount) {
		this.pointCount = pointCount;
	}

	public void setRangeValue(Float rangeValue) {
		this.rangeValue = rangeValue;
	}

	public void setSectionNo(Integer sectionNo) {
		this.sectionNo = sectionNo;
	}

	public void setSumValue(Float sumValue) {
		this.sumValue = sumValue;
	}

	public void setStdDev(Float stdDev) {
		this.stdDev = stdDev;
	}

}
