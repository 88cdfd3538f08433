/*
 * Scan mode enum in which each constant carries a stored number and a display name. A static map
 * from number to constant, built once, serves the lookups.
 */
package com.fenvotia.parser.structure;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 扫描模式
 */
public enum ScanMode {
	NORMAL(0, "普通"),
	SECTION(1, "剖面"),
	GRID(2, "网格"),
	CAREFUL(3, "精细"),
	IMAGE(4, "图像"),
	JGJ(5, "JGJ");

	private static Map<Integer, ScanMode> byNo = new LinkedHashMap<Integer, ScanMode>();
	static {
		for (ScanMode scanMode : values()) {
			byNo.put(scanMode.no, scanMode);
		}
	}

	/**
	 * Unknown numbers and null fall back to NORMAL; getEnumVal delegates here and shares that
	 * fallback.
	 */
	public static ScanMode valueOf(Integer no) {
		return byNo.containsKey(no) ? byNo.get(no) : NORMAL;
	}

	private ScanMode(int val, String name) {
		this.no = val;
		this.name = name;
	}

	private Integer no;
	private String name;

	public ScanMode getEnumVal(Integer v) {
		return valueOf(v);
	}

	public String getName() {
		return name;
	}

	public Integer getNo() {
		return no;
	}

	public Integer getPersistVal() {
		return no;
	}

	/**
	 * These setters change the shared constant for every user, but byNo keeps the keys it was
	 * built with, so setNo does not change lookup.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setNo(Integer no) {
		this.no = no;
	}

}
