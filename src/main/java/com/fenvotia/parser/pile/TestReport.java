/*
 * Result of PileDataReader.readFile, adding the converted sections, one flattened point list
 * across all sections, a section count and the two normalized date strings to DataJson.
 */
package com.fenvotia.parser.pile;

import com.fenvotia.model.DataJson;

import java.util.List;

public class TestReport extends DataJson {
    /**
     * Null until fillReport converts at least one section.
     */
    private List<TestSection> sections;
    private List<PointRecord> points;

    /**
     * Set separately from sections, so it can differ from sections.size(), e.g. when fillReport
     * fails to convert a section.
     */
    private Integer sectionCount;
    private String calculationDate;
    private String entrustingDate;


    public List<TestSection> getSections() {
        return sections;
    }

    public void setSectionCount(Integer sectionCount) {
        this.sectionCount = sectionCount;
    }

    public void setCalculationDate(String calculationDate) {
        this.calculationDate = calculationDate;
    }

    public void setSections(List<TestSection> sections) {
        this.sections = sections;
    }

    public List<PointRecord> getPoints() {
        return points;
    }

    public void setEntrustingDate(String entrustingDate) {
        this.entrustingDate = entrustingDate;
    }

    public void setPoints(List<PointRecord> points) {
        this.points = points;
    }

    public Integer getSectionCount() {
        return sectionCount;
    }

    public String getCalculationDate() {
        return calculationDate;
    }

    public String getEntrustingDate() {
        return entrustingDate;
    }
}
