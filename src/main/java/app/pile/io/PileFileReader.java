/*
 * Reads a binary inspection file into an HtComponent by calling the RecordReader primitives
 * (readShort, readFloat, readString, readDate) in a fixed order. readFile opens the stream and
 * runs two stages. readFileHeader/readHeader fills the project fields and a list of HtArea
 * entries, each holding Metric sample lists. readRecords/readDetail then fills the component
 * detail and a list of DayBlock entries, each holding PriceRow entries. The order of the read
 * calls is the file layout, so dropping or reordering any read shifts every later field. Two
 * instance fields carry state between stages: dataFormat, set in the header, decides how
 * readSamples decodes samples, and segmentCount decides whether a second set of pile records is
 * consumed.
 */
package app.pile.io;

import app.bytes.ByteConverter;
import app.bytes.RecordReader;
import app.inspection.payload.ht.DayBlock;
import app.inspection.payload.ht.HtArea;
import app.inspection.payload.ht.HtComponent;
import app.inspection.payload.ht.Metric;
import app.inspection.payload.ht.PriceRow;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PileFileReader extends RecordReader {
    /**
     * Sample encoding for readSamples: 0 means one byte per sample and any other value means two
     * bytes. readHeader overwrites it with pourSide before reading any pile, so this default only
     * applies if readSamples runs without readHeader.
     */
    short dataFormat = 1;
    short timeFlag = 0;
    /**
     * Set by readHeader; a nonzero value means a duplicate set of pile records follows and must be
     * consumed.
     */
    short segmentCount;

    /**
     * Maps a stored standard code to a designation string; any code outside 2 to 7, including 0
     * and 1, returns the same text as code 2.
     */
    private static String standardName(int code) {
        switch (code) {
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
     * Returns the filled component, or null if opening or any read fails, including an early end
     * of file; a partly filled component is never returned.
     */
    public HtComponent readFile(File file) {
        HtComponent component = new HtComponent();

        try (FileInputStream fd = new FileInputStream(file);
             DataInputStream in = new DataInputStream(fd)) {
            // The header must come first: it sets dataFormat and leaves the stream at the start of
            // the detail section that readRecords expects.
            this.readFileHeader(in, component);
            this.readRecords(in, component);
            in.close();
            fd.close();
            return component;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Codes 0 to 4 each select a description, and any other code returns the code 0 text; every
     * result starts with a space.
     */
    public String testTypeName(int code) {
        if (code == 0) {
            return " Detecting Integrity of Pile";
        } else if (code == 1) {
            return " Detecting Strength of Concrete";
        } else if (code == 2) {
            return " Detecting Depth of Crack";
        } else if (code == 3) {
            return " Detecting Defects of Concrete";
        } else {
            return code == 4 ? " Well Logging" : " Detecting Integrity of Pile";
        }
    }

    /**
     * The flag is not looked at; every value gives "Default".
     */
    public String defaultName(int flag) {
        return "Default";
    }

    /**
     * Only 0 maps to "Upward"; every other code, including negative ones, maps to "Downward".
     */
    public String directionName(int code) {
        return 0 == code ? "Upward" : "Downward";
    }

    // Returns the value if it is a valid date in the expected format, otherwise today's date.
    public String normalizeDate(String value) {
        // SimpleDateFormat is lenient by default and parse reads only as much of the text as the
        // pattern needs, so out-of-range parts such as month 13 and trailing text still count as a
        // successful parse.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日");

        try {
            // Only success or failure matters here; the parsed Date is discarded, and on success
            // the input string is returned unchanged. A null value throws NullPointerException,
            // which this catch does not handle.
            fmt.parse(value);
        } catch (ParseException e) {
            fmt = new SimpleDateFormat("yyyy年MM月dd日");
            // The fallback is the current date in the default time zone, written in the same
            // pattern.
            value = fmt.format(new Date(System.currentTimeMillis()));
            return value;
        }

        if (!value.contains("年") || !value.contains("月") || !value.contains("日")) {
            fmt = new SimpleDateFormat("yyyy年MM月dd日");
            String result = fmt.format(new Date(System.currentTimeMillis()));
            return result;
        } else {
            return value;
        }
    }

    /**
     * Reads a fixed metric header (a code string, four kept floats and one skipped float, nine
     * short codes, and skipped strings) and then exactly limit samples. The sample count comes
     * from the caller, which is pumpFlag in readPile, not from this header.
     */
    public void readSamples(DataInputStream in, Metric metric, int limit) throws IOException {
        metric.code = this.readString(in, 8, 1);
        metric.lowValue = this.readFloat(in);
        this.readFloat(in);
        metric.highValue = this.readFloat(in);
        metric.midValue = this.readFloat(in);
        metric.spanValue = this.readFloat(in);
        this.readShort(in);
        this.readString(in, 8, 1);
        this.readString(in, 40, 1);
        metric.typeCode = this.readShort(in);
        metric.flagCode = this.readShort(in);
        metric.levelCode = this.readShort(in);
        metric.stateCode = this.readShort(in);
        metric.gradeCode = this.readShort(in);
        metric.sizeCode = this.readShort(in);
        metric.pointCode = this.readShort(in);
        metric.countCode = this.readShort(in);
        metric.phaseCode = this.readShort(in);
        this.readString(in, 8, 1);
        metric.values = new ArrayList();
        // This check runs after the header bytes have been read. A limit of 0 reads no sample
        // bytes and leaves values empty.
        if (limit < 0) {
            throw new IOException("Invalid sample count: " + limit);
        }
        int index;
        short value;
        // Samples are stored as single bytes or as two-byte values.
        if (this.dataFormat == 0) {
            byte[] data = new byte[limit];
            in.readFully(data);

            for (index = 0; index < limit; ++index) {
                // Each byte is sign-extended, so samples range from -128 to 127 and 0xFF becomes
                // -1.
                value = (short) data[index];
                metric.values.add(Short.valueOf(value));
            }
        } else {
            // For example, limit 512 reads 1024 bytes, and sample i is taken from offset 2*i
            // through ByteConverter.getShort with its flag set to true.
            byte[] data = new byte[limit * 2];
            in.readFully(data);

            for (index = 0; index < limit; ++index) {
                value = ByteConverter.getShort(data, index * 2, true);
                metric.values.add(Short.valueOf(value));
            }
        }

    }

    /**
     * Reads the project fields in file order, then reads direction HtArea records, each sized by
     * pourType; a zero or negative direction reads no areas.
     */
    public void readHeader(DataInputStream in, HtComponent component) throws IOException {
        component.startTime = this.readString(in, 20, 0);
        // The short code goes through testTypeName, so endTime holds a test-type description
        // rather than a time.
        component.endTime = this.testTypeName(this.readShort(in));
        component.direction = this.readShort(in);
        component.unit = this.readString(in, 100, 1);
        component.projectNo = this.readString(in, 100, 1);
        component.projectName = this.readString(in, 100, 1);
        component.buildingNo = this.readString(in, 100, 1);
        component.buildingName = this.readString(in, 100, 1);
        component.floorName = this.readString(in, 100, 1);
        component.floorNo = this.readString(in, 100, 1);
        component.axisName = this.readString(in, 100, 1);
        component.areaName = this.readString(in, 100, 1);
        this.readString(in, 20, 1);
        component.designCode = this.readDate(in, 16, 1);
        // Spaces in the date text become zeros before checking, so "2020年 1月 5日" becomes
        // "2020年01月05日"; text that fails the check is replaced by today's date.
        component.designCode = component.designCode.replaceAll(" ", "0");
        component.designCode = this.normalizeDate(component.designCode);
        component.designGrade = this.readDate(in, 16, 1);
        component.designGrade = component.designGrade.replaceAll(" ", "0");
        component.designGrade = this.normalizeDate(component.designGrade);
        this.readString(in, 50, 1);
        component.constructionUnit = this.readString(in, 20, 1);
        this.readString(in, 20, 1);
        this.segmentCount = this.readShort(in);
        component.pourType = this.readShort(in);
        component.pourSide = this.readShort(in);
        // pourSide becomes the sample encoding for every readSamples call made while reading the
        // pile records below, so it has to be set before that loop.
        this.dataFormat = component.pourSide;
        this.readString(in, 24, 1);
        component.holes = new ArrayList<>();

        int idx;
        for (idx = 0; idx < component.direction; ++idx) {
            HtArea pile = new HtArea();
            this.readPile(in, pile, component.pourType);
            component.holes.add(pile);
        }

        // A second set of records follows when segmentCount is set; it is read and discarded.
        if (this.segmentCount != 0) {
            // Consuming these records keeps the stream at the detail section that readRecords
            // reads next; the HtArea objects built here are dropped.
            for (idx = 0; idx < component.direction; ++idx) {
                HtArea unused = new HtArea();
                this.readPile(in, unused, component.pourType);
            }
        }

    }

    /**
     * Reads the component detail fields, an optional block, and then componentType DayBlock
     * layers; componentType is used as the layer count.
     */
    public void readDetail(DataInputStream in, HtComponent component) throws IOException {
        component.componentId = this.readString(in, 100, 1);
        component.componentType = this.readShort(in);
        component.componentCode = this.readShort(in);
        component.componentName = this.readDate(in, 16, 1);
        component.componentName = component.componentName.replaceAll(" ", "0");
        component.componentName = this.normalizeDate(component.componentName);
        component.componentSpec = this.readDate(in, 16, 1);
        component.componentSpec = component.componentSpec.replaceAll(" ", "0");
        component.componentSpec = this.normalizeDate(component.componentSpec);
        component.designStrength = this.readFloat(in);
        component.age = this.readFloat(in);
        // The stored code goes through standardName, so testDate holds a standard designation, and
        // unknown codes give the default designation.
        component.testDate = standardName(this.readShort(in));
        component.testerName = this.readString(in, 20, 1);
        component.reviewerName = this.readString(in, 20, 1);
        component.instrumentNo = this.readString(in, 20, 1);
        component.instrumentName = this.readString(in, 20, 1);
        component.calibrationNo = this.readString(in, 20, 1);
        this.readShort(in);
        this.readShort(in);
        this.readShort(in);
        component.curveType = this.readShort(in);

        int segmentCount;
        short idx;
        // Seven pairs of values are skipped.
        for (segmentCount = 0; segmentCount <= 6; ++segmentCount) {
            this.readShort(in);
            this.readShort(in);
        }

        component.testType = this.readShort(in);
        // This local count is separate from the segmentCount field. Zero or a negative value skips
        // the optional block, any positive value reads it, and exactly 2 also reads two more
        // strings.
        segmentCount = this.readShort(in);
        this.readShort(in);
        this.readShort(in);
        this.readString(in, 6, 1);
        if (segmentCount > 0) {
            component.status = this.readString(in, 100, 1);
            this.readFloat(in);
            this.readFloat(in);
            component.carbonAvg = this.readFloat(in);
            component.carbonMax = this.readFloat(in);
            this.readFloat(in);
            this.readString(in, 10, 1);
            this.readShort(in);
            this.readFloat(in);
            this.readShort(in);
            float a = this.readFloat(in);
            float b = this.readFloat(in);
            // Compares b to a and gives -1, 0 or 1; for example, a = 3 and b = 5 give 1.
            int threshold = b < a ? -1 : (b == a ? 0 : 1);
            this.readShort(in);
            // timeFlag is kept on the reader, not on the component.
            this.timeFlag = this.readShort(in);
            component.strengthAvg = this.readFloat(in);
            this.readString(in, 46, 1);
            if (segmentCount == 2) {
                this.readString(in, 64, 1);
                this.readString(in, 100, 1);
            }
        }

        component.areas = new ArrayList<>();

        // A zero or negative componentType leaves areas empty.
        for (idx = 0; idx < component.componentType; ++idx) {
            DayBlock day = new DayBlock();
            this.readLayer(in, component, day);
            component.areas.add(day);
        }
    }

    /**
     * Reads one fixed layer record and then priceCount PriceRow entries. The count is read early
     * in the same record, so every field between it and the loop must still be read, even the ones
     * that are discarded.
     */
    public void readLayer(DataInputStream in, HtComponent component, DayBlock day) throws IOException {
        day.sequence = this.readShort(in);
        day.label = this.readString(in, 20, 1);
        day.startDepth = this.readFloat(in);
        day.endDepth = this.readFloat(in);
        day.thickness = this.readFloat(in);
        day.direction = this.directionName(this.readShort(in));
        day.weight = this.readFloat(in);
        day.priceCount = this.readShort(in);
        day.density = this.readFloat(in);
        this.readShort(in);
        this.readFloat(in);
        this.readFloat(in);
        this.readFloat(in);
        this.readFloat(in);
        day.moisture = this.readFloat(in);
        day.sourceName = this.defaultName(this.readShort(in));
        day.volume = this.readFloat(in);
        day.dryWeight = this.readFloat(in);
        day.wetWeight = this.readFloat(in);
        day.porosity = this.readFloat(in);
        day.saturation = this.readFloat(in);
        day.cohesion = this.readFloat(in);
        day.friction = this.readFloat(in);
        day.shearStrength = this.readFloat(in);
        day.modulus = this.readFloat(in);
        day.poisson = this.readFloat(in);
        day.elasticity = this.readFloat(in);
        day.strain = this.readFloat(in);
        day.stress = this.readFloat(in);
        day.limit = this.readFloat(in);
        day.unitCode = this.readShort(in);
        day.baseValue = this.readFloat(in);
        day.topValue = this.readFloat(in);
        day.bottomValue = this.readFloat(in);
        day.stageNo = this.readShort(in);
        day.stageCount = this.readShort(in);
        day.cycleNo = this.readShort(in);
        day.cycleCount = this.readShort(in);
        day.stepNo = this.readShort(in);
        day.stepCount = this.readShort(in);
        day.codeOne = this.readString(in, 2, 1);
        day.codeTwo = this.readString(in, 2, 1);
        // This is a single raw byte, sign-extended to a short, unlike the two-byte shorts around
        // it.
        day.flagByte = (short) in.readByte();
        day.tolerance = this.readFloat(in);
        this.readString(in, 37, 1);
        day.priceRows = new ArrayList<>();

        // A zero or negative priceCount gives an empty priceRows list.
        for (int idx = 0; idx < day.priceCount; ++idx) {
            PriceRow row = new PriceRow();
            this.readSegment(in, row);
            day.priceRows.add(row);
        }

    }

    /**
     * Reads one fixed-size price row; only gradeLevel is adjusted after reading.
     */
    public void readSegment(DataInputStream in, PriceRow row) throws IOException {
        row.code = this.readString(in, 8, 1);
        row.unitPrice = this.readFloat(in);
        row.quantity = this.readFloat(in);
        row.amount = this.readFloat(in);
        row.tax = this.readFloat(in);
        row.typeCode = this.readShort(in);
        row.discount = this.readFloat(in);
        row.rateCode = this.readShort(in);
        row.rate = this.readFloat(in);
        row.levelCode = this.readShort(in);
        row.level = this.readFloat(in);
        row.stateCode = this.readShort(in);
        this.readShort(in);
        this.readShort(in);
        this.readFloat(in);
        row.gradeCode = this.readShort(in);
        row.gradeLevel = this.readShort(in);
        // gradeLevel is clamped to the range 1 to 4, so 0 becomes 1 and 7 becomes 4.
        if (row.gradeLevel < 1) {
            row.gradeLevel = 1;
        }

        if (row.gradeLevel > 4) {
            row.gradeLevel = 4;
        }

        row.sizeCode = this.readShort(in);
        this.readString(in, 2, 1);
        this.readShort(in);
    }

    /**
     * Reads one area header and then pointCount Metric entries, each read with pumpFlag as its
     * sample count.
     */
    public void readPile(DataInputStream in, HtArea area, short pourType) throws IOException {
        area.areaId = this.readShort(in);
        area.areaLabel = this.readString(in, 20, 1);
        area.pointCount = this.readShort(in);
        area.seq = this.readShort(in);
        area.reboundAvg = this.readFloat(in);
        area.angle = this.readShort(in);
        area.pumpFlag = this.readShort(in);
        // For pourType 2, the sample count is taken from the angle field instead of the stored
        // pumpFlag.
        if (2 == pourType) {
            area.pumpFlag = area.angle;
        }

        // A count of zero becomes 512, so each Metric then reads 512 samples; a negative count is
        // kept and makes readSamples throw.
        if (area.pumpFlag == 0) {
            area.pumpFlag = 512;
        }

        if (area.pumpFlag == 0) {
            area.pumpFlag = 512;
        }

        area.carbonLen = this.readFloat(in);
        area.depth = this.readShort(in);
        this.readFloat(in);
        area.strength = this.readFloat(in);
        area.index = this.readShort(in);
        area.order = this.readShort(in);
        this.readShort(in);
        this.readShort(in);
        this.readShort(in);
        this.readString(in, 44, 1);
        area.carbonLens = new ArrayList<>();

        // A zero or negative pointCount gives an empty carbonLens list.
        for (int idx = 0; idx < area.pointCount; ++idx) {
            Metric carbon = new Metric();
            this.readSamples(in, carbon, area.pumpFlag);
            area.carbonLens.add(carbon);
        }

    }

    /**
     * Delegates to readHeader; readFile calls this before readRecords.
     */
    public void readFileHeader(DataInputStream in, HtComponent component) throws IOException {
        this.readHeader(in, component);
    }

    /**
     * Delegates to readDetail, which expects the stream to be right after the header section,
     * including any duplicate pile records.
     */
    public void readRecords(DataInputStream in, HtComponent component) throws IOException {
        this.readDetail(in, component);
    }
}
