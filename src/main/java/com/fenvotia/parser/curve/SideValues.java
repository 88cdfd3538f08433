/*
 * Holds one value per cover: top, side and bottom.
 */
package com.fenvotia.parser.curve;

public class SideValues {
	private Float topValue;
	private Float sideValue;
	private Float bottomValue;
	
	public Float getTopValue() {
		return topValue;
	}
	
	/**
	 * Matches TOP and SIDE ignoring case, so "side" gives sideValue; any other string, null
	 * included, gives bottomValue.
	 */
	public Float valueFor(String cover) {
		return ("TOP".equalsIgnoreCase(cover) ? this.topValue : ("SIDE".equalsIgnoreCase(cover)?
		        this.sideValue : this.bottomValue));
	}
	
	public void setTopValue(Float topValue) {
		this.topValue = topValue;
	}
	public Float getSideValue() {
		return sideValue;
	}
	public void setSideValue(Float sideValue) {
		this.sideValue = sideValue;
	}
	public Float getBottomValue() {
		return bottomValue;
	}
	public void setBottomValue(Float bottomValue) {
		this.bottomValue = bottomValue;
	}
	
}
