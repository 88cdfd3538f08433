/*
 * Holds one cell of a group: an index, a label, x, y and z values, and a level, all null until
 * set. StructureParser fills every field except level for each cell, and sets level only when a
 * mark's position equals z.
 */
package com.fenvotia.parser.structure;

/**
 * 结构件轨道段
 * 
 */
public class ComponentCell {

	private String label;
	private Integer index;
	private Integer x;
	private Integer y;
	private Integer z;
	private Integer level;

	public String getLabel() {
		return label;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getIndex() {
		return index;
	}

	public void setX(Integer x) {
		this.x = x;
	}

	public Integer getX() {
		return x;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	public Integer getY() {
		return y;
	}

	public void setZ(Integer z) {
		this.z = z;
	}

	public Integer getZ() {
		return z;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getLevel() {
		return level;
	}

}
