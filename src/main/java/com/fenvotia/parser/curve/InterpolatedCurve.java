/*
 * Base for curves backed by a table from x to per-cover values. Subclasses handle out-of-range
 * input in valueAt and call lookupValue inside the bounds, which interpolates between neighbouring
 * keys. The default LinkedHashMap iterates in insertion order.
 */
package com.fenvotia.parser.curve;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class InterpolatedCurve {
	protected Float lowerBound;
	protected Float upperBound;
	protected Map<Float, Map<String, Float>> table = null;
	
	public abstract Float valueAt(float x, String cover);
	
	public InterpolatedCurve() {
		this.table = new LinkedHashMap<Float, Map<String,Float>>();
	}

	public Map<Float, Map<String, Float>> getTable() {
		return table;
	}

	public void setLowerBound(Float lowerBound) {
		this.lowerBound = lowerBound;
	}

	public void setTable(Map<Float, Map<String, Float>> table) {
		this.table = table;
	}

	public Float getLowerBound() {
		return lowerBound;
	}

	/**
	 * Needs keys in ascending order and some key above x. With keys 1, 2, 3 and x 2.5, xmin is 2
	 * and xmax is 3, and y is rounded to one decimal. lowerBound serves as xmin when x is below
	 * the first key, so it must then be a key too.
	 */
	protected Float lookupValue(float x, String cover) {
		float y;
		Map<String, Float> values = this.table.get(x);
		if (values == null) {
			float xmin = lowerBound;
			Float xmax = null;
			Set<Float> keyset = this.table.keySet();
			for (float k : keyset) {
				if (k > x) {
					xmax = k;
					break;
				}
				xmin = k;
			}
			float ymin = lookupExact(xmin, cover);
			float ymax = lookupExact(xmax, cover);
			y = MathUtils.interpolate(xmin, ymin, x, xmax, ymax);
		} else {
			y = values.get(cover);
		}

		return MathUtils.roundHalfUp(y, 1);
	}

	public void setUpperBound(Float upperBound) {
		this.upperBound = upperBound;
	}

	/**
	 * Both the key and its cover entry must exist, since the result is unboxed.
	 */
	protected float lookupExact(float keyX, String cover) {
		return this.table.get(keyX).get(cover);
	}

	public Float getUpperBound() {
		return upperBound;
	}
}
