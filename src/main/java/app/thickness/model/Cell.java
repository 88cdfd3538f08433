/*
 * Holds one cell of a section: its position in the section's bar list, a display label, three
 * values copied from a bar record, and one value looked up among the section's joints.
 * ReportParser.buildSections creates and fills each cell.
 */
package app.thickness.model;

public class Cell {
    private String label;
    /**
     * These are boxed Integers, so matchedValue stays null when no joint's positionA equals
     * stepValue.
     */
    private Integer index, fromValue, toValue, stepValue, matchedValue;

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

    public void setFromValue(Integer fromValue) {
        this.fromValue = fromValue;
    }

    public Integer getFromValue() {
        return fromValue;
    }

    public void setToValue(Integer toValue) {
        this.toValue = toValue;
    }

    public Integer getToValue() {
        return toValue;
    }

    public void setStepValue(Integer stepValue) {
        this.stepValue = stepValue;
    }

    public Integer getStepValue() {
        return stepValue;
    }

    public void setMatchedValue(Integer matchedValue) {
        this.matchedValue = matchedValue;
    }

    public Integer getMatchedValue() {
        return matchedValue;
    }

}
