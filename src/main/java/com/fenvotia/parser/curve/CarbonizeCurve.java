/*
 * Curve whose valueAt answers inside the inherited bounds by table lookup and outside them with
 * fixed values just past the stored extrapolation limits. The four SideValues curves and the two
 * thresholds are only set and read back here, and valueAt does not touch them.
 */
package com.fenvotia.parser.curve;

public class CarbonizeCurve extends InterpolatedCurve {
	public SideValues primaryCurve;
	public SideValues secondaryCurve;
	public SideValues tertiaryCurve;
	public SideValues quaternaryCurve;
	public Float lowerThreshold;
	public Float upperThreshold;
	/**
	 * Base for the value returned below lowerBound, before valueAt applies its 0.1 offset.
	 */
	public float minExtrapolation;
	public float maxExtrapolation;
	
	/**
	 * Bounds are unboxed, so lowerBound and upperBound must be set first. Out-of-range results
	 * step 0.1 past the limit in double, then cast to float: with minExtrapolation 0.5, any x
	 * below lowerBound gives 0.4. An x equal to a bound goes to the table.
	 */
	@Override
	public Float valueAt(float x, String cover) {
        double r;
        if (x < this.lowerBound) {
        	r = this.minExtrapolation - 0.1;
        } else if (x > this.upperBound) {
            r = this.maxExtrapolation + 0.1;
        } else {
            return this.lookupValue(x, cover);
        }

		return (float) r;
	}
	
	public void setPrimaryCurve(SideValues primaryCurve) {
		this.primaryCurve = primaryCurve;
	}
	
	public void setMaxExtrapolation(float maxElic) {
	    this.maxExtrapolation = maxElic;
	}
	public void setSecondaryCurve(SideValues secondaryCurve) {
		this.secondaryCurve = secondaryCurve;
	}
	
	public void setMinExtrapolation(float minElic) {
	    this.minExtrapolation = minElic;
	}
	public void setTertiaryCurve(SideValues tertiaryCurve) {
		this.tertiaryCurve = tertiaryCurve;
	}
	public void setLowerThreshold(Float lowerThreshold) {
		this.lowerThreshold = lowerThreshold;
	}
	
	public float getMaxExtrapolation() {
		return maxExtrapolation;
	}
	public void setQuaternaryCurve(SideValues quaternaryCurve) {
		this.quaternaryCurve = quaternaryCurve;
	}
	public void setUpperThreshold(Float upperThreshold) {
		this.upperThreshold = upperThreshold;
	}
	
	public float getMinExtrapolation() {
		return minExtrapolation;
	}

	public SideValues getPrimaryCurve() {
		return primaryCurve;
	}

	public SideValues getSecondaryCurve() {
		return secondaryCurve;
	}

	public SideValues getTertiaryCurve() {
		return tertiaryCurve;
	}

	public SideValues getQuaternaryCurve() {
		return quaternaryCurve;
	}

	public Float getLowerThreshold() {
		return lowerThreshold;
	}

	public Float getUpperThreshold() {
		return upperThreshold;
	}
}
