/*
 * Loads a pile inspection record into a ZitComponent from one of two file formats, chosen by the
 * path's extension regardless of case. For .ZIT files, readHeader reads a fixed sequence of header
 * fields and sets the shared version field. read then takes a curve count and calls readCurve
 * twice per curve, filling pointList and then pointsList. For .PTE files, Record parses the stream
 * and fillFromPte copies its settings and traces across, using toRecord for each trace. readHeader
 * must run before readCurve, because readCurve's trailing skip depends on the version that
 * readHeader sets.
 */
package app.pile.reader;

import app.bytes.RecordReader;
import app.inspection.payload.zit.ZitComponent;
import app.inspection.payload.zit.ZitCurve;
import app.inspection.payload.zit.ZitSample;
import app.inspection.payload.zit.ZitWrapper;
import app.pile.parse.Record;
import app.pile.parse.Trace;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PileReader extends RecordReader {
    public PileReader() {
    }

    /**
     * Wraps one parsed trace as a new curve by copying it field by field. The samples list is
     * assigned rather than copied, so the curve and the trace share one list object.
     */
    private ZitWrapper toRecord(Trace trace) {
        ZitWrapper item = new ZitWrapper();
        item.curve = new ZitCurve();
        item.curve.startPos = trace.width;
        item.curve.endPos = trace.sampleCount;
        item.curve.step = trace.timeStart;
        item.curve.dimension = trace.flags;
        item.curve.stiffnessX = trace.scale;
        item.curve.ordinal = trace.channel;
        item.curve.pointCountX = trace.type;
        item.curve.deflection = trace.timeEnd;
        item.curve.order = trace.state;
        item.curve.moment = trace.peakRate;
        item.curve.pinIndex = trace.unit;
        item.curve.load = trace.level;
        item.curve.values = trace.samples;
        return item;
    }

    // header layout: 0 = legacy, 1 = P8WV1.00/P8WV2.00, 2 = P8WV3.00
    short version = 0;

    /**
     * Returns the filled component, or an empty component for any other extension. If reading
     * throws, it prints the stack trace and returns null. The .ZIT branch opens the file argument,
     * while the .PTE branch opens filepath.
     */
    public ZitComponent read(File file, String filepath) {
        ZitComponent main = new ZitComponent();
        try {

            // Uppercasing makes the extension test case-insensitive, so data.zit and DATA.ZIT both
            // take the first branch.
            String st = filepath.toUpperCase();

            if (st.endsWith(".ZIT")) {
                try (FileInputStream reader = new FileInputStream(file);
                        DataInputStream din = new DataInputStream(reader)) {
                readHeader(din, main);

                // iVersion runs from 0 to 3 and is separate from the version field, which runs
                // from 0 to 2. readCurve uses iVersion for the extra per-curve fields and version
                // for the tail it skips.
                int iVersion = 0;

                if (main.componentId.equalsIgnoreCase("P8WV3.00")) {
                    iVersion = 3;
                } else if (main.componentId.equalsIgnoreCase("P8WV2.00")) {
                    iVersion = 2;
                } else if (main.componentId.equalsIgnoreCase("P8WV1.00")) {
                    iVersion = 1;
                }
                short curveCount = 0;
                // Versioned files store the curve count right after the header, and it also fills
                // revision when the header left that at zero or below. Legacy files reuse the
                // header's revision as the count. A count of zero or below reads no curves.
                if (iVersion > 0) {
                    curveCount = readShort(din);
                    if (main.revision <= 0) {
                        main.revision = curveCount;
                    }
                } else {
                    curveCount = main.revision;
                }
                main.pointList = new ArrayList<>();
                // Each curve appears twice in the stream: a first set read as type 0 into
                // pointList, then a second set of the same count read as type 1 into pointsList.
                // The stream is sequential, so this order cannot change.
                for (int n = 0; n < curveCount; n++) {
                    ZitWrapper item = new ZitWrapper();
                    ZitCurve curve = new ZitCurve();
                    readCurve(din, curve, iVersion, 0);
                    item.curve = curve;
                    main.pointList.add(item);
                }

                main.pointsList = new ArrayList<>();
                for (int n = 0; n < curveCount; n++) {
                    ZitWrapper item = new ZitWrapper();
                    ZitCurve curve = new ZitCurve();
                    readCurve(din, curve, iVersion, 1);
                    item.curve = curve;
                    main.pointsList.add(item);
                }
                din.close();
                reader.close();
                }
            } else if (st.endsWith(".PTE")) {
                // .PTE parsing is handed entirely to Record, and the stream is closed before the
                // values are mapped onto the component.
                Record rec = new Record();
                try (FileInputStream reader = new FileInputStream(filepath)) {
                    rec.readRecords(new DataInputStream(reader));
                }
                fillFromPte(rec, main);
            }
            return main;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Maps pile type codes 0 through 6 to names. Any other value, negatives included, falls back
     * to the name for code 0.
     */
    public String describePileType(int value) {
        if (value == 0) {
            return "Bored filling piles";
        }
        if (value == 1) {
            return "Manual digging piles ";
        }

        if (value == 2) {
            return "Precast concrete piles";
        }

        if (value == 3) {
            return "Prestressed pipe pile";
        }

        if (value == 4) {
            return "Immersed tube piles";
        }

        if (value == 5) {
            return "Rammed expanded piles";
        }

        if (value == 6) {
            return "CFG piles";
        }
        return "Bored filling piles";
    }

    /**
     * Copies the PTE settings onto the target, translating coded fields through the same tables
     * readHeader uses. It then converts the selected traces into pointsList and all traces into
     * pointList. Here revision becomes the trace count rather than a stored header value.
     */
    public void fillFromPte(Record rec, ZitComponent target) {
        target.componentId = rec.header.componentId;
        target.componentName = rec.settings.componentName;
        target.location = rec.settings.location;
        target.inspectorName = rec.settings.inspectorName;
        target.status = rec.settings.status;
        target.serialNumber = rec.settings.serialNumber;
        target.manufacturer = rec.settings.manufacturer;
        target.equipmentModel = rec.settings.equipmentModel;
        target.equipmentNo = describePileType(rec.settings.pileType);
        target.pageCount = rec.settings.pageCount;
        target.baseline = rec.settings.baseline;
        target.axisCount = rec.settings.axisCount;
        target.cycleCount = rec.settings.cycleCount;
        target.scaleFactor = rec.settings.scaleFactor;
        target.projectName = describeTrigger(rec.settings.trigger);
        String[] rates = {"无", "6kHz", "3kHz", "1kHz"};
        // The index wraps modulo 4, so frequencyIndex 5 gives 5 % 4 = 1, which is "6kHz". A
        // negative index leaves a negative remainder and throws ArrayIndexOutOfBoundsException.
        target.structureName = rates[rec.settings.frequencyIndex % rates.length];
        target.memo = describeMeasure(rec.settings.measure);
        target.stiffness = rec.settings.stiffness;
        target.mode = rec.settings.mode;
        target.version = rec.settings.version;
        target.revision = rec.traceCount;
        target.polarity = rec.settings.polarity;

        target.tolerance = rec.settings.tolerance;
        target.priority = rec.settings.priority;
        target.spacing = rec.settings.spacing;
        target.gridCount = rec.settings.gridCount;
        target.velocityX = rec.settings.velocityX;
        target.velocityY = rec.settings.velocityY;
        target.frequency = rec.settings.frequency;
        target.amplitude = rec.settings.amplitude;
        target.channelCount = rec.settings.channelCount;
        target.channelIndex = rec.settings.channelIndex;
        target.gain = rec.settings.gain;
        target.sampleRate = rec.settings.sampleRate;
        target.delay = rec.settings.delay;
        target.filterCode = rec.settings.filterCode;
        target.threshold = rec.settings.threshold;
        target.samples = rec.settings.samples;

        target.rows = rec.settings.rows;
        target.columns = rec.settings.columns;

        target.startIndex = rec.settings.startIndex;
        target.endIndex = rec.settings.endIndex;

        target.pointsList = new ArrayList<>();
        target.pointList = new ArrayList<>();
        for (int n = 0; n < rec.selectedTraces.size(); n++) {
            ZitWrapper item = toRecord(rec.selectedTraces.get(n));
            target.pointsList.add(item);
        }
        for (int n = 0; n < rec.traces.size(); n++) {
            ZitWrapper item = toRecord(rec.traces.get(n));
            target.pointList.add(item);
        }
        // The header's section list is shared by reference, not copied.
        target.sectionList = rec.header.sectionList;
    }

    /**
     * Reads header fields strictly in file order, so every read must stay, even the discarded
     * ones, or later fields shift. It sets the version field from the id string and stores the
     * decoded values on target.
     */
    public void readHeader(DataInputStream input, ZitComponent target) throws IOException {
        // legacy headers always carry 10 section entries
        short curveCount = 10;
        String st;
        st = readString(input, 10, 1);
        target.componentId = st;
        // P8WV2.00 and P8WV1.00 share header layout 1, and only P8WV3.00 gets layout 2 with its
        // extra trailing fields.
        if (target.componentId.equalsIgnoreCase("P8WV3.00")) {
            version = 2;
        } else if (target.componentId.equalsIgnoreCase("P8WV2.00")) {
            version = 1;
        } else if (target.componentId.equalsIgnoreCase("P8WV1.00")) {
            version = 1;
        } else {
            version = 0;
        }
        // Versioned headers have longer name and location fields, followed by inspector, status, a
        // date stored as serialNumber, and manufacturer. Legacy headers carry only a short name
        // and location.
        if (version > 0) {
            st = readString(input, 50, 1);
            target.componentName = st;
            st = readString(input, 20, 1);
            target.location = st;
            st = readString(input, 100, 1);
            target.inspectorName = st;
            short value = readShort(input);

            target.status = value;
            st = readDate(input, 16, 1);

            // Padding spaces in the date text become zeros, so " 9" becomes "09".
            st = st.replaceAll(" ", "0");
            target.serialNumber = st;
            st = readString(input, 20, 1);
            target.manufacturer = st;
        } else {
            st = readString(input, 10, 1);
            target.componentName = st;

            st = readString(input, 10, 1);
            target.location = st;

        }
        st = readDate(input, 16, 1);
        st = st.replaceAll(" ", "0");
        target.equipmentModel = st;

        // Legacy headers have no separate serial date, so serialNumber reuses this same date text.
        if (version == 0) {
            target.serialNumber = st;
        }

        short value = readShort(input);
        target.equipmentNo = describePileType(value);

        value = readShort(input);
        target.pageCount = value;
        float baseline = readFloat(input);
        target.baseline = baseline;
        value = readShort(input);
        target.axisCount = value;
        value = readShort(input);
        target.cycleCount = value;
        baseline = readFloat(input);
        target.scaleFactor = baseline;
        value = readShort(input);
        target.projectName = describeTrigger(value);
        value = readShort(input);
        String[] rates = {"无", "6kHz", "3kHz", "1kHz"};
        // Uses the same modulo-4 rate lookup as fillFromPte, and behaves the same way on negative
        // values.
        target.structureName = rates[value % rates.length];

        value = readShort(input);
        target.memo = describeMeasure(value);
        baseline = readFloat(input);
        target.stiffness = baseline;
        value = readShort(input);
        target.mode = value;
        // Layouts 0 and 1 store a gain index that is expanded through {1, 10, 100}. For example, a
        // stored 2 becomes 100 and a stored 4 wraps to 10. Layout 2 keeps the stored value as it
        // is.
        if (version != 2) {
            short[] gains = {1, 10, 100};
            target.mode = gains[target.mode % gains.length];
        }
        value = readShort(input);
        target.title = Integer.toString(value);

        value = readShort(input);
        target.version = value;

        // For legacy files, read reuses revision as the curve count.
        value = readShort(input);
        target.revision = value;

        value = readShort(input);
        target.label = Integer.toString(value);

        value = readShort(input);
        target.polarity = value;

        baseline = readFloat(input);
        target.tolerance = baseline;

        // These two reads only move past fields that are not kept, and the string read after them
        // does the same.
        value = readShort(input);
        value = readShort(input);

        st = readString(input, 10, 1);

        value = readShort(input);
        // Any nonzero value selects the first of the two labels, and zero selects the second.
        target.operator = (value != 0 ? "是" : "否");

        value = readShort(input);
        target.gridCount = value;
        value = readShort(input);
        // 0 selects low pass and 1 selects high pass; every other value, negatives included, means
        // band pass.
        target.calibrationDate = value == 0 ? "Low Pass" : value == 1 ? "High Pass" : "Band Pass";
        baseline = readFloat(input);
        target.velocityY = baseline;
        baseline = readFloat(input);
        target.velocityX = baseline;
        value = readShort(input);
        target.sensorModel = Integer.toString(value);
        baseline = readFloat(input);
        target.frequency = baseline;
        baseline = readFloat(input);
        target.amplitude = baseline;
        value = readShort(input);
        target.channelCount = value;
        value = readShort(input);
        target.channelIndex = value;
        baseline = readFloat(input);
        target.gain = baseline;
        // The short, the length-12 string, the float, the short and the float here are read only
        // to move past them.
        value = readShort(input);
        st = readString(input, 12, 1);
        baseline = readFloat(input);
        value = readShort(input);
        baseline = readFloat(input);

        // For versioned layouts, the sample count also sets how many section entries follow,
        // replacing the legacy fixed count of 10. Rows and columns come next in those layouts.
        short fValue = readShort(input);
        target.samples = fValue;
        if (version != 0) {
            curveCount = fValue;
            fValue = readShort(input);
            target.rows = fValue;
            fValue = readShort(input);
            target.columns = fValue;
        }
        target.sectionList = new ArrayList<>();
        // Each entry is a channel, a value and an index. Entries whose channel is -1 are still
        // read but not kept, so sectionList can end up shorter than the count. A count of zero or
        // below reads no entries.
        for (int n = 0; n < curveCount; n++) {
            ZitSample item = new ZitSample();
            value = readShort(input);
            item.channel = value;
            baseline = readFloat(input);
            item.value = baseline;
            value = readShort(input);
            item.index = value;
            if (item.channel != -1) {
                target.sectionList.add(item);
            }
        }
        fValue = readShort(input);
        target.startIndex = fValue;
        st = readString(input, 18, 1);

        // Only layout 2 has this trailing block: three skipped shorts, endIndex, and two skipped
        // strings of lengths 64 and 100.
        if (version == 2) {
            for (int n = 0; n < 3; n++) {
                fValue = readShort(input);
            }
            fValue = readShort(input);
            target.endIndex = fValue;
            st = readString(input, 64, 1);
            st = readString(input, 100, 1);
        }
    }

    /**
     * Reads one curve's fields in file order. iVersion decides whether the block after order is
     * present. type 1 adds a trailing block that is read and discarded, and its size depends on
     * the version field that readHeader set.
     */
    public void readCurve(DataInputStream input, ZitCurve curve, int iVersion, int type) throws IOException {
        short value = 0;
        // startPos is set to 0 here, and endPos holds the number of sample values that follow.
        curve.startPos = 0;
        value = readShort(input);
        curve.endPos = value;

        float fValue = readFloat(input);
        curve.step = fValue;
        value = readShort(input);
        curve.dimension = value;
        // A stored dimension of 10 is normalized to 0.
        if (curve.dimension == (short) 10) {
            curve.dimension = 0;
        }
        value = readShort(input);
        curve.pointCountX = value;
        fValue = readFloat(input);
        curve.deflection = fValue;
        value = readShort(input);

        curve.ordinal = value;
        value = readShort(input);
        curve.order = value;
        int pointCount = 0;
        // Only P8WV2.00 and P8WV3.00 curves carry this block, and its first float is discarded.
        // pointCount stays 0 for other files, while a stored 0 here means 1024.
        if (iVersion == 2 || iVersion == 3) {
            fValue = readFloat(input);
            curve.stiffnessX = readFloat(input);
            curve.moment = readFloat(input);
            value = readShort(input);
            curve.pinIndex = value;
            curve.load = readFloat(input);
            readString(input, 34, 1);
            pointCount = readShort(input);
            if (pointCount == 0) {
                pointCount = 1024;
            }
        }
        curve.values = new ArrayList<>();
        // endPos values are read as floats; an endPos of zero or below reads none.
        for (int n = 0; n < curve.endPos; n++) {
            double pltValue = readFloat(input);
            curve.values.add((float) pltValue);
        }
        // the second curve set carries extra data that is skipped
        if (type > 0) {
            // Layout 1 tails skip a short, eight floats and a fixed 512 floats. So for P8WV2.00,
            // the pointCount read above does not change this size.
            if (version == 1) {
                value = readShort(input);
                for (int n = 0; n <= 5; n++) {
                    fValue = readFloat(input);
                }
                fValue = readFloat(input);
                fValue = readFloat(input);
                for (int n = 0; n < 512; n++) {
                    fValue = readFloat(input);
                }
            } else if (version == 2 || version == 3) {
                // Layout 2 skips pointCount / 2 floats after the short and eight floats. For
                // example, a stored 0 becomes 1024, so 512 floats are skipped.
                value = readShort(input);
                for (int n = 0; n <= 5; n++) {
                    fValue = readFloat(input);
                }
                fValue = readFloat(input);
                fValue = readFloat(input);
                for (int n = 0; n < pointCount / 2; n++) {
                    fValue = readFloat(input);
                }
            } else {
                // Legacy tails are a short and five floats, and they return early without the two
                // closing shorts.
                value = readShort(input);
                for (int n = 0; n < 5; n++) {
                    fValue = readFloat(input);
                }
                return;
            }
            // Both versioned tails end with two more shorts, read and discarded.
            value = readShort(input);

            value = readShort(input);
        }

    }

    /**
     * Only 1 means external trigger; every other value reports signal trigger.
     */
    public String describeTrigger(int value) {
        if (value == 1) {
            return "External Trigger";
        }
        return "Signal Trigger";
    }

    /**
     * 1 maps to speed and 2 to acceleration; any other value falls back to ICP.
     */
    public String describeMeasure(int value) {
        if (value == 1) {
            return "Speed";
        }
        if (value == 2) {
            return "Acceleration";
        }
        return "ICP";
    }
}
