/*
 * Values measured for one side of a component. ReportParser.buildUnit creates one from a
 * RebarDetail record, copying eight Short and two Float fields. buildComponent then tags it X or Y
 * and puts it in the component's unit list, X first. Its upperBound and lowerBound feed the
 * component's componentNo and segmentCount.
 */
package app.thickness.model;

public class ComponentUnit {
    private Integer unitNo;
    private Side side;
    private Component component;
    /**
     * These fields are boxed, so any field the parser does not fill stays null; buildComponent
     * checks lowerBound and upperBound for null before passing them on to a division.
     */
    private Short minValue, maxValue, lowerBound, upperBound, tolerance, deviation, limit, offset, depth,
            midValue;
    private Float ratio, weight, scale;

    /**
     * Unlike the other setters this returns the unit itself, so calls can be chained.
     */
    public ComponentUnit setSide(Side side) {
        this.side = side;
        return this;
    }

    public Integer getUnitNo() {
        return unitNo;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public void setUnitNo(Integer unitNo) {
        this.unitNo = unitNo;
    }

    public void setMinValue(Short minValue) {
        this.minValue = minValue;
    }

    /**
     * Stores only the back reference; it does not add this unit to the component's unit list.
     */
    public void setComponent(Component component) {
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }

    public void setMaxValue(Short maxValue) {
        this.maxValue = maxValue;
    }

    public Side getSide() {
        return side;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setMidValue(Short midValue) {
        this.midValue = midValue;
    }

    public Short getMinValue() {
        return minValue;
    }

    public void setLowerBound(Short lowerBound) {
        this.lowerBound = lowerBound;
    }

    public Short getMaxValue() {
        return maxValue;
    }

    public void setUpperBound(Short upperBound) {
        this.upperBound = upperBound;
    }

    public Short getMidValue() {
        return midValue;
    }

    public void setTolerance(Short tolerance) {
        this.tolerance = tolerance;
    }

    public Short getLowerBound() {
        return lowerBound;
    }

    public void setDeviation(Short deviation) {
        this.deviation = deviation;
    }

    public Short getUpperBound() {
        return upperBound;
    }

    public void setLimit(Short limit) {
        this.limit = limit;
    }

    public Short getTolerance() {
        return tolerance;
    }

    public void setOffset(Short offset) {
        this.offset = offset;
    }

    public Short getDeviation() {
        return deviation;
    }

    public void setDepth(Short depth) {
        this.depth = depth;
    }

    public Float getRatio() {
        return ratio;
    }

    public Short getLimit() {
        return limit;
    }

    public Short getOffset() {
        return offset;
    }

    public Float getScale() {
        return scale;
    }

    public Float getWeight() {
        return weight;
    }

    public Short getDepth() {
        return depth;
    }

}
