/*
 * Runs the HT, R82 and crack-width BMP parsers on SampleFiles samples in a temporary folder and
 * checks the fields each one decodes. The HT test covers the component header, its date, its
 * strength figures, and the rebound and carbonation values of each area. The R82 test covers the
 * code, two counters and the value list. The BMP test covers the crack ends, the factor and the
 * width.
 */
package com.fenvotia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvotia.parser.crackwidth.CrackWidthInfo;
import com.fenvotia.parser.crackwidth.CrackWidthParser;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.rebound.DetectionArea;
import com.fenvotia.parser.rebound.HtParser;
import com.fenvotia.parser.record.FileParser;
import com.fenvotia.parser.record.ParseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rebound hammer (.HT), .R82 and crack-width photo (.BMP) readers on files written in their read order. */
public class HammerAndCrackFilesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void htFileGivesTheComponentWithItsAreas() throws Exception {
        Component c = new HtParser().parseFile(SampleFiles.ht(dir.newFile("a.ht")));

        assertEquals("S12345", c.getName());
        assertEquals("0000000A42", c.getNo());
        Calendar date = Calendar.getInstance();
        date.setTime(c.getDetectionDate());
        // Calendar months count from zero, hence MAY rather than 5, and the fields are read in the
        // default time zone.
        assertEquals(Arrays.asList(2023, Calendar.MAY, 15, 9, 30), Arrays.asList(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)));
        assertEquals(Component.PouringSide.TOP, c.getPouringSide());
        assertEquals(Integer.valueOf(30), c.getDetectionAngle());
        assertTrue(c.getIsPump());
        assertEquals(Integer.valueOf(35), c.getStrengthGrade());
        assertEquals(Arrays.asList(25.3f, 30.1f, 1.25f, 28.0f),
                Arrays.asList(c.getMinStrength(), c.getAvgStrength(), c.getStandardDeviation(), c.getCalcStrength()));

        List<DetectionArea> areas = c.getDetectionAreas();
        assertEquals(2, areas.size());
        // Each area is expected to keep exactly 16 rebound values.
        assertEquals(16, areas.get(0).getReboundVals().size());
        assertEquals(Integer.valueOf(45), areas.get(0).getReboundVals().get(15));
        assertEquals(Arrays.asList(1.0f, 1.2f, 1.4f), areas.get(1).getSrcCarbonizeLens());
        // the short area keeps its 16 raw values, padding included
        assertEquals(Integer.valueOf(0), areas.get(1).getReboundVals().get(15));
    }

    @Test
    public void r82FileGivesItsCodeAndValuesUpToTheEndMark() throws Exception {
        ParseResult r = new FileParser().parse(SampleFiles.r82(dir.newFile("a.R82")));

        assertEquals("R8", r.getCode());
        assertEquals(Integer.valueOf(3), r.getFirst());
        assertEquals(Integer.valueOf(5), r.getSecond());
        // The list holds exactly three items, ending before the end mark, and the -2 shows the
        // values are read as signed.
        assertEquals(Arrays.asList(10, 20, -2), r.getValues().getItems());
    }

    @Test
    public void bmpFileGivesTheWidthAndEndsHiddenInTheBlueLowBits() throws Exception {
        CrackWidthInfo info = new CrackWidthParser().parse("crack.bmp", SampleFiles.bmp(dir.newFile("crack.bmp")));

        assertEquals("crack", info.getName());
        assertEquals(Arrays.asList(300, 201, 500, 400, 200),
                Arrays.asList(info.getStartX(), info.getStartY(), info.getEndX(), info.getEndY(), info.getFactor()));
        // The width is a float, so it is compared within 1e-6 rather than exactly.
        assertEquals(0.3f, info.getWidth(), 1e-6f);
    }
}
