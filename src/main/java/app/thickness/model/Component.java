/*
 * Mutable record of one measured component, built by ReportParser.buildComponent from a single
 * loaded entry and collected in ThicknessReport. It carries identity fields, kind, measuring mode,
 * validity, two dates, the sections with their cells, and one ComponentUnit per side. Setters
 * store the given objects and lists by reference, so later changes by the caller show through the
 * getters.
 */
package app.thickness.model;

import app.inspection.ComponentKind;
import app.inspection.ComponentValidity;

import java.util.Date;
import java.util.List;

public class Component {
    private String name;
    private String code;
    private ComponentKind type;
    /**
     * Both dates are set through ReportParser.parseDate, which yields the current time when the
     * text does not match its pattern; an exception escaping it leaves the field null.
     */
    private Date manufactureDate, inspectDate;
    /**
     * VALID only when the entry's channel is 1, and INVALID for any other value.
     */
    private ComponentValidity validity;
    /**
     * May be JGJ even when the entry gives NORMAL, because buildComponent switches it when more
     * than one segment is present.
     */
    private MeasureMode mode;
    /**
     * Both are first taken from the entry and then replaced by the quotient of a unit's upperBound
     * over its lowerBound: the X unit for componentNo and the Y unit for segmentCount. Sections
     * are built from the first segmentCount.
     */
    private Integer segmentCount, componentNo;
    private List<ComponentUnit> units;
    private List<Section> sections;
    private Short minThick, maxThick;
    private Float lowerFactor, upperFactor;
    private Integer startPos, endPos;

    public String getName() {
        return name;
    }

    public void setValidity(ComponentValidity validity) {
        this.validity = validity;
    }

    public void setMode(MeasureMode mode) {
        this.mode = mode;
    }

    public void setType(ComponentKind type) {
        this.type = type;
    }

    public void setLowerFactor(Float lowerFactor) {
        this.lowerFactor = lowerFactor;
    }

    public void setComponentNo(Integer componentNo) {
        this.componentNo = componentNo;
    }

    public void setMinThick(Short minThick) {
        this.minThick = minThick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setManufactureDate(Date manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public void setUnits(List<ComponentUnit> units) {
        this.units = units;
    }

    public String getCode() {
        return code;
    }

    public void setUpperFactor(Float upperFactor) {
        this.upperFactor = upperFactor;
    }

    public void setSegmentCount(Integer segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setMaxThick(Short maxThick) {
        this.maxThick = maxThick;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInspectDate(Date inspectDate) {
        this.inspectDate = inspectDate;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public ComponentKind getType() {
        return type;
    }

    public void setStartPos(Integer startPos) {
        this.startPos = startPos;
    }

    public Date getManufactureDate() {
        return manufactureDate;
    }

    public void setEndPos(Integer endPos) {
        this.endPos = endPos;
    }

    public Date getInspectDate() {
        return inspectDate;
    }

    public ComponentValidity getValidity() {
        return validity;
    }

    public MeasureMode getMode() {
        return mode;
    }

    public Integer getComponentNo() {
        return componentNo;
    }

    public Integer getSegmentCount() {
        return segmentCount;
    }

    public List<ComponentUnit> getUnits() {
        return units;
    }

    public List<Section> getSections() {
        return sections;
    }

    public Short getMinThick() {
        return minThick;
    }

    public Short getMaxThick() {
        return maxThick;
    }

    public Float getLowerFactor() {
        return lowerFactor;
    }

    public Float getUpperFactor() {
        return upperFactor;
    }

    public Integer getStartPos() {
        return startPos;
    }

    public Integer getEndPos() {
        return endPos;
    }

}
