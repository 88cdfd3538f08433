/*
 * Holds the measured values of one side of a component: start and end values on three axes, width,
 * level, ratio, offset and a scan direction. StructureParser.buildLayer copies one element's
 * values into a new layer. buildComponent then tags the first side X and the second side Y through
 * withDirection. It later divides each side's zStart by its yEnd to get the component's average
 * and deviation thickness, so those two fields feed derived values.
 */
package com.fenvotia.parser.structure;

/**
 * 结构件正反面
 * 
 */
public class ComponentLayer {
	private Integer index;
	private StructureComponent component; // 关联组件

	private Direction direction; // 扫描方向

	/**
	 * buildLayer fills most of these Short fields through a (short) cast, so a source value
	 * outside -32768..32767 wraps; for example, 40000 becomes -25536.
	 */
	private Short xStart; // x方向
	private Short xEnd;
	private Short yStart; // y方向
	private Short yEnd;
	private Short zStart; // z方向
	private Short zEnd;

	private Short width; // 宽度

	/**
	 * Ratio and offset come from the element's ratio and scale. Depth, thickness and weight are
	 * never set by the parser and stay null.
	 */
	private Float ratio;
	private Short depth;
	private Short thickness;
	private Float weight;
	private Float offset;

	private Short level;

	/**
	 * Returns this so it can be chained directly onto buildLayer; a later call overwrites the
	 * direction.
	 */
	public ComponentLayer withDirection(Direction xOrY) {
		this.direction = xOrY;
		return this;
	}

	public Integer getIndex() {
		return index;
	}

	public void setComponent(StructureComponent component) {
		this.component = component;
	}

	public void setRatio(Float ratio) {
		this.ratio = ratio;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setXStart(Short xStart) {
		this.xStart = xStart;
	}

	public StructureComponent getComponent() {
		return component;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public void setXEnd(Short xEnd) {
		this.xEnd = xEnd;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setOffset(Float offset) {
		this.offset = offset;
	}

	public void setYStart(Short yStart) {
		this.yStart = yStart;
	}

	public Short getXStart() {
		return xStart;
	}

	public void setYEnd(Short yEnd) {
		this.yEnd = yEnd;
	}

	public Short getXEnd() {
		return xEnd;
	}

	public void setZStart(Short zStart) {
		this.zStart = zStart;
	}

	public Short getYStart() {
		return yStart;
	}

	public void setZEnd(Short zEnd) {
		this.zEnd = zEnd;
	}

	public Short getYEnd() {
		return yEnd;
	}

	public void setWidth(Short width) {
		this.width = width;
	}

	public Short getZStart() {
		return zStart;
	}

	public void setDepth(Short depth) {
		this.depth = depth;
	}

	public Short getZEnd() {
		return zEnd;
	}

	public void setThickness(Short thickness) {
		this.thickness = thickness;
	}

	public Short getWidth() {
		return width;
	}

	public void setLevel(Short level) {
		this.level = level;
	}

	public Float getRatio() {
		return ratio;
	}

	public Short getDepth() {
		return depth;
	}

	public Short getThickness() {
		return thickness;
	}

	public Float getWeight() {
		return weight;
	}

	public Float getOffset() {
		return offset;
	}

	public Short getLevel() {
		return level;
	}
}
