package com.fenvotia.parser.structure;

/**
 * 结构件轨道标记: one point of a track's signal (a Grid extra), the same list for every cell of
 * its group.
 */
public class ComponentMark {

	private Integer index;
	private Integer position;
	/**
	 * A cell whose z equals position takes this as its level.
	 */
	private Integer length;

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public Integer getPosition() {
		return position;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public Integer getLength() {
		return length;
	}

}
