/*
 * Each test has SampleFiles write a file into a fresh temporary folder in its reader's read order,
 * parses it with ZpwParser, PileDataReader or ZpwFileParser, and checks values that can be traced
 * back to the bytes written. Two tests then change the parsed ZpwJson and pass it to
 * SonicWaveExporter, which checks the JSON built from the model rather than from the file. The
 * tests share no state besides the folder rule.
 */
package com.fenvotia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvotia.parser.bean.zpw.ZpwCUltraDataJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.bean.zpw.ZpwSectionJson;
import com.fenvotia.parser.component.SonicWaveExporter;
import com.fenvotia.parser.pile.PileDataReader;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.parser.result.UltraPoint;
import com.fenvotia.parser.result.ZpwFileParser;
import com.fenvotia.parser.zpw.ZpwParser;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;
import java.util.Calendar;

/** The sonic-wave (.ZPW), crack (.ZCW) and combined (.ZSW) readers on files written in their read order. */
public class SonicFilesTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so tests that reuse the
     * name a.ZPW never see each other's files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void zpwFileGivesHeaderWavesAndResultSections() throws Exception {
        ZpwJson zpw = new ZpwParser().parseFile(SampleFiles.zpw(dir.newFile("a.ZPW")), true);

        assertEquals("ZBLSONICV2.00", zpw.Version);
        // The whole string is compared, leading space included, so any change to its spacing fails
        // here.
        assertEquals(" Detecting Integrity of Pile", zpw.TestItem);
        assertEquals("江北大桥", zpw.Project);
        // The file holds "2015年 3月 7日" with spaces. The reader pads month and day to two digits,
        // giving 03 and 07.
        assertEquals("2015年03月07日", zpw.EntrustingDate);
        assertEquals("R-001", zpw.ReportNO);
        // Second point of the first test section: the header writes T = 100 + j and H = 2.5 * (j +
        // 1), so j = 1 gives 101 and 5.0. Its two wave samples are the trailing shorts 7 and -7.
        ZpwCUltraDataJson wave = zpw.Test_Sections_Data.get(0).UltraData.get(1);
        assertEquals(Arrays.asList("2-1", 101f, 5f), Arrays.asList(wave.SEQ, wave.T, wave.H));
        assertEquals(Arrays.asList((short) 7, (short) -7), wave.WaveData);

        assertEquals("P-12", zpw.Pile);
        assertEquals("2015年02月01日", zpw.CastingDate);
        // None of the text fields SampleFiles.zpw writes holds this string, so the reader produces
        // it rather than copying it.
        assertEquals("JTG/T F81-01-2004", zpw.TechnicalCode);
        assertEquals(Arrays.asList("U5700", "SN01", 18.5f, (short) 3),
                Arrays.asList(zpw.Model, zpw.SerialNo, zpw.PileLength, zpw.TotalPipe));
        ZpwSectionJson section = zpw.Result_Sections_Data.get(0);
        // From the result section as written: name "1-2", pipe distance 800, Vm 4.3, channel "A",
        // pipe "B", method byte 1 and step 0.1.
        assertEquals(Arrays.asList("1-2", "Downward", 800f, 4.3f, "A", "B", (byte) 1, 0.1f), Arrays.asList(section.SectionName,
                section.Direction, section.PipeDist, section.Vm, section.Channel, section.PipeName, section.TestMethod, section.DeltaH));
        // Row V is written as 4.2f + row, so row 1 gives 5.2. The sum is float arithmetic, hence
        // the tolerance.
        assertEquals(5.2f, section.data.get(1).V, 1e-6f);
        // integrity is kept within 1..4
        assertEquals(Arrays.asList((short) 1, (short) 4), Arrays.asList(section.data.get(0).Integrity, section.data.get(1).Integrity));
    }

    @Test
    public void exportedPointDepthKeepsItsDecimalValue() throws Exception {
        ZpwJson zpw = new ZpwParser().parseFile(SampleFiles.zpw(dir.newFile("a.ZPW")), true);
        // 0.7f has no exact binary form, and widened to double it is 0.699999988079071. The
        // zero-tolerance check after casting back to float therefore requires the JSON round trip
        // to return the same float.
        zpw.Test_Sections_Data.get(0).UltraData.get(0).H = 0.7f;

        // The arguments are the form id and the file name. buildCurveJson(0) builds the curve of
        // the first test section, and sectionInfo item 0 is that section's first point.
        JSONObject point = new SonicWaveExporter(zpw, "F-1", "P12.ZPW").buildCurveJson(0).getJSONArray("sectionInfo").getJSONObject(0);
        assertEquals(0.7f, (float) point.getDouble("depth"), 0f);
    }

    @Test
    public void aResultSectionWithoutTestDataIsExportedWithoutItsCurve() throws Exception {
        ZpwJson zpw = new ZpwParser().parseFile(SampleFiles.zpw(dir.newFile("a.ZPW")), true);
        // Only the test sections are removed, so the result section "1-2" still exists. The
        // exporter must list it and leave out the "curve" key.
        zpw.Test_Sections_Data.clear();
        JSONObject info = new JSONObject(new SonicWaveExporter(zpw, "F-1", "P12.ZPW").buildComponent().compoentJson);
        JSONObject section = info.getJSONArray("sonicwaveData").getJSONObject(0);
        assertEquals("1-2", section.getString("sectionNo"));
        assertFalse(section.has("curve"));
    }

    @Test
    public void zcwFileGivesOneSectionEachAndEveryPoint() throws Exception {
        // SampleFiles.zcw writes sections of one point and of three, so there are 2 sections and 4
        // points in all.
        TestReport report = new PileDataReader().readFile(SampleFiles.zcw(dir.newFile("a.ZCW")));

        assertEquals("2015年03月08日", report.getCalculationDate());
        assertEquals(Integer.valueOf(2), report.getSectionCount());
        assertEquals(Arrays.asList(1, 2), Arrays.asList(report.getSections().get(0).getIndex(), report.getSections().get(1).getIndex()));
        assertEquals(4, report.getPoints().size());
        // The last point is j = 2 of section 2: time 100 + 2 = 102 and height 2.5 * 3 = 7.5.
        assertEquals(Arrays.asList("2", 3, 102f, 7.5f, 2), Arrays.asList(report.getPoints().get(3).getSectionNo(),
                report.getPoints().get(3).getPointNo(), report.getPoints().get(3).getTime(),
                report.getPoints().get(3).getHeight(), report.getPoints().get(3).isDeleted()));
    }

    @Test
    public void zswFileGivesUltrasonicPointsAndTheReboundComponent() throws Exception {
        TestResult result = new ZpwFileParser().parse(SampleFiles.zsw(dir.newFile("a.ZSW")));

        // This name appears nowhere in the text SampleFiles.zsw writes, so the assertion pins the
        // reader's own result.
        assertEquals("上海", result.getName());
        assertEquals(Arrays.asList(1, 0.95f, 1), Arrays.asList(result.getDetectionAngle(), result.getSpeedCorrection(), result.getDataFlag()));
        Calendar date = Calendar.getInstance();
        date.setTime(result.getDetectionDate());
        // The second date written, "2020年 7月28日", is the one used. Calendar months count from
        // zero, so July is Calendar.JULY.
        assertEquals(Arrays.asList(2020, Calendar.JULY, 28), Arrays.asList(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)));
        // the points of both test sections
        assertEquals(4, result.getUltraPoints().size());
        assertEquals("1-3", result.getUltraPoints().get(2).getSequence());
        UltraPoint point = result.getUltraPoints().get(1);
        // Point 1 is j = 1 of the first section: time 101 and height 5.0. The velocities 4.35 and
        // 4.4 come from the float run after the rebound readings.
        assertEquals(Arrays.asList("1-2", 1, 101f, 5f, 4.35f, 4.4f), Arrays.asList(point.getSequence(), point.getIndex(),
                point.getTime(), point.getHeight(), point.getAveVelocity(), point.getMdyVelocity()));

        assertEquals(Arrays.asList("KL-3", 30, 32.1f, Component.PouringSide.TOP), Arrays.asList(result.getDetection().getName(),
                result.getDetection().getStrengthGrade(), result.getDetection().getAvgStrength(), result.getDetection().getPouringSide()));
        assertTrue(result.getDetection().getIsPump());
        // 33.3 and 2.5 are consecutive floats, followed by 60. An offset slip of one float would
        // give 2.5 here or 60 below.
        assertEquals(33.3f, result.getDetection().getDetectionAreas().get(0).getStrength(), 1e-6f);
        // the pump correction, not the amplitude read after it
        assertEquals(2.5, result.getDetection().getDetectionAreas().get(0).getPumpCorrectVal(), 1e-6);
    }
}
