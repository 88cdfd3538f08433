/*
 * Parses a binary pile-test file into a TestReport, using the readShortLE, readFloatLE, readString
 * and readDate helpers of DataStreamReader. readFile opens the stream and calls readHeader, which
 * runs readFileHeader. readFileHeader reads a fixed-width project header and then TotalObjects
 * sections through readTestSection. Each section holds TotalPoints points, and readPoint reads
 * each point with its waveform. fillReport then copies the two dates and turns every parsed point
 * into a PointRecord tagged with a 1-based section index. The dataFlag field is shared state:
 * readFileHeader sets it before any section is read, and readPoint uses it to choose one-byte or
 * two-byte wave samples.
 */
package com.fenvotia.parser.pile;

import com.fenvotia.parser.bean.zpw.ZpwCUltraDataJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.bean.zpw.ZpwSectionDataJson;
import com.fenvotia.parser.bean.zpw.ZpwTestDataSectionDataJson;
import com.fenvotia.parser.codec.ByteConverter;
import com.fenvotia.parser.codec.DataStreamReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PileDataReader extends DataStreamReader {
    /**
     * Set from the file header; when nonzero, readFileHeader reads a second run of TotalObjects
     * sections after the first and discards them, which only moves the stream past them.
     */
    short extraFlag;
    /**
     * The default of 1 (two bytes per wave sample) holds only until readFileHeader overwrites it
     * with the file's DataFlag; a value of 0 makes readPoint read one byte per sample.
     */
    short dataFlag = 1;
    short legacyFlag = 0;


    /***
     * 创建一个点记录
     * @param info 点在哪一个段里
     */
    private PointRecord createPoint(ZpwCUltraDataJson cUltraDataJson, TestSection info) {
        // The section number is the 1-based index of info as text, and the point number is the
        // integer before the first dash of SEQ, e.g. "2-12" gives 2; a prefix that is not an
        // integer throws NumberFormatException, which fillReport catches. The flag is always 1 and
        // value is left unset.
        PointRecord point = new PointRecord();
        point.setSeq(cUltraDataJson.SEQ);
        point.setSectionNo("" + info.getIndex());
        point.setPointNo(Integer.parseInt(cUltraDataJson.SEQ.split("-")[0]));
        point.setAmplitude(Float.valueOf(cUltraDataJson.A));
        point.setFlag(1);
        point.setDeleted(Integer.valueOf(cUltraDataJson.deleteFlag));
        point.setTime(Float.valueOf(cUltraDataJson.T));
        point.setHeight(Float.valueOf(cUltraDataJson.H));

        return point;
    }

    /**
     * Flattens every section's points into one shared list, numbering sections from 1 in file
     * order; the dates were already normalized while the header was read.
     */
    private void fillReport(TestReport report, ZpwJson map) {
        // ====填充基本信息=============================================================
        report.setCalculationDate(map.CalculationDate);
        report.setEntrustingDate(map.EntrustingDate);
        List<PointRecord> points = new ArrayList<>();

        // ====填充分段===============================================================
        List<ZpwTestDataSectionDataJson> dataSections = map.Test_Sections_Data;
        // With no parsed sections, sectionCount, sections and points all stay unset.
        if (dataSections.size() > 0) {
            report.setSectionCount(dataSections.size());
            List<TestSection> sections = new ArrayList<>();

            for (int i = 0; i < dataSections.size(); i++) {
                ZpwTestDataSectionDataJson section = dataSections.get(i);
                List<ZpwCUltraDataJson> datas = section.UltraData;
                TestSection item = new TestSection();
                item.setIndex(i + 1);
                // Each section has its own try, so a failing point drops only that section, but
                // points it added before the failure stay in the shared list. E.g. with three
                // sections where the second fails, sectionCount ends at 2 with two sections; if
                // none succeed, sectionCount keeps the parsed count while sections and points stay
                // unset.
                try {
                    for (ZpwCUltraDataJson cUltraData : datas) {
                        points.add(this.createPoint(cUltraData, item));
                    }
                    sections.add(item);
                    // Count, sections and points are re-set after every successful section, so the
                    // report holds all sections converted so far even when a later one fails.
                    report.setSectionCount(sections.size());
                    report.setSections(sections);
                    report.setPoints(points);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }
    }

    /**
     * Any exception from reading, such as a truncated file, is printed and swallowed, so the
     * returned object may be only partly filled. The section header goes into a local object that
     * is never attached to the result, so that branch only advances the stream; readFile passes
     * false, so it does not run from there.
     */
    private ZpwJson readHeader(DataInputStream dataInputStream, boolean isSaved) {
        ZpwJson testDataFile = new ZpwJson();
        ZpwSectionDataJson section = new ZpwSectionDataJson();
        try {
            // Block Header
            this.readFileHeader(dataInputStream, testDataFile);

            if (isSaved) {
                this.readSectionHeader(dataInputStream, section);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return testDataFile;
    }

    /**
     * Only a missing file is caught here, and an empty report is then returned; read errors are
     * printed inside readHeader. Closing the DataInputStream in finally also closes the wrapped
     * FileInputStream.
     */
    public TestReport readFile(File file) {
        DataInputStream dataInputStream = null;
        TestReport report = new TestReport();
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            dataInputStream = new DataInputStream(fileInputStream);
            ZpwJson map = this.readHeader(dataInputStream, false);
            fillReport(report, map);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return report;
    }

    /**
     * Codes 0 and 5 give the same name, and any code outside 0 to 5, e.g. -1 or 6, falls back to
     * the code-0 name; every name starts with a space.
     */
    public String getTestItemName(int index) {
        String[] items = new String[6];
        items[0] = " Detecting Integrity of Pile";
        items[1] = " Detecting Strength of Concrete";
        items[2] = " Detecting Depth of Crack";
        items[3] = " Detecting Defects of Concrete";
        items[4] = " Well Logging";
        items[5] = " Detecting Integrity of Pile";
        if ((index >= 0) && (index < items.length)) {
            return items[index];
        }
        return items[0];
    }

    /**
     * A string that parses with the pattern and contains all three markers is returned as it was,
     * not reformatted, so single-digit fields are not zero-padded here. Otherwise today's date in
     * the pattern is returned. DateFormat.parse needs only a leading match, so text after the day
     * marker does not cause a fallback.
     */
    public String normalizeDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            format.parse(dateStr);
            if (!(dateStr.contains("年") && dateStr.contains("月") && dateStr.contains("日"))) {
                dateStr = format.format(new Date(System.currentTimeMillis()));
            }
        } catch (ParseException e) {
            dateStr = format.format(new Date(System.currentTimeMillis()));
        }
        return dateStr;
    }

    /**
     * Fields are read in a fixed order, and the discarded reads consume fields that are not kept
     * so that later fields stay aligned; removing or reordering any read shifts every value after
     * it. The waveform then takes savedLength samples, in the width chosen by dataFlag.
     */
    public void readPoint(DataInputStream dataInputStream, ZpwCUltraDataJson point, int savedLength) throws IOException {
        point.SEQ = this.readString(dataInputStream, 8, 1);
        point.T = this.readFloatLE(dataInputStream);
        this.readFloatLE(dataInputStream);
        point.A = readFloatLE(dataInputStream);  // 点的振幅峰值
        point.F = readFloatLE(dataInputStream);
        point.H = readFloatLE(dataInputStream);
        readShortLE(dataInputStream);
        point.deleteFlag = readShortLE(dataInputStream);
        this.readString(dataInputStream, 6, 1);
        this.readString(dataInputStream, 40, 1);
        point.JudgeFlag = this.readShortLE(dataInputStream);
        point.Amplification = this.readShortLE(dataInputStream);
        point.Start = this.readShortLE(dataInputStream);
        point.FirstPeak = this.readShortLE(dataInputStream);
        point.CursorX = this.readShortLE(dataInputStream);
        point.CursorY = this.readShortLE(dataInputStream);
        point.BaseCor = this.readShortLE(dataInputStream);
        point.Delay = this.readShortLE(dataInputStream);
        point.Decrease = this.readShortLE(dataInputStream);
        this.readString(dataInputStream, 8, 1);
        point.WaveData = new ArrayList<>();

        // One byte per sample: each byte gets a zero second byte and is decoded as a short, so 512
        // samples consume 512 bytes.
        if (this.dataFlag == 0) {
            byte[] bytes = new byte[savedLength];
            // readFully blocks until all bytes arrive and throws EOFException if the stream ends
            // first.
            dataInputStream.readFully(bytes);

            for (int i = 0; i < savedLength; i++) {
                byte[] temp = new byte[]{bytes[i], 0};
                short k = ByteConverter.readShort(temp, true);
                point.WaveData.add(k);
            }
        } else {
            // Two bytes per sample: sample i is decoded starting at offset 2i, e.g. savedLength
            // 512 reads 1024 bytes and sample 3 starts at offset 6.
            byte[] bytes = new byte[2 * savedLength];
            dataInputStream.readFully(bytes);

            for (int i = 0; i < savedLength; i++) {
                int j = 2 * i;
                short k = ByteConverter.readShortAt(bytes, j, true);
                point.WaveData.add(k);
            }
        }
    }

    /**
     * The test-item code is turned into a display name as soon as it is read.
     */
    public void readFileHeader(DataInputStream dataInputStream, ZpwJson testDataFile) throws IOException {
        testDataFile.Version = readString(dataInputStream, 20, 0);
        testDataFile.TestItem = getTestItemName(this.readShortLE(dataInputStream));
        testDataFile.TotalObjects = this.readShortLE(dataInputStream);
        testDataFile.Project = this.readString(dataInputStream, 100, 1);
        testDataFile.Address = this.readString(dataInputStream, 100, 1);
        testDataFile.DesignUnit = this.readString(dataInputStream, 100, 1);
        testDataFile.ConstructionUnit = this.readString(dataInputStream, 100, 1);
        testDataFile.BuildingUnit = this.readString(dataInputStream, 100, 1);
        testDataFile.MonitoringUnit = this.readString(dataInputStream, 100, 1);
        testDataFile.SupervisionUnit = this.readString(dataInputStream, 100, 1);
        testDataFile.EntrustingUnit = this.readString(dataInputStream, 100, 1);
        testDataFile.DetectionUnit = this.readString(dataInputStream, 100, 1);
        this.readString(dataInputStream, 20, 1);
        testDataFile.EntrustingDate = this.readDate(dataInputStream, 16, 1);
        // Spaces become zeros before normalizeDate, e.g. a day written as " 5" becomes "05".
        testDataFile.EntrustingDate = testDataFile.EntrustingDate.replaceAll(" ", "0");
        testDataFile.EntrustingDate = this.normalizeDate(testDataFile.EntrustingDate);
        testDataFile.CalculationDate = this.readDate(dataInputStream, 16, 1);
        testDataFile.CalculationDate = testDataFile.CalculationDate.replaceAll(" ", "0");
        testDataFile.CalculationDate = this.normalizeDate(testDataFile.CalculationDate);
        this.readString(dataInputStream, 50, 1);
        testDataFile.ReportNO = this.readString(dataInputStream, 20, 1);
        this.readString(dataInputStream, 20, 1);
        this.extraFlag = this.readShortLE(dataInputStream);
        testDataFile.U530Flag = this.readShortLE(dataInputStream);
        testDataFile.DataFlag = this.readShortLE(dataInputStream);
        // This must happen before the section loop, because every readPoint call below reads
        // dataFlag to size its waveform.
        this.dataFlag = testDataFile.DataFlag;
        this.readString(dataInputStream, 24, 1);
        testDataFile.Test_Sections_Data = new ArrayList<>();
        int index = 0;

        // A TotalObjects of zero or less reads no sections.
        while (index < testDataFile.TotalObjects) {
            ZpwTestDataSectionDataJson testSection = new ZpwTestDataSectionDataJson();
            this.readTestSection(dataInputStream, testSection, testDataFile.U530Flag);
            testDataFile.Test_Sections_Data.add(testSection);
            ++index;
        }

        // These extra sections use the same layout but are not kept; reading them only advances
        // the stream.
        if (this.extraFlag != 0) {
            index = 0;

            while (index < testDataFile.TotalObjects) {
                ZpwTestDataSectionDataJson testSection = new ZpwTestDataSectionDataJson();
                this.readTestSection(dataInputStream, testSection, testDataFile.U530Flag);
                ++index;
            }
        }
    }

    /**
     * Reads one section summary; the three values after PNormFlag and the last two fields are read
     * only to keep the layout aligned.
     */
    public void readSectionHeader(DataInputStream dataInputStream, ZpwSectionDataJson section) throws IOException {
        section.SEQ = this.readString(dataInputStream, 8, 1);
        section.H = this.readFloatLE(dataInputStream);
        section.T = this.readFloatLE(dataInputStream);
        section.OT = this.readFloatLE(dataInputStream);
        section.V = this.readFloatLE(dataInputStream);
        section.VNormFlag = this.readShortLE(dataInputStream);
        section.A = this.readFloatLE(dataInputStream);
        section.ANormFlag = this.readShortLE(dataInputStream);
        section.F = this.readFloatLE(dataInputStream);
        section.FNormFlag = this.readShortLE(dataInputStream);
        section.P = this.readFloatLE(dataInputStream);
        section.PNormFlag = this.readShortLE(dataInputStream);

        this.readShortLE(dataInputStream);
        this.readShortLE(dataInputStream);
        this.readFloatLE(dataInputStream);

        section.FlawFlag = this.readShortLE(dataInputStream);
        section.Integrity = this.readShortLE(dataInputStream);
        // Integrity is clamped into the range 1 to 4, e.g. 0 becomes 1 and 7 becomes 4.
        if (section.Integrity < 1) {
            section.Integrity = 1;
        }

        if (section.Integrity > 4) {
            section.Integrity = 4;
        }

        section.RealDist = this.readShortLE(dataInputStream);
        this.readString(dataInputStream, 2, 1);
        this.readShortLE(dataInputStream);
    }

    public void readTestSection(DataInputStream dataInputStream, ZpwTestDataSectionDataJson testDataSection, short U530Flag) throws IOException {
        testDataSection.ObjectNo = this.readShortLE(dataInputStream);
        testDataSection.Object = this.readString(dataInputStream, 20, 1);
        testDataSection.TotalPoints = this.readShortLE(dataInputStream);
        testDataSection.MaxSubNo = this.readShortLE(dataInputStream);
        testDataSection.Dist = this.readFloatLE(dataInputStream);
        testDataSection.SamplingLength = this.readShortLE(dataInputStream);
        testDataSection.SavedLength = this.readShortLE(dataInputStream);
        // When U530Flag is 2, the stored SavedLength is replaced by SamplingLength.
        if (2 == U530Flag) {
            testDataSection.SavedLength = testDataSection.SamplingLength;
        }

        // A zero length becomes 512 samples, e.g. U530Flag 2 with a SamplingLength of 0 also ends
        // at 512.
        if (testDataSection.SavedLength == 0) {
            testDataSection.SavedLength = 512;
        }

        if (testDataSection.SavedLength == 0) {
            testDataSection.SavedLength = 512;
        }

        testDataSection.SamplingInterval = this.readFloatLE(dataInputStream);
        testDataSection.TrigVoltage = this.readShortLE(dataInputStream);
        this.readFloatLE(dataInputStream);
        testDataSection.InitialTime = this.readFloatLE(dataInputStream);
        testDataSection.TriggerMode = this.readShortLE(dataInputStream);
        testDataSection.Channel = this.readShortLE(dataInputStream);
        this.readShortLE(dataInputStream);
        this.readShortLE(dataInputStream);
        this.readShortLE(dataInputStream);
        this.readString(dataInputStream, 44, 1);
        testDataSection.UltraData = new ArrayList<>();

        // SavedLength must be final before this loop, since each point reads that many samples; a
        // TotalPoints of zero or less leaves UltraData empty.
        for (int i = 0; i < testDataSection.TotalPoints; ++i) {
            ZpwCUltraDataJson point = new ZpwCUltraDataJson();
            this.readPoint(dataInputStream, point, testDataSection.SavedLength);
            testDataSection.UltraData.add(point);
        }

    }
}
