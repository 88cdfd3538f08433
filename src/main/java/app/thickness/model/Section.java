/*
 * One section of a component, filled by ReportParser.buildSections from a RebarSection: a name, a
 * side, its cells in bar order and the joint points of that section.
 */
package app.thickness.model;

import java.util.List;

public class Section {
    private Integer sectionNo;
    private String name;
    private Side side;
    private Component component;
    /**
     * Every cell of the section is built against the same joint list; a section with no bars gets
     * no point list, so this stays null.
     */
    private List<JointPoint> points;
    private List<Cell> cells;

    public Integer getSectionNo() {
        return sectionNo;
    }

    public void setSide(Side side) {
        this.side = side;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public void setSectionNo(Integer sectionNo) {
        this.sectionNo = sectionNo;
    }

    public void setCells(List<Cell> cells) {
        this.cells = cells;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Component getComponent() {
        return component;
    }

    public void setPoints(List<JointPoint> points) {
        this.points = points;
    }

    public String getName() {
        return name;
    }

    public Side getSide() {
        return side;
    }

    public List<Cell> getCells() {
        return cells;
    }

    public List<JointPoint> getPoints() {
        return points;
    }

}
