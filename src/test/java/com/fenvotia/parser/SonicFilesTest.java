package com.fenvotia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvotia.parser.bean.zpw.ZpwCUltraDataJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.bean.zpw.ZpwSectionJson;
import com.fenvotia.parser.pile.PileDataReader;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.parser.result.UltraPoint;
import com.fenvotia.parser.result.ZpwFileParser;
import com.fenvotia.parser.zpw.ZpwParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;
import java.util.Calendar;

/** The sonic-wave (.ZPW), crack (.ZCW) and combined (.ZSW) readers on files written in their read order. */
public class SonicFilesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The header ZpwParser.readHeader reads: one test section per array of point names, two samples a point. */
    private static FieldWriter header(String version, String[]... sections) {
        FieldWriter w = new FieldWriter().t(20, version).s(0, sections.length)
                .t(100, "江北大桥").zeros(820).t(16, "2015年 3月 7日").t(16, "2015年 3月 8日")
                .zeros(50).t(20, "R-001").zeros(20).s(0, 0, 1).zeros(24);
        for (int i = 0; i < sections.length; i++) {
            w.s(i + 1).t(20, "1-2").s(sections[i].length, 0).f(250f).s(1024, 2).f(0.5f)
                    .s(0).f(0, 12.5f).s(0, 0).zeros(50);
            for (int j = 0; j < sections[i].length; j++) {
                w.t(8, sections[i][j]).f(100f + j, 0, 80f, 35f, 2.5f * (j + 1))
                        .s(0, j).zeros(46).s(0, 3, 0, 0, 0, 0, 0, 0, 0).zeros(8).s(7, -7);
            }
        }
        return w;
    }

    @Test
    public void zpwFileGivesHeaderWavesAndResultSections() throws Exception {
        FieldWriter w = header("ZBLSONICV2.00", new String[]{"1-1", "2-1"})
                .t(100, "P-12").s(1, 6).t(16, "2015年 2月 1日").t(16, "2015年 3月 1日").f(18.5f, 1.2f).s(3)
                .t(20, "U5700").t(20, "SN01").zeros(60).s(0, 0, 0, 3).zeros(28).s(1, 0, 0, 0).zeros(6)
                .s(1).t(20, "1-2").f(0.5f, 0, 0.25f).s(1).f(800f).s(2).f(18f).s(0).f(0, 0, 0, 0, 3.2f).s(0)
                .f(4.1f, 4f, 95f, 94f, 30f, 29f, 1f, 1f, 4.3f, 0.02f, 100f, 2f, 33f, 1.5f).s(1).f(0, 0, 0)
                .zeros(12).t(2, "A").t(2, "B").b(1).f(0.1f).zeros(37);
        for (int row = 0; row < 2; row++) {
            w.t(8, "1-1").f(0.5f, 100f, 98f, 4.2f + row).s(0).f(101f).s(0).f(35f).s(0).f(0.3f).s(0)
                    .s(0, 0).f(0).s(0, row * 7, 0).zeros(2).s(0);
        }
        ZpwJson zpw = new ZpwParser().parseFile(w.to(dir.newFile("a.ZPW")), true);

        assertEquals("ZBLSONICV2.00", zpw.Version);
        assertEquals(" Detecting Integrity of Pile", zpw.TestItem);
        assertEquals("江北大桥", zpw.Project);
        assertEquals("2015年03月07日", zpw.EntrustingDate);
        assertEquals("R-001", zpw.ReportNO);
        ZpwCUltraDataJson wave = zpw.Test_Sections_Data.get(0).UltraData.get(1);
        assertEquals(Arrays.asList("2-1", 101f, 5f), Arrays.asList(wave.SEQ, wave.T, wave.H));
        assertEquals(Arrays.asList((short) 7, (short) -7), wave.WaveData);

        assertEquals("P-12", zpw.Pile);
        assertEquals("2015年02月01日", zpw.CastingDate);
        assertEquals("JTG/T F81-01-2004", zpw.TechnicalCode);
        assertEquals(Arrays.asList("U5700", "SN01", 18.5f, (short) 3),
                Arrays.asList(zpw.Model, zpw.SerialNo, zpw.PileLength, zpw.TotalPipe));
        ZpwSectionJson section = zpw.Result_Sections_Data.get(0);
        assertEquals(Arrays.asList("1-2", "Downward", 800f, 4.3f, "A", "B", (byte) 1, 0.1f), Arrays.asList(section.SectionName,
                section.Direction, section.PipeDist, section.Vm, section.Channel, section.PipeName, section.TestMethod, section.DeltaH));
        assertEquals(5.2f, section.data.get(1).V, 1e-6f);
        // integrity is kept within 1..4
        assertEquals(Arrays.asList((short) 1, (short) 4), Arrays.asList(section.data.get(0).Integrity, section.data.get(1).Integrity));
    }

    @Test
    public void zcwFileGivesOneSectionEachAndEveryPoint() throws Exception {
        TestReport report = new PileDataReader().readFile(
                header("ZBLCRACKV1.00", new String[]{"1-1"}, new String[]{"1-2", "2-2", "3-2"}).to(dir.newFile("a.ZCW")));

        assertEquals("2015年03月08日", report.getCalculationDate());
        assertEquals(Integer.valueOf(2), report.getSectionCount());
        assertEquals(Arrays.asList(1, 2), Arrays.asList(report.getSections().get(0).getIndex(), report.getSections().get(1).getIndex()));
        assertEquals(4, report.getPoints().size());
        assertEquals(Arrays.asList("2", 3, 102f, 7.5f, 2), Arrays.asList(report.getPoints().get(3).getSectionNo(),
                report.getPoints().get(3).getPointNo(), report.getPoints().get(3).getTime(),
                report.getPoints().get(3).getHeight(), report.getPoints().get(3).isDeleted()));
    }

    @Test
    public void zswFileGivesUltrasonicPointsAndTheReboundComponent() throws Exception {
        FieldWriter w = header("ZBLSONICV2.10", new String[]{"1-1", "1-2"})
                .s(1).zeros(6).s(2).zeros(160)
                .zeros(4).t(20, "KL-3").s(30).t(16, "2020年 7月 1日").t(16, "2020年 7月28日").zeros(254)
                .s(1).f(0.95f).s(1).s(90, 1).s(0, 0).s(1).s(2, 3).zeros(50)
                .f(1.5f, 32.1f, 2.2f, 28.4f, 30f).zeros(50)
                .s(0).f(0).zeros(16).f(0).zeros(16).s(1).zeros(8).f(0)            // one area, five slots
                .s(36, 38, 40, 42, 36, 38, 40, 42, 36, 38, 40, 42, 36, 38, 40, 42)
                .f(1f, 4.35f, 0, 0, 4.4f, 39f, -1.2f, 0).zeros(4).f(33.3f, 0, 0, 31f, 0).zeros(16);
        TestResult result = new ZpwFileParser().parse(w.to(dir.newFile("a.ZSW")));

        assertEquals("上海", result.getName());
        assertEquals(Arrays.asList(1, 0.95f, 1), Arrays.asList(result.getDetectionAngle(), result.getSpeedCorrection(), result.getDataFlag()));
        Calendar date = Calendar.getInstance();
        date.setTime(result.getDetectionDate());
        assertEquals(Arrays.asList(2020, Calendar.JULY, 28), Arrays.asList(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)));
        assertEquals(2, result.getUltraPoints().size());
        UltraPoint point = result.getUltraPoints().get(1);
        assertEquals(Arrays.asList("1-2", 1, 101f, 5f, 4.35f, 4.4f), Arrays.asList(point.getSequence(), point.getIndex(),
                point.getTime(), point.getHeight(), point.getAveVelocity(), point.getMdyVelocity()));

        assertEquals(Arrays.asList("KL-3", 30, 32.1f, Component.PouringSide.TOP), Arrays.asList(result.getDetection().getName(),
                result.getDetection().getStrengthGrade(), result.getDetection().getAvgStrength(), result.getDetection().getPouringSide()));
        assertTrue(result.getDetection().getIsPump());
        assertEquals(33.3f, result.getDetection().getDetectionAreas().get(0).getStrength(), 1e-6f);
    }
}
