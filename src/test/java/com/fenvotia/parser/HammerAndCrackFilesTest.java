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

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rebound hammer (.HT), .R82 and crack-width photo (.BMP) readers on files written in their read order. */
public class HammerAndCrackFilesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void htFileGivesTheComponentWithItsAreas() throws Exception {
        FieldWriter w = new FieldWriter().zeros(5).b(0x28, 1, 2, 3, 4, 5)   // name, two digits a byte
                .zeros(11).b(0, 0, 0, 0, 0, 0, 0, 0, 4, 2)                  // number
                .sBE(2023).b(4, 15, 9, 30, 0)                               // year, month 0-11, day, time
                .b(0, 16, 1, 3, 1)                                          // record length, top face, 30°, pumped
                .zeros(36).b(6, 3)                                          // grade C35, three areas
                .sBE(253, 301, 125, 280)                                    // min, avg, sd, strength
                .sBE(150, 200, 250, 100, 120, 140).zeros(228);              // carbonation depths
        for (int i = 30; i < 46; i++) w.b(i);
        w.b(40, 41, 42, 43, 44, 45, 46, 47, 48, 49).zeros(6);              // ends early: the last area read
        w.zeros(16);
        Component c = new HtParser().parseFile(w.to(dir.newFile("a.ht")));

        assertEquals("S12345", c.getName());
        assertEquals("0000000042", c.getNo());
        Calendar date = Calendar.getInstance();
        date.setTime(c.getDetectionDate());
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
        assertEquals(16, areas.get(0).getReboundVals().size());
        assertEquals(Integer.valueOf(45), areas.get(0).getReboundVals().get(15));
        assertEquals(Arrays.asList(1.0f, 1.2f, 1.4f), areas.get(1).getSrcCarbonizeLens());
        // the short area keeps its 16 raw values, padding included
        assertEquals(Integer.valueOf(0), areas.get(1).getReboundVals().get(15));
    }

    @Test
    public void r82FileGivesItsCodeAndValuesUpToTheEndMark() throws Exception {
        File file = new FieldWriter().b(0xFA, 0xFA, 0, 0, 40).t(6, "").t(4, "").zeros(2)
                .t(2, "R8").b(3, 5, 3, 0).sBE(10, 20, -2, 0x7F7F, 99).zeros(4).to(dir.newFile("a.R82"));
        ParseResult r = new FileParser().parse(file);

        assertEquals("R8", r.getCode());
        assertEquals(Integer.valueOf(3), r.getFirst());
        assertEquals(Integer.valueOf(5), r.getSecond());
        assertEquals(Arrays.asList(10, 20, -2), r.getValues().getItems());
    }

    @Test
    public void bmpFileGivesTheWidthAndEndsHiddenInTheBlueLowBits() throws Exception {
        int[] fields = {300, 201, 500, 400, 1500, 200};   // start x, y, end x, y, distance, factor
        FieldWriter w = new FieldWriter().t(2, "BM").zeros(16).s(10, 0, 10, 0).zeros(28);
        for (int p = 0; p < 100; p++) {
            int bit = p < 96 ? (fields[p / 16] >> (p % 16)) & 1 : 0;
            w.b(0xFE | bit, 0x80, 0x80);
            if (p % 10 == 9) w.zeros(2);   // rows of 10 pixels are padded to 32 bytes
        }
        CrackWidthInfo info = new CrackWidthParser().parse("crack.bmp", w.to(dir.newFile("crack.bmp")));

        assertEquals("crack", info.getName());
        assertEquals(Arrays.asList(300, 201, 500, 400, 200),
                Arrays.asList(info.getStartX(), info.getStartY(), info.getEndX(), info.getEndY(), info.getFactor()));
        assertEquals(0.3f, info.getWidth(), 1e-6f);
    }
}
