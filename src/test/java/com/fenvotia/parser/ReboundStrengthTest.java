package com.fenvotia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fenvotia.parser.curve.CalculationRunner;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.rebound.DetectionArea;
import com.fenvotia.parser.rebound.HtParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * Rebound strength from an .HT file and the default rule (assets/全国规程.json, JGJ/T 23-2011):
 * the mean of the middle ten readings, the angle and pouring-face corrections read off the rule's
 * tables, then f = 0.025 R^2.0108 x 10^(-0.0358 dm), each step to 0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ReboundStrengthTest {
    private static final String RULE = "全国规程";
    private static final int SIDE = 0, TOP = 1, UP_90 = 0, UP_60 = 1, DOWN_90 = 8;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Three low and three high readings that drop out, around ten that average base + k / 10. */
    private static int[] readings(int base, int k) {
        int[] v = new int[16];
        for (int i = 0; i < 16; i++) {
            v[i] = i < 3 ? base - 8 : i >= 13 ? base + 9 : i >= 13 - k ? base + 1 : base;
        }
        return v;
    }

    private Component parse(int face, int angle, int[]... areas) throws Exception {
        FieldWriter w = new FieldWriter().zeros(32).sBE(2023).b(4, 15, 9, 30, 0)
                .b(0, 16, face, angle, 0).zeros(36).b(6, areas.length)
                .sBE(253, 301, 125, 280).zeros(240);                // the instrument's own results
        for (int[] area : areas) w.b(area);
        return new HtParser().parseFile(w.to(dir.newFile()));
    }

    private static void calculate(Component c, String rule) throws Exception {
        CalculationRunner.getInstance().calculate(RuntimeEnvironment.getApplication(), c, rule);
    }

    @Test
    public void htComponentGetsAreaAndComponentStrengthsFromTheNationalCurve() throws Exception {
        Component c = parse(TOP, DOWN_90, readings(30, 2), readings(32, 4), readings(34, 1),
                readings(35, 7), readings(36, 2), readings(37, 6), readings(38, 3), readings(40, 2),
                readings(41, 8), readings(44, 4));
        calculate(c, RULE);

        // Rm 30.2; -90°: 3.5 - 0.05 * 0.2 = 3.49 -> 3.5, R 33.7; top face: 1.5 - 0.1 * 3.7 = 1.13
        // -> 1.1, R 34.8; f = 0.025 * 34.8^2.0108 = 31.46 -> 31.5
        DetectionArea first = c.getDetectionAreas().get(0);
        assertEquals(Arrays.asList(30.2f, 3.5f, 1.1f, 31.5f), Arrays.asList(first.getAvgReboundVal(),
                first.getAngleCorrectVal(), first.getPouringSideCorrectVal(), first.getStrength()));
        // Rm 44.4; 3.0 - 0.05 * 4.4 = 2.78 -> 2.8, R 47.2 (no top-face correction above 45);
        // f = 0.025 * 47.2^2.0108 = 58.06 -> 58.1
        DetectionArea last = c.getDetectionAreas().get(9);
        assertEquals(Arrays.asList(44.4f, 2.8f, 0f, 58.1f), Arrays.asList(last.getAvgReboundVal(),
                last.getAngleCorrectVal(), last.getPouringSideCorrectVal(), last.getStrength()));
        // The ten strengths 31.5 35.0 37.9 40.6 41.6 44.0 45.5 49.0 52.0 58.1: mean 43.52 -> 43.5,
        // s = sqrt((sum f^2 - 10 * 43.52^2) / 9) = 8.02; ten areas: 43.5 - 1.645 * 8.02 = 30.3
        assertEquals(Arrays.asList(31.5f, 43.5f, 8.02f, 30.3f), Arrays.asList(c.getMinStrength(),
                c.getAvgStrength(), c.getStandardDeviation(), c.getCalcStrength()));
    }

    @Test
    public void tenEqualAreasGiveDeviationZero() throws Exception {
        // ten areas of 40.6 MPa (the fourth area above): s = 0, estimate 40.6 - 1.645 * 0 = 40.6
        int[][] areas = new int[10][];
        Arrays.fill(areas, readings(35, 7));
        Component c = parse(TOP, DOWN_90, areas);
        calculate(c, RULE);
        assertEquals(Arrays.asList(40.6f, 40.6f, 0f, 40.6f), Arrays.asList(c.getMinStrength(),
                c.getAvgStrength(), c.getStandardDeviation(), c.getCalcStrength()));
    }

    @Test
    public void angleCodeZeroIsNinetyDegreesUp() throws Exception {
        Component c = parse(SIDE, UP_90, readings(40, 2));
        calculate(c, RULE);
        // Rm 40.2; 90° up: -4.0 + 0.05 * 0.2 = -3.99 -> -4.0, R 36.2; f = 0.025 * 36.2^2.0108 = 34.06 -> 34.1
        DetectionArea area = c.getDetectionAreas().get(0);
        assertEquals(Arrays.asList(90, -4.0f, 34.1f),
                Arrays.asList(c.getDetectionAngle(), area.getAngleCorrectVal(), area.getStrength()));
    }

    @Test
    public void unknownRuleNameFailsAndLeavesTheInstrumentResults() throws Exception {
        Component c = parse(SIDE, UP_60, readings(40, 2));
        try {
            calculate(c, "no-such-rule");
            fail();
        } catch (FileNotFoundException expected) {
            // the asset no-such-rule.json is not there
        }
        assertEquals(Arrays.asList(25.3f, 30.1f, 1.25f, 28.0f), Arrays.asList(c.getMinStrength(),
                c.getAvgStrength(), c.getStandardDeviation(), c.getCalcStrength()));
        assertNull(c.getDetectionAreas().get(0).getStrength());
    }

    @Test
    public void carbonationFewAreasAndStrengthUnderTenFollowTheRule() throws Exception {
        // Side face, 60° up. Rm 40.2 -> -3.5 -> R 36.7, depth 2.0: 0.025 * 36.7^2.0108 * 10^(-0.0716)
        // = 29.7. Rm 45.4 -> -3.23 -> R 42.2, depth 7.0 taken as 6.0: 28.3.
        Component c = parse(SIDE, UP_60, readings(40, 2), readings(45, 4));
        c.getDetectionAreas().get(0).setCarbonizeLen(2.0f);
        c.getDetectionAreas().get(1).setCarbonizeLen(7.0f);
        calculate(c, RULE);
        assertEquals(Arrays.asList(29.7f, 28.3f), Arrays.asList(c.getDetectionAreas().get(0).getStrength(),
                c.getDetectionAreas().get(1).getStrength()));
        // fewer than ten areas: the estimate is the minimum; mean and deviation are kept
        assertEquals(Arrays.asList(28.3f, 29.0f, 0.99f, 28.3f), Arrays.asList(c.getMinStrength(),
                c.getAvgStrength(), c.getStandardDeviation(), c.getCalcStrength()));

        // Rm 20.0 -> -5.0 -> R 15.0: 5.8 MPa, under the curve's 10.0, marks the component -10
        int[] low = new int[16];
        Arrays.fill(low, 20);
        c = parse(SIDE, UP_60, readings(40, 2), low);
        calculate(c, RULE);
        assertEquals(Arrays.asList(-10f, null, null, -10f), Arrays.asList(c.getMinStrength(),
                c.getAvgStrength(), c.getStandardDeviation(), c.getCalcStrength()));
    }
}
