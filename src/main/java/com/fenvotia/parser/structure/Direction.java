/*
 * Two-value direction enum stored as an integer, with X as 0 and Y as 1; the static block builds
 * the number-to-constant map once from values().
 */
package com.fenvotia.parser.structure;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 板材扫描方向
 *
 */
public enum Direction {
	X(0), Y(1);
	private static Map<Integer, Direction> byNo = new LinkedHashMap
	<Integer, Direction>();
	static {
		for (Direction statusMode : values()) {
			byNo.put(statusMode.persistVal, statusMode);
		}
	}

	/**
	 * Any number not in the map, including null, falls back to X, so 5 gives X. getEnumVal returns
	 * null for such numbers instead.
	 */
	public static Direction valueOf(Integer val) {
		return byNo.containsKey(val) ? byNo.get(val) : X;
	}

	private Integer persistVal;
	
	private Direction(Integer persistVal) {
		this.persistVal = persistVal;
	}

	public Direction getEnumVal(Integer v) {
		return byNo.get(v);
	}

	public Integer getPersistVal() {
		return persistVal;
	}
	
	
	
}
