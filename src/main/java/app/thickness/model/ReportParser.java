/*
 * Turns one rebar data file into a ThicknessReport: parse loads it with RebarLoader, copies
 * thickness limits and the header, keeps the raw entry list, and builds one Component per entry in
 * list order. buildComponent uses buildSections for the section and cell tree, buildUnit for the X
 * and Y units, and parseDate for the two date texts.
 */
package app.thickness.model;

import app.inspection.ComponentKind;
import app.inspection.ComponentValidity;
import app.bytes.NullableMath;
import app.rebar.RebarBar;
import app.rebar.RebarDetail;
import app.rebar.RebarHeader;
import app.rebar.RebarJoint;
import app.rebar.RebarLoader;
import app.rebar.RebarModel;
import app.rebar.RebarSection;
import app.rebar.ToneData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportParser {
    public static void main(String[] args) {
    }

    private Component buildComponent(String user, ToneData unitInfo) {
        Component component = new Component();
        ComponentUnit xUnit = null, yUnit = null;
        component.setName(unitInfo.displayName);
        component.setCode(unitInfo.name);
        // This value is provisional; it is replaced at the end from the X unit's bounds.
        component.setComponentNo(Integer.valueOf(unitInfo.pitch));
        component.setType(ComponentKind.valueOf(Integer.valueOf(unitInfo.category)));
        component.setMode(MeasureMode.valueOf(Integer.valueOf(unitInfo.layer)));
        // Defaults to 1 when sustainIndex is -1, and 0 is also mapped to 1. For example,
        // sustainIndex 3 gives 3 segments and turns a NORMAL mode into JGJ.
        Integer segmentCount = 1;
        if (-1 != unitInfo.sustainIndex) {
            segmentCount = (int) unitInfo.sustainIndex;
            segmentCount = 0 == segmentCount.intValue() ? 1 : segmentCount;
            if (MeasureMode.NORMAL.equals(component.getMode()) && segmentCount.intValue() > 1) {
                component.setMode(MeasureMode.JGJ);
            }
        }
        component.setSegmentCount(segmentCount);
        component.setValidity(1 == unitInfo.channel ? ComponentValidity.VALID
                : ComponentValidity.INVALID);
        // parseDate already falls back to the current time, so these empty catches only matter if
        // something else throws.
        try {
            component.setInspectDate(parseDate(unitInfo.caption));
        } catch (Exception e) {
        }
        try {
            component.setManufactureDate(parseDate(unitInfo.shortName));
        } catch (Exception e) {
        }

        // Uses the segment count computed above, before it is replaced below.
        component.setSections(buildSections(unitInfo.frames, segmentCount));

        List<ComponentUnit> componentUnits = new ArrayList<>();
        // The unit list always holds the X unit from volumeEnvelope first and the Y unit from
        // pitchEnvelope second.
        xUnit = buildUnit(unitInfo.volumeEnvelope);
        xUnit.setSide(Side.X);
        componentUnits.add(xUnit);
        yUnit = buildUnit(unitInfo.pitchEnvelope);
        yUnit.setSide(Side.Y);
        componentUnits.add(yUnit);
        component.setUnits(componentUnits);

        // Overwrites componentNo and segmentCount with upperBound divided by lowerBound of the X
        // and Y unit respectively; a null bound is passed on as null.
        component.setComponentNo(NullableMath
                .divide(null == xUnit.getUpperBound() ? null : xUnit.getUpperBound().intValue(),
                        null == xUnit.getLowerBound() ? null : xUnit.getLowerBound().intValue()));
        component.setSegmentCount(NullableMath
                .divide(null == yUnit.getUpperBound() ? null : yUnit.getUpperBound().intValue(),
                        null == yUnit.getLowerBound() ? null : yUnit.getLowerBound().intValue()));

        return component;
    }

    /**
     * Copies one detail record field by field. flags is narrowed to short first, so a value
     * outside the short range keeps only its low 16 bits.
     */
    private ComponentUnit buildUnit(RebarDetail rebarDetail) {
        ComponentUnit unit = new ComponentUnit();
        unit.setMinValue(Short.valueOf(rebarDetail.seqA));
        unit.setMaxValue(Short.valueOf(rebarDetail.groupId));
        unit.setMidValue(Short.valueOf(rebarDetail.rowIndex));
        unit.setDepth(Short.valueOf(rebarDetail.count));
        unit.setLowerBound(Short.valueOf((short) rebarDetail.flags));
        unit.setUpperBound(Short.valueOf(rebarDetail.depth));
        unit.setTolerance(Short.valueOf(rebarDetail.cover));
        unit.setDeviation(Short.valueOf(rebarDetail.spacing));

        unit.setRatio(Float.valueOf(rebarDetail.weight));
        unit.setWeight(Float.valueOf(rebarDetail.ratio));
        return unit;
    }

    /**
     * The pattern is year, month and day followed by the characters 年, 月 and 日. On failure it
     * prints the stack trace and returns the current time rather than null.
     */
    private Date parseDate(String caption) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日").parse(caption);
        } catch (Exception e) {
            e.printStackTrace();
            return new Date();
        }
    }

    /**
     * Builds one Section per RebarSection, in order, with one Cell per bar. An empty label becomes
     * the name X, and an unknown mode gives side X.
     */
    private List<Section> buildSections(ArrayList<RebarSection> as, Integer segmentCount) {
        List<Section> sections = new ArrayList<>();
        Section section = null;
        Cell cell = null;
        for (int i = 0; i < as.size(); i++) {
            section = new Section();
            RebarSection frameInfo = as.get(i);
            section.setName("".equals(frameInfo.label) ? "X" : frameInfo.label);
            section.setSide(Side.valueOf(Integer.valueOf(frameInfo.mode)));

            List<Cell> cells = new ArrayList<>();
            ArrayList<RebarBar> items = frameInfo.bars;

            for (int j = 0; j < items.size(); j++) {
                RebarBar item = items.get(j);
                cell = new Cell();
                cell.setIndex(Integer.valueOf(j));
                cell.setFromValue(Integer.valueOf(item.groupId));
                cell.setStepValue(Integer.valueOf(item.sortKey));
                cell.setToValue(Integer.valueOf(item.diameter));
                // The label is name-row, plus -column when segmentCount is over 1, with row =
                // index / segmentCount + 1 and column = index % segmentCount + 1. With name A and
                // 3 segments, index 4 gives A-2-2; with 1 segment it gives A-5. A zero
                // segmentCount would throw ArithmeticException, which buildComponent avoids by
                // mapping 0 to 1.
                cell.setLabel(section.getName() + "-" + (cell.getIndex() / segmentCount + 1)
                        + (segmentCount > 1 ? "-" + (cell.getIndex() % segmentCount + 1) : ""));
                // The joint list is rebuilt for each bar and assigned to the section, so the
                // section ends up with the copy made for the last bar.
                List<JointPoint> allPoints = new ArrayList<>();
                ArrayList<RebarJoint> coordItems = frameInfo.joints;
                for (int k = 0; k < coordItems.size(); k++) {
                    RebarJoint coordItem = coordItems.get(k);
                    JointPoint point = new JointPoint();
                    point.setIndex(Integer.valueOf(coordItem.index));
                    point.setPositionA(Integer.valueOf(coordItem.positionA));
                    point.setPositionB(Integer.valueOf(coordItem.positionB));
                    allPoints.add(point);
                    // Integer.equals compares values; if several joints share the cell's stepValue
                    // as positionA, the last one's positionB is kept.
                    if (cell.getStepValue().equals(point.getPositionA())) {
                        cell.setMatchedValue(point.getPositionB());
                    }
                }
                section.setPoints(allPoints);
                cells.add(cell);
            }
            section.setCells(cells);
            sections.add(section);
        }
        return sections;
    }

    /**
     * Stores the header's startIndex as pMaxYThick and its endIndex as pMinYThick, then puts a
     * {min, max} pair into the report's limit map for each kind code from 0 to 9.
     */
    private void fillThicknessLimits(ThicknessReport report, RebarHeader mCZrComInfo) {
        //判定结果,厚度上下限
        report.setpMaxYThick(mCZrComInfo.startIndex);
        report.setpMinYThick(mCZrComInfo.endIndex);

        short pMinXTHicks[] = new short[10];
        short pMaxXTHicks[] = new short[10];
        ComponentKind kind = null;
        for (int i = 0; i < pMinXTHicks.length; i++) {
            kind = ComponentKind.valueOf(Integer.valueOf(i));
            Short[] limit = new Short[]{pMinXTHicks[i], pMaxXTHicks[i]};
            report.getThickDeviationLimit().put(kind, limit);
        }
    }

    public ThicknessReport parse(File file) {
        return parse(null, file);
    }

    public ThicknessReport parse(String user, File file) {
        ThicknessReport report = new ThicknessReport();
        RebarModel model = new RebarLoader().load(file.getAbsolutePath());
        fillThicknessLimits(report, model.header);
        report.setCZrComInfo(model.header);

        List<Component> components = new ArrayList<>();
        Component component = null;
        ToneData unitInfo = null;
        List<ToneData> toneDatas = model.entries;
        report.setZrUnitInfos(toneDatas);
        for (int i = 0; i < toneDatas.size(); i++) {
            unitInfo = toneDatas.get(i);
            component = buildComponent(user, unitInfo);
            components.add(component);
        }
        report.setComponents(components);

        return report;
    }
}
