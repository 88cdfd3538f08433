/*
 * Collects the cells built from one grid segment together with that segment's name, direction and
 * marks. StructureParser creates one group per segment, in segment order, but leaves index and
 * component unset.
 */
package com.fenvotia.parser.structure;

import java.util.List;

/**
 * 结构件轨道
 * 
 */
public class ComponentGroup {
	private Integer index;
	private StructureComponent component;
	private String name;
	private Direction direction;
	private List<ComponentCell> cells;
	/**
	 * Every cell of a group reads the same segment extras, so the list held here equals the one
	 * rebuilt for the group's last cell. It stays null when the segment has no entries.
	 */
	private List<ComponentMark> marks;

	public Integer getIndex() {
		return index;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public void setComponent(StructureComponent component) {
		this.component = component;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCells(List<ComponentCell> cells) {
		this.cells = cells;
	}

	public StructureComponent getComponent() {
		return component;
	}

	public void setMarks(List<ComponentMark> marks) {
		this.marks = marks;
	}

	public String getName() {
		return name;
	}

	public Direction getDirection() {
		return direction;
	}

	public List<ComponentCell> getCells() {
		return cells;
	}

	public List<ComponentMark> getMarks() {
		return marks;
	}

}
