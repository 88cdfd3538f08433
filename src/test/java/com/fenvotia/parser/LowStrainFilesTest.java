/*
 * Tests the low-strain readers. ZitFileReader is run on a .ZIT sample and on .PTE tag-size-payload
 * streams built with the nested Records writer, and LowStrainBuilder's blow payload is read back.
 * The .PTE tests check header fields, the trace count with a group, and each trace after scaling,
 * mean removal and integration. The filter test sends a sum of three unit sines through each
 * WaveformProcessor filter kind and measures every tone with a single-bin Fourier sum to see which
 * ones pass.
 */
package com.fenvotia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvotia.parser.bean.zit.Flaw;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.parser.bean.zit.ZitPostDataJson;
import com.fenvotia.parser.component.LowStrainBuilder;
import com.fenvotia.parser.waveform.Recording;
import com.fenvotia.parser.waveform.Trace;
import com.fenvotia.parser.waveform.WaveformProcessor;
import com.fenvotia.parser.zit.ZitFileReader;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** The low-strain readers: a .ZIT file and a .PTE record stream written in their read order, and the trace filters. */
public class LowStrainFilesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void zitFileGivesHeaderBlowsAndFlaws() throws Exception {
        ZitJson zit = new ZitFileReader().readFile(SampleFiles.zit(dir.newFile("a.zit")), "P7.zit");

        assertEquals(Arrays.asList("P8WV3.00", "江北大桥", "P-7", "完整", "2015年03月07日", "2015年03月08日 9:5:7"),
                Arrays.asList(zit.Version, zit.ProjectName, zit.PileNo, zit.IntegrityEvaluation, zit.DateOfPileFormation, zit.TestDate));
        assertEquals(Arrays.asList("CFG piles", "External Trigger", "3kHz", "Acceleration", "中", "Band Pass", "是"),
                Arrays.asList(zit.PileType, zit.TriggerMode, zit.AnalogFilter, zit.SensorType, zit.TriggerLevel, zit.FilterType, zit.IntegralFlag));
        // P8WV3.00 keeps the stored gain; a positive blow count in the header is kept; grade 0 gives C20
        assertEquals(Arrays.asList((short) 100, (short) 5, (short) 20, 12f, 50f),
                Arrays.asList(zit.Gain, zit.BlowTimes, zit.ConGrad, zit.EstimatedPileLength, zit.SamplingInterval));
        // the empty (-1) flaw slot is read but dropped
        assertEquals(2, zit.FlawData.size());
        Flaw flaw = zit.FlawData.get(1);
        assertEquals(Arrays.asList((short) 2, 7f, (short) 3), Arrays.asList(flaw.FlawType, flaw.FlawPos, flaw.FlawGrade));

        // The source and processed blow lists are kept apart: the second source trace "2.0,4.0"
        // differs from the processed "7.0,8.0".
        assertEquals(2, zit.srcBlowData.size());
        ZitPostDataJson first = zit.srcBlowData.get(0).postdata;
        // a cursor of 10 reads as 0; samples are rounded to 5 decimals
        assertEquals(Arrays.asList((short) 2, 1.5f, (short) 0, 6.25f, (short) 2, 1f, (short) 3, 80f),
                Arrays.asList(first.SaveLen, first.CursorOfPileHead, first.CursorX, first.PileToe, first.Amplify, first.DispNap, first.ChnGain, first.MaxDataPercent));
        assertEquals("0.12346,-1.0", first.data2Str());
        assertEquals("2.0,4.0", zit.srcBlowData.get(1).postdata.data2Str());
        assertEquals("7.0,8.0", zit.BlowData.get(1).postdata.data2Str());
        assertEquals((short) 5, zit.BlowData.get(1).postdata.CursorX);
    }

    @Test
    public void blowPayloadSendsThePileTopAndBottomPositions() throws Exception {
        ZitJson zit = new ZitFileReader().readFile(SampleFiles.zit(dir.newFile("a.zit")), "P7.zit");
        // The payload of blow 0 comes as the compoentJson string and is parsed back into a
        // JSONObject to read its pile top and bottom.
        JSONObject blow = new JSONObject(new LowStrainBuilder(zit, "P7.ZIT", "F-1").buildLowStrainData(0).compoentJson);

        assertEquals(Arrays.asList(2.5, 8.5), Arrays.asList(blow.getDouble("PileTop"), blow.getDouble("PileBot")));
    }

    /** A little-endian record stream: tag, size and payload; text sizes count two-byte characters. */
    private static class Records {
        /**
         * Every record shares one 2048-byte little-endian buffer, so a stream longer than that
         * throws BufferOverflowException; to writes only up to the current position.
         */
        final ByteBuffer buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);

        Records text(int tag, String text) {
            buf.putShort((short) tag).putShort((short) text.length());
            // Each character is written as its low byte and then a zero, which is UTF-16LE only
            // for characters below 256. The size field counts characters, not bytes.
            for (char c : text.toCharArray()) buf.put((byte) c).put((byte) 0);
            return this;
        }

        Records d(int tag, double value) {
            // Numeric records carry their payload size in bytes: 8 for a double, 4 for an int.
            buf.putShort((short) tag).putShort((short) 8).putDouble(value);
            return this;
        }

        Records i(int tag, int value) {
            buf.putShort((short) tag).putShort((short) 4).putInt(value);
            return this;
        }

        /**
         * Writes bare shorts with no tag or size. The stream uses it for the six date shorts after
         * record 1283's head and for tag/size pairs with empty payloads.
         */
        Records s(int... values) {
            for (int v : values) buf.putShort((short) v);
            return this;
        }

        /** The end record giving the sample count, then the samples. */
        Records trace(double... samples) {
            // The count is of samples, and the doubles that follow are covered by no size field.
            i(1288, samples.length);
            for (double v : samples) buf.putDouble(v);
            return this;
        }

        File to(File file) throws Exception {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(buf.array(), 0, buf.position());
            }
            return file;
        }
    }

    /** Pile P-7 of Bridge-A: three traces, the last two in a group. */
    static File pte(File file) throws Exception {
        // The 0.5 of record 1286 matches the scale in the expected traces. The 12, 3.5 and 2 come
        // back as the pile length, MagStart and MagFactor, and the 20000 comes back as a sampling
        // interval of 50.
        Records r = new Records().text(514, "Bridge-A").text(771, "P-7").d(1027, 4000).d(1028, 12).d(1044, 20000)
                .d(1029, 3.5).d(1031, 2).d(1286, 0.5);
        // The head of record 1283 is written by hand with size 12, the byte length of the six
        // shorts that follow.
        r.buf.putShort((short) 1283).putShort((short) 12);
        // The 99 block inside the group is expected to be skipped, so the two grouped traces and
        // the first one make three blows.
        r.s(2015, 3, 8, 9, 5, 7).i(1284, 40)
                .trace(1, -1, 1, -1, 2, -2, 0, 0).s(1281, 0, 1025, 0, 769, 0)
                // a group of two traces, counted by record 1030, after a block that is not a trace
                .i(1030, 2).trace(99).s(1, 0, 1, 0, 1, 0)
                .trace(0, 2, 0, -2, 0, 2, 0, -2).trace(4, 4, 4, 4, -4, -4, -4, -4);
        return r.to(file);
    }

    @Test
    public void pteStreamGivesFieldsAndIntegratedTraces() throws Exception {
        File file = pte(dir.newFile("b.pte"));
        ZitJson zit = new ZitFileReader().readFile(file, file.getPath());

        assertEquals(Arrays.asList("P8WV3.00", "Bridge-A", "P-7", "2015年3月8日", "ICP"),
                Arrays.asList(zit.Version, zit.ProjectName, zit.PileNo, zit.TestDate, zit.SensorType));
        assertEquals(Arrays.asList(12f, (short) 4000, 50f, 2f, 3.5f, 2f, 6f),
                Arrays.asList(zit.EstimatedPileLength, zit.EstimatedWaveVelocity, zit.SamplingInterval,
                        zit.MagFactor, zit.MagStart, zit.PileTop, zit.PileBottom));
        assertEquals(3, zit.BlowTimes);
        assertEquals(3, zit.BlowData.size());
        // scaled by 0.5, mean removed, then integrated
        ZitPostDataJson first = zit.BlowData.get(0).postdata;
        // The expected values equal a running sum that starts at 0 and adds each earlier sample.
        // For example, 1,-1,1,-1,2,-2,0,0 scaled by 0.5 has mean 0 and gives 0, 0.5, 0, 0.5, 0, 1,
        // 0, 0.
        assertEquals("0.0,0.5,0.0,0.5,0.0,1.0,0.0,0.0", first.data2Str());
        // SaveLen is the sample count of eight given by the end record.
        assertEquals(Arrays.asList((short) 8, 6f), Arrays.asList(first.SaveLen, first.PileToe));
        assertEquals("0.0,0.0,1.0,1.0,0.0,0.0,1.0,1.0", zit.BlowData.get(1).postdata.data2Str());
        assertEquals("0.0,2.0,4.0,6.0,8.0,6.0,4.0,2.0", zit.BlowData.get(2).postdata.data2Str());
        // the source trace stays as read, only scaled
        assertEquals("2.0,2.0,2.0,2.0,-2.0,-2.0,-2.0,-2.0", zit.srcBlowData.get(2).postdata.data2Str());
    }

    @Test
    public void pteStreamOfVersion1430CountsTagSizesInBytes() throws Exception {
        // this version gives the sizes of records 516 and 517 in bytes, not in two-byte characters
        Records r = new Records().text(258, "1, 4, 3, 0");
        // Record 516 is headed by hand with size 4 for the two characters A and B. Counted as
        // characters it would span eight bytes and swallow the P-9 record, so reading P-9 shows
        // the size is taken in bytes here.
        r.buf.putShort((short) 516).putShort((short) 4).put(new byte[]{'A', 0, 'B', 0});
        File file = r.text(771, "P-9").trace(1, -1, 1, -1).s(1281, 0, 1025, 0, 769, 0).to(dir.newFile("c.pte"));
        ZitJson zit = new ZitFileReader().readFile(file, file.getPath());

        assertEquals("P-9", zit.PileNo);
        assertEquals(1, zit.BlowData.size());
    }

    /** Amplitude of the frequency hz (at 20 kHz sampling) in the middle of the samples. */
    private static double amplitude(Trace t, double hz) {
        // Samples 100 to 899 are used. Those 800 samples at 20 kHz hold whole periods of each tone
        // (20, 100 and 240), so the tones do not leak into one another. Twice the magnitude over
        // 800 gives about 1 for an untouched unit sine.
        double re = 0, im = 0;
        int from = 100, to = 900;
        for (int i = from; i < to; i++) {
            double phase = 2 * Math.PI * hz * i / 20000;
            re += t.samples.get(i) * Math.cos(phase);
            im += t.samples.get(i) * Math.sin(phase);
        }
        return 2 * Math.hypot(re, im) / (to - from);
    }

    /** Sines of 500, 2500 and 6000 Hz through the trace filter set by jobIndex (or rateFactor for -1). */
    private static double[] filtered(int jobIndex, float low, float high, float rateFactor) {
        Recording recording = new Recording();
        recording.settings.speedScale = 50;
        recording.settings.jobIndex = (short) jobIndex;
        // The low and high cutoffs are passed in the fields bandwidth and waveLength.
        recording.settings.bandwidth = low;
        recording.settings.waveLength = high;
        recording.settings.rateFactor = rateFactor;
        Trace t = new Trace();
        t.sampleCount = 1000;
        for (int i = 0; i < t.sampleCount; i++) {
            double s = 0;
            for (double hz : new double[]{500, 2500, 6000}) s += Math.sin(2 * Math.PI * hz * i / 20000);
            t.samples.add((float) s);
        }
        WaveformProcessor processor = new WaveformProcessor();
        processor.recording = recording;
        processor.settings = recording.settings;
        processor.processChannel(t);
        return new double[]{amplitude(t, 500), amplitude(t, 2500), amplitude(t, 6000)};
    }

    private static void assertPasses(double[] amplitudes, boolean... kept) {
        for (int i = 0; i < kept.length; i++) {
            String what = "component " + i + " of " + Arrays.toString(amplitudes);
            // A kept tone must be within 0.05 of its unit amplitude, and a stopped one must be
            // below 0.02.
            assertTrue(what, kept[i] ? Math.abs(amplitudes[i] - 1) < 0.05 : amplitudes[i] < 0.02);
        }
    }

    @Test
    public void filtersKeepTheirPassBandAndDropTheStopBand() {
        // Job 0 at 1500 Hz keeps only 500 Hz. Job 1 from 4000 Hz keeps only 6000 Hz. Job 2 between
        // 1500 and 3500 Hz keeps only 2500 Hz. Job -1 takes its 1500 Hz cutoff from rateFactor and
        // keeps only 500 Hz.
        assertPasses(filtered(0, 0, 1500, 0), true, false, false);
        assertPasses(filtered(1, 4000, 0, 0), false, false, true);
        assertPasses(filtered(2, 1500, 3500, 0), false, true, false);
        assertPasses(filtered(-1, 0, 0, 1500), true, false, false);
    }
}
