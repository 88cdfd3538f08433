/*
 * Turns a ZPW stream into a ZpwJson in two stages, run in order on the same stream: readFileHeader
 * reads project details, dates and test sections with their sampled waveforms, then readAllData
 * reads the pile block and its result sections. Each level loops over a count read just before it,
 * so every field, kept or discarded, must be consumed in file order. readHeader stores dataFlag on
 * the parser, and that flag sets the sample width for later waveforms. parseFile and parseStream
 * turn any exception into a printed stack trace and a null result.
 */
package com.fenvotia.parser.zpw;

import com.fenvotia.parser.bean.zpw.ZpwCUltraDataJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.bean.zpw.ZpwSectionDataJson;
import com.fenvotia.parser.bean.zpw.ZpwSectionJson;
import com.fenvotia.parser.bean.zpw.ZpwTestDataSectionDataJson;
import com.fenvotia.parser.codec.ByteConverter;
import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZpwParser extends DataStreamReader {
    /**
     * Sample width for readUltraData: 0 means one byte per sample and anything else means two; it
     * starts at 1, and readHeader replaces it with the file's DataFlag.
     */
    short dataFlag = 1;
    /**
     * Nonzero when the header holds a second copy of the test sections, which readHeader reads and
     * drops.
     */
    short repeatFlag;
    /**
     * Set from the pile block only when its note flag is positive; otherwise it keeps 0 or the
     * value from an earlier parse, because the parser keeps state between calls.
     */
    short pileFlag = 0;

    /**
     * Codes 2 to 7 map to standard labels; any other code, including 0 and 1, gets the same label
     * as code 2.
     */
    private static String standardName(int incomingType) {
        switch (incomingType) {
            case 2:
                return "JGJ 106-2014";
            case 3:
                return "JTG/T F81-01-2004";
            case 4:
                return "SJG 09-2015";
            case 5:
                return "TB 10218-2008";
            case 6:
                return "CECS 21:2000";
            case 7:
                return "DBJ 15-60-2008";
            default:
                return "JGJ 106-2014";
        }
    }

    /**
     * Opens the file, reads the header and, when parseData is true, the pile data. Any exception,
     * such as a missing file or a stream ending early, prints its stack trace and returns null, so
     * a partly read result is never returned. The try-with-resources also closes both streams.
     */
    public ZpwJson parseFile(File file, boolean parseData) {
        ZpwJson zpw = new ZpwJson();
        try (FileInputStream input = new FileInputStream(file);
             DataInputStream data = new DataInputStream(input)) {
            readFileHeader(data, zpw);
            if (parseData) {
                readAllData(data, zpw);
            }
            data.close();
            input.close();
            return zpw;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Indices 0 to 4 have their own labels, each starting with a space; any other index falls back
     * to the label for 0.
     */
    public String testItemName(int index) {
        if (index == 0) {
            return " Detecting Integrity of Pile";
        } else if (index == 1) {
            return " Detecting Strength of Concrete";
        } else if (index == 2) {
            return " Detecting Depth of Crack";
        } else if (index == 3) {
            return " Detecting Defects of Concrete";
        } else {
            return index == 4 ? " Well Logging" : " Detecting Integrity of Pile";
        }
    }

    /**
     * Returns s unchanged only when SimpleDateFormat parses a prefix of it in the year-month-day
     * pattern and s contains all three marker characters. Otherwise it returns the current date in
     * the same pattern. Because parse(String) needs only a matching prefix, any text after the day
     * marker stays in the result.
     */
    public String normalizeDate(String s) {
        String toDate = "yyyy年MM月dd日";
        SimpleDateFormat format = new SimpleDateFormat(toDate);
        try {
            Date d = format.parse(s);
        } catch (ParseException e) {
            format = new SimpleDateFormat(toDate);
            Date d = new Date(System.currentTimeMillis());
            return format.format(d);
        }
        if (s.contains("年") && s.contains("月") && s.contains("日")) {
            return s;
        } else {
            format = new SimpleDateFormat(toDate);
            Date d = new Date(System.currentTimeMillis());
            return format.format(d);
        }
    }

    /**
     * Reads one ultrasonic record in fixed field order; fields read without being stored only
     * advance the stream. count comes from the test section's SavedLength, which
     * readTestSectionData never leaves at 0.
     */
    public void readUltraData(DataInputStream dataStream, ZpwCUltraDataJson ultraData, int count) throws IOException {
        ultraData.SEQ = this.readString(dataStream, 8, 1);
        ultraData.T = this.readFloatLE(dataStream);
        this.readFloatLE(dataStream);
        ultraData.A = this.readFloatLE(dataStream);
        ultraData.F = this.readFloatLE(dataStream);
        ultraData.H = this.readFloatLE(dataStream);
        this.readShortLE(dataStream);
        this.readString(dataStream, 8, 1);
        this.readString(dataStream, 40, 1);
        ultraData.JudgeFlag = this.readShortLE(dataStream);
        ultraData.Amplification = this.readShortLE(dataStream);
        ultraData.Start = this.readShortLE(dataStream);
        ultraData.FirstPeak = this.readShortLE(dataStream);
        ultraData.CursorX = this.readShortLE(dataStream);
        ultraData.CursorY = this.readShortLE(dataStream);
        ultraData.BaseCor = this.readShortLE(dataStream);
        ultraData.Delay = this.readShortLE(dataStream);
        ultraData.Decrease = this.readShortLE(dataStream);
        this.readString(dataStream, 8, 1);
        ultraData.WaveData = new ArrayList();
        // samples are stored as single bytes when the data flag is 0, else as two-byte values
        if (this.dataFlag == 0) {
            byte[] rawBytes = new byte[count];
            dataStream.readFully(rawBytes);

            for (int i = 0; i < count; ++i) {
                // Each byte is paired with a zero second byte, so ByteConverter.readShort can turn
                // it into a short.
                byte[] pair = new byte[]{rawBytes[i], 0};
                short rawValue = ByteConverter.readShort(pair, true);
                ultraData.WaveData.add(rawValue);
            }
        } else {
            // Two bytes per sample: a count of 512 reads 1024 bytes, and sample i starts at byte
            // 2i.
            byte[] rawBytes = new byte[2 * count];
            dataStream.readFully(rawBytes);

            for (int i = 0; i < count; ++i) {
                short rawValue = ByteConverter.readShortAt(rawBytes, i * 2, true);
                ultraData.WaveData.add(rawValue);
            }
        }

    }

    /**
     * Reads the project header and then TotalObjects test sections; strings and shorts read into
     * nothing keep the stream in step with the file layout, so their order must not change.
     */
    public void readHeader(DataInputStream dataStream, ZpwJson zpw) throws IOException {
        zpw.Version = this.readString(dataStream, 20, 0);
        int itemCode = this.readShortLE(dataStream);
        zpw.TestItem = this.testItemName(itemCode);
        zpw.TotalObjects = this.readShortLE(dataStream);
        zpw.Project = this.readString(dataStream, 100, 1);
        zpw.Address = this.readString(dataStream, 100, 1);
        zpw.DesignUnit = this.readString(dataStream, 100, 1);
        zpw.ConstructionUnit = this.readString(dataStream, 100, 1);
        zpw.BuildingUnit = this.readString(dataStream, 100, 1);
        zpw.MonitoringUnit = this.readString(dataStream, 100, 1);
        zpw.SupervisionUnit = this.readString(dataStream, 100, 1);
        zpw.EntrustingUnit = this.readString(dataStream, 100, 1);
        zpw.DetectionUnit = this.readString(dataStream, 100, 1);
        this.readString(dataStream, 20, 1);
        // Each date goes through the same three steps: it is read, spaces become zeros so a padded
        // month such as ' 3' becomes '03', and normalizeDate falls back to today's date when the
        // text does not parse.
        zpw.EntrustingDate = this.readDate(dataStream, 16, 1);
        zpw.EntrustingDate = zpw.EntrustingDate.replaceAll(" ", "0");
        zpw.EntrustingDate = this.normalizeDate(zpw.EntrustingDate);
        zpw.CalculationDate = this.readDate(dataStream, 16, 1);
        zpw.CalculationDate = zpw.CalculationDate.replaceAll(" ", "0");
        zpw.CalculationDate = this.normalizeDate(zpw.CalculationDate);
        this.readString(dataStream, 50, 1);
        zpw.ReportNO = this.readString(dataStream, 20, 1);
        this.readString(dataStream, 20, 1);
        this.repeatFlag = this.readShortLE(dataStream);
        zpw.U530Flag = this.readShortLE(dataStream);
        zpw.DataFlag = this.readShortLE(dataStream);
        // Copied to the parser before the sections below are read, because readUltraData checks
        // this field to choose the sample width.
        this.dataFlag = zpw.DataFlag;
        this.readString(dataStream, 24, 1);
        zpw.Test_Sections_Data = new ArrayList();

        int i;
        // A zero or negative TotalObjects reads no sections and leaves the list empty.
        for (i = 0; i < zpw.TotalObjects; ++i) {
            ZpwTestDataSectionDataJson sectionData = new ZpwTestDataSectionDataJson();
            this.readTestSectionData(dataStream, sectionData, zpw.U530Flag);
            zpw.Test_Sections_Data.add(sectionData);
        }

        // a repeated block of test sections is read and discarded
        if (this.repeatFlag != 0) {
            // Reading the copy leaves the stream where readAllData expects to start.
            for (i = 0; i < zpw.TotalObjects; ++i) {
                ZpwTestDataSectionDataJson skipped = new ZpwTestDataSectionDataJson();
                this.readTestSectionData(dataStream, skipped, zpw.U530Flag);
            }
        }

    }

    /**
     * Reads a result section header and then TotalPoints rows; a zero or negative TotalPoints
     * leaves data empty. The critical code is passed to defaultLabel, which returns the same label
     * whatever the code.
     */
    public void readSection(DataInputStream dataStream, ZpwJson content, ZpwSectionJson section) throws IOException {
        section.SectionNo = this.readShortLE(dataStream);
        section.SectionName = this.readString(dataStream, 20, 1);
        section.InitialDepth = this.readFloatLE(dataStream);
        section.HeightCorrection = this.readFloatLE(dataStream);
        section.Interval = this.readFloatLE(dataStream);
        int directionCode = this.readShortLE(dataStream);
        section.Direction = this.directionName(directionCode);
        section.PipeDist = this.readFloatLE(dataStream);
        section.TotalPoints = this.readShortLE(dataStream);
        section.TestedLength = this.readFloatLE(dataStream);
        this.readShortLE(dataStream);
        this.readFloatLE(dataStream);
        this.readFloatLE(dataStream);
        this.readFloatLE(dataStream);
        this.readFloatLE(dataStream);
        section.CriticOfPsd = this.readFloatLE(dataStream);
        int criticalCode = this.readShortLE(dataStream);
        section.CriticalValue = this.defaultLabel(criticalCode);
        section.Vc1 = this.readFloatLE(dataStream);
        section.Vc2 = this.readFloatLE(dataStream);
        section.Ac1 = this.readFloatLE(dataStream);
        section.Ac2 = this.readFloatLE(dataStream);
        section.Fc1 = this.readFloatLE(dataStream);
        section.Fc2 = this.readFloatLE(dataStream);
        section.Coefficient1 = this.readFloatLE(dataStream);
        section.Coefficient3 = this.readFloatLE(dataStream);
        section.Vm = this.readFloatLE(dataStream);
        section.Sv = this.readFloatLE(dataStream);
        section.Am = this.readFloatLE(dataStream);
        section.Sa = this.readFloatLE(dataStream);
        section.Fm = this.readFloatLE(dataStream);
        section.Sf = this.readFloatLE(dataStream);
        section.AutoCal = this.readShortLE(dataStream);
        section.VDoubt = this.readFloatLE(dataStream);
        section.ADoubt = this.readFloatLE(dataStream);
        section.FDoubt = this.readFloatLE(dataStream);
        section.VGain = this.readShortLE(dataStream);
        section.AGain = this.readShortLE(dataStream);
        section.FGain = this.readShortLE(dataStream);
        section.PGain = this.readShortLE(dataStream);
        section.OffsetNum = this.readShortLE(dataStream);
        section.NfpGain = this.readShortLE(dataStream);
        section.Channel = this.readString(dataStream, 2, 1);
        section.PipeName = this.readString(dataStream, 2, 1);
        // TestMethod is read as one raw byte rather than a short.
        byte methodByte = dataStream.readByte();
        section.TestMethod = methodByte;
        section.DeltaH = this.readFloatLE(dataStream);
        this.readString(dataStream, 37, 1);
        section.data = new ArrayList();

        for (int i = 0; i < section.TotalPoints; ++i) {
            ZpwSectionDataJson resultData = new ZpwSectionDataJson();
            this.readSectionData(dataStream, resultData);
            section.data.add(resultData);
        }

    }

    /**
     * Reads one result row; the two shorts and the float after PNormFlag, and the trailing string
     * and short, are read only to advance the stream.
     */
    public void readSectionData(DataInputStream dataStream, ZpwSectionDataJson resultData) throws IOException {
        resultData.SEQ = this.readString(dataStream, 8, 1);
        resultData.H = this.readFloatLE(dataStream);
        resultData.T = this.readFloatLE(dataStream);
        resultData.OT = this.readFloatLE(dataStream);
        resultData.V = this.readFloatLE(dataStream);
        resultData.VNormFlag = this.readShortLE(dataStream);
        resultData.A = this.readFloatLE(dataStream);
        resultData.ANormFlag = this.readShortLE(dataStream);
        resultData.F = this.readFloatLE(dataStream);
        resultData.FNormFlag = this.readShortLE(dataStream);
        resultData.P = this.readFloatLE(dataStream);
        resultData.PNormFlag = this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        this.readFloatLE(dataStream);
        resultData.FlawFlag = this.readShortLE(dataStream);
        resultData.Integrity = this.readShortLE(dataStream);
        // Integrity is clamped to the range 1 to 4, so 0 becomes 1 and 7 becomes 4.
        if (resultData.Integrity < 1) {
            resultData.Integrity = 1;
        }

        if (resultData.Integrity > 4) {
            resultData.Integrity = 4;
        }

        resultData.RealDist = this.readShortLE(dataStream);
        this.readString(dataStream, 2, 1);
        this.readShortLE(dataStream);
    }

    /**
     * Reads a test section header and then TotalPoints ultrasonic records, each holding
     * SavedLength samples.
     */
    public void readTestSectionData(DataInputStream dataStream, ZpwTestDataSectionDataJson testSectionData, short U530Flag) throws IOException {
        testSectionData.ObjectNo = this.readShortLE(dataStream);
        testSectionData.Object = this.readString(dataStream, 20, 1);
        testSectionData.TotalPoints = this.readShortLE(dataStream);
        testSectionData.MaxSubNo = this.readShortLE(dataStream);
        testSectionData.Dist = this.readFloatLE(dataStream);
        testSectionData.SamplingLength = this.readShortLE(dataStream);
        testSectionData.SavedLength = this.readShortLE(dataStream);
        // With U530Flag 2, the stored saved length is replaced by the sampling length before the
        // zero check, so a zero sampling length also ends up as 512.
        if (2 == U530Flag) {
            testSectionData.SavedLength = testSectionData.SamplingLength;
        }

        // A zero SavedLength becomes 512 samples per record, the count readUltraData then reads.
        if (testSectionData.SavedLength == 0) {
            testSectionData.SavedLength = 512;
        }

        if (testSectionData.SavedLength == 0) {
            testSectionData.SavedLength = 512;
        }

        testSectionData.SamplingInterval = this.readFloatLE(dataStream);
        testSectionData.TrigVoltage = this.readShortLE(dataStream);
        this.readFloatLE(dataStream);
        testSectionData.InitialTime = this.readFloatLE(dataStream);
        testSectionData.TriggerMode = this.readShortLE(dataStream);
        testSectionData.Channel = this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        this.readString(dataStream, 44, 1);
        testSectionData.UltraData = new ArrayList();

        for (int i = 0; i < testSectionData.TotalPoints; ++i) {
            ZpwCUltraDataJson ultraData = new ZpwCUltraDataJson();
            this.readUltraData(dataStream, ultraData, testSectionData.SavedLength);
            testSectionData.UltraData.add(ultraData);
        }

    }

    /**
     * Works like parseFile but on a stream the caller owns: the stream is not closed, and after a
     * failure it is left wherever reading stopped.
     */
    public ZpwJson parseStream(DataInputStream input, boolean parseData) {
        ZpwJson zpw = new ZpwJson();
        try {
            this.readFileHeader(input, zpw);
            if (parseData) {
                this.readAllData(input, zpw);
            }
            return zpw;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only 0 means upward; every other code, negatives included, gives downward.
     */
    public String directionName(int directionCode) {
        return directionCode == 0 ? "Upward" : "Downward";
    }

    /**
     * Reads only the header; it must run before readAllData on the same stream, because the pile
     * data follows the header sections.
     */
    public void readFileHeader(DataInputStream dataStream, ZpwJson zpw) throws IOException {
        this.readHeader(dataStream, zpw);
    }

    /**
     * Returns the same label for every code.
     */
    public String defaultLabel(int defaultCode) {
        return "Default";
    }

    /**
     * Reads the pile block that follows the header, then Sections result sections. A positive note
     * flag adds an optional block, and a flag of 2 adds two more strings after it, so the note
     * flag decides how many bytes are consumed before the sections.
     */
    public void readPileData(DataInputStream dataStream, ZpwJson zpw) throws IOException {
        zpw.Pile = this.readString(dataStream, 100, 1);
        zpw.Sections = this.readShortLE(dataStream);
        zpw.StrengthGrade = this.readShortLE(dataStream);
        zpw.CastingDate = this.readDate(dataStream, 16, 1);
        zpw.CastingDate = zpw.CastingDate.replaceAll(" ", "0");
        zpw.CastingDate = this.normalizeDate(zpw.CastingDate);
        zpw.DetectingDate = this.readDate(dataStream, 16, 1);
        zpw.DetectingDate = zpw.DetectingDate.replaceAll(" ", "0");
        zpw.DetectingDate = this.normalizeDate(zpw.DetectingDate);
        zpw.PileLength = this.readFloatLE(dataStream);
        zpw.Diameter = this.readFloatLE(dataStream);
        int standardCode = this.readShortLE(dataStream);
        zpw.TechnicalCode = standardName(standardCode);
        zpw.Model = this.readString(dataStream, 20, 1);
        zpw.SerialNo = this.readString(dataStream, 20, 1);
        zpw.Certificate = this.readString(dataStream, 20, 1);
        zpw.Tester = this.readString(dataStream, 20, 1);
        zpw.QualificationNo = this.readString(dataStream, 20, 1);
        this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        zpw.TotalPipe = this.readShortLE(dataStream);

        // seven pairs of values are skipped
        for (int pair = 0; pair <= 6; ++pair) {
            this.readShortLE(dataStream);
            this.readShortLE(dataStream);
        }

        zpw.PileGrade = this.readShortLE(dataStream);
        // Read here but tested only after the next two shorts and the string, because the optional
        // block it controls comes after them.
        short noteFlag = this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        this.readShortLE(dataStream);
        this.readString(dataStream, 6, 1);
        if (noteFlag > 0) {
            zpw.PileNote = this.readString(dataStream, 100, 1);
            this.readFloatLE(dataStream);
            this.readFloatLE(dataStream);
            zpw.AveVel = this.readFloatLE(dataStream);
            zpw.AveAmp = this.readFloatLE(dataStream);
            this.readFloatLE(dataStream);
            this.readString(dataStream, 10, 1);
            this.readShortLE(dataStream);
            this.readFloatLE(dataStream);
            this.readShortLE(dataStream);
            float firstValue = this.readFloatLE(dataStream);
            float secondValue = this.readFloatLE(dataStream);
            int order;
            if (secondValue < firstValue) {
                order = -1;
            } else if (secondValue == firstValue) {
                order = 0;
            } else {
                order = 1;
            }

            this.readShortLE(dataStream);
            // Stored on the parser, not in zpw.
            this.pileFlag = this.readShortLE(dataStream);
            zpw.VelCritic = this.readFloatLE(dataStream);
            this.readString(dataStream, 46, 1);
            if (noteFlag == 2) {
                this.readString(dataStream, 64, 1);
                this.readString(dataStream, 100, 1);
            }
        }

        // The result sections are read last; a zero or negative Sections count leaves this list
        // empty.
        zpw.Result_Sections_Data = new ArrayList();

        for (int i = 0; i < zpw.Sections; ++i) {
            ZpwSectionJson section = new ZpwSectionJson();
            this.readSection(dataStream, zpw, section);
            zpw.Result_Sections_Data.add(section);
        }

    }

    /**
     * Reads everything after the header, so the stream must be positioned where readFileHeader
     * stopped.
     */
    public void readAllData(DataInputStream dataStream, ZpwJson zpw) throws IOException {
        this.readPileData(dataStream, zpw);
    }
}
