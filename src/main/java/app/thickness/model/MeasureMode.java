/*
 * Measuring modes, each with a fixed numeric code used when reading or storing it and a display
 * name.
 */
package app.thickness.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 测量方式
 */
public enum MeasureMode {
	NORMAL(0, "普通"), SECTION(1, "剖面"),
	GRID(2, "网格"), CAREFUL(3, "精细"),
	IMAGE(4, "图像"), JGJ(5, "JGJ");
	/**
	 * Code-to-mode table, filled once in the static block in declaration order.
	 */
	private static Map<Integer, MeasureMode> byNo = new LinkedHashMap<>();
	static {
		for (MeasureMode value : MeasureMode.values()) {
			byNo.put(value.no, value);
		}
	}

	private String name;
	private Integer no;

	MeasureMode(int no, String name) {
		this.no = no;
		this.name = name;
	}

	/**
	 * Overloads the built-in valueOf(String); any code not in the table, null included, gives
	 * NORMAL instead of throwing.
	 */
	public static MeasureMode valueOf(Integer no) {
		if (byNo.containsKey(no)) {
			return byNo.get(no);
		}

		return NORMAL;
	}

	public MeasureMode getEnumVal(Integer persistVal) {
		return valueOf(persistVal);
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

	public void setName(String name) {
		this.name = name;
	}

	public void setNo(Integer no) {
		this.no = no;
	}
}
