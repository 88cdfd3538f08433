/*
 * Turns a pile-test file into a ZitJson, taking either a binary .ZIT stream or a .PTE recording
 * depending on the path's extension. For .ZIT, readHeader first reads the little-endian header and
 * sets the versionLevel field. readFile then reads a record count and makes two passes of
 * readPostData, first filling srcBlowData and then BlowData. readPostData branches on
 * versionLevel, so it depends on readHeader having run first on the same instance. For .PTE,
 * Recording parses the stream and fillFromPte copies its header fields and converts its traces
 * with toBlowJson.
 */
package com.fenvotia.parser.zit;

import com.fenvotia.parser.bean.zit.Flaw;
import com.fenvotia.parser.bean.zit.ZitBlowDataJson;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.parser.bean.zit.ZitPostDataJson;
import com.fenvotia.parser.codec.DataStreamReader;
import com.fenvotia.parser.waveform.Recording;
import com.fenvotia.parser.waveform.Trace;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZitFileReader extends DataStreamReader {

    /**
     * Set by readHeader to 2 for P8WV3.00/3.01, to 1 for P8WV2.00/1.00, and to 0 otherwise. It
     * carries the version from the header read into every later readPostData call.
     */
    short versionLevel = 1;

    /**
     * Copies each Trace field into a new postdata one to one. The samples list is assigned by
     * reference, so the Trace and the JSON share it.
     */
    private ZitBlowDataJson toBlowJson(Trace trace) {
        ZitBlowDataJson b = new ZitBlowDataJson();
        b.postdata = new ZitPostDataJson();
        b.postdata.DataFlag = trace.width;
        b.postdata.SaveLen = trace.sampleCount;
        b.postdata.CursorOfPileHead = trace.startTime;
        b.postdata.CursorX = trace.index;
        b.postdata.DispNap = trace.calibration;
        b.postdata.DelFlag = trace.status;
        b.postdata.Snap = trace.type;
        b.postdata.PileToe = trace.endTime;
        b.postdata.Amplify = trace.unit;
        b.postdata.Base = trace.threshold;
        b.postdata.ChnGain = trace.stride;
        b.postdata.MaxDataPercent = trace.level;
        b.postdata.data = trace.samples;
        return b;
    }

    /**
     * Codes 0 to 2 map to the three level labels; any other code, such as -1 or 3, returns null,
     * which then becomes TriggerLevel.
     */
    private String levelName(short lvl) {
        switch (lvl) {
            case 0:
                return "低";
            case 1:
                return "中";
            case 2:
                return "高";
        }
        return null;
    }

    /**
     * Chooses the format from the upper-cased path's extension but opens file, so the two
     * arguments must refer to the same file. An unrecognised extension returns an empty ZitJson.
     * Any exception is printed and turned into a null result.
     */
    public ZitJson readFile(File file, String path) {
        ZitJson data = new ZitJson();
        try {
            String upperCasePath = path.toUpperCase();
            if (upperCasePath.endsWith(".ZIT")) {
                try (FileInputStream fis = new FileInputStream(file);
                     DataInputStream in = new DataInputStream(fis)) {

                //read zit file header
                readHeader(in, data);

                // dataVersion only decides here whether the header's BlowTimes may be replaced;
                // readPostData receives it but branches on the versionLevel field instead.
                int dataVersion = 0;
                if (data.Version.equalsIgnoreCase("P8WV3.00") || data.Version.equalsIgnoreCase("P8WV3.01"))
                    dataVersion = 3;
                else if (data.Version.equalsIgnoreCase("P8WV2.00"))
                    dataVersion = 2;
                else if (data.Version.equalsIgnoreCase("P8WV1.00"))
                    dataVersion = 1;

                //read shock data
                short zitCount = 0;
                // Both branches read the same short count. For a recognised version, a header
                // BlowTimes of zero or less is replaced by it.
                if (dataVersion > 0) {
                    zitCount = readShortLE(in);
                    if (data.BlowTimes <= 0)
                        data.BlowTimes = zitCount;
                } else
                    zitCount = readShortLE(in);

                // The stream holds all side-0 records followed by all side-1 records, so
                // srcBlowData must be filled before BlowData. A count of zero or less leaves both
                // lists empty.
                data.srcBlowData = new ArrayList<ZitBlowDataJson>();
                for (int i = 0; i < zitCount; i++) {
                    ZitBlowDataJson zitData = new ZitBlowDataJson();
                    ZitPostDataJson postData = new ZitPostDataJson();
                    readPostData(in, postData, dataVersion, 0);
                    zitData.postdata = postData;
                    data.srcBlowData.add(zitData);
                }
                data.BlowData = new ArrayList<ZitBlowDataJson>();
                for (int i = 0; i < zitCount; i++) {
                    ZitBlowDataJson zitData = new ZitBlowDataJson();
                    ZitPostDataJson postData = new ZitPostDataJson();
                    readPostData(in, postData, dataVersion, 1);
                    zitData.postdata = postData;
                    data.BlowData.add(zitData);
                }
                in.close();
                fis.close();
                }
            } else if(upperCasePath.endsWith(".PTE")) {
                Recording recording = new Recording();
                try (FileInputStream fis = new FileInputStream(file);
                     DataInputStream in = new DataInputStream(fis)) {
                    recording.readRecords(in);
                    fillFromPte(recording,data);
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Ids 0 to 6 each have a name; any other id falls back to the same name as 0.
     */
    public String pileTypeName(int pileId)
    {
        if (pileId == 0) return "Bored filling piles";
        if (pileId == 1) return "Manual digging piles ";
        if (pileId == 2) return "Precast concrete piles";
        if (pileId == 3) return "Prestressed pipe pile";
        if (pileId == 4) return "Immersed tube piles";
        if (pileId == 5) return "Rammed expanded piles";
        if (pileId == 6) return "CFG piles";

        return "Bored filling piles";
    }

    /**
     * The record fields sit in ZitFields in the order of the .ZIT header (project, pile, evaluation,
     * pile formation date, other pile type, test date, pile type, diameter, length, wave velocity,
     * sampling length and interval, trigger, analog filter, sensor, sensitivity, gain, delay,
     * accelerometer calibration); the filter, smoothing, magnification and slope settings are the
     * ones WaveformProcessor applies. The stream holds no integrity class, channel, wavelet, GPS or
     * cursor fields, so those keep ZitJson's defaults. Pile top and bottom are the head and toe
     * times that every trace gets.
     */
    public void fillFromPte(Recording recording, ZitJson data) {
        data.Version = recording.settings.version;
        data.ProjectName = recording.header.gridText;
        data.PileNo = recording.header.headerText;
        data.IntegrityEvaluation = recording.header.infoText;
        data.DateOfPileFormation = recording.header.creationDate;
        data.OtherPileType = recording.header.labelText;
        data.TestDate = recording.header.testDate;
        // noteCount serves as the pile-type id, so it gets the same 0-to-6 mapping and fallback as
        // the .ZIT header's pile-type short.
        data.PileType =pileTypeName(recording.header.noteCount);
        data.PileDia = recording.header.velocityLimit;
        data.EstimatedPileLength = recording.header.pulseWidth;
        data.EstimatedWaveVelocity = recording.header.qualityCode;
        data.SamplingLength = recording.header.resolution;
        data.SamplingInterval = recording.header.speedScale;
        data.TriggerMode = triggerModeName(recording.header.timeCode);
        String[] filters = new String[]{"无", "6kHz", "3kHz", "1kHz"};
        // The modulo wraps codes past the table, for example 5 % 4 = 1 picks the second label,
        // matching readHeader.
        data.AnalogFilter = filters[recording.header.unitCode % filters.length];
        data.SensorType = sensorTypeName(recording.header.voltageCode);
        data.Sensitivity = recording.header.widthFactor;
        data.Gain = recording.header.xValue;
        data.DelayPoints = recording.header.zeroLevel;
        data.BlowTimes = recording.recordCount;
        data.AccCal1 = recording.header.depthFactor;
        data.SmoothingPoints = recording.header.indexCode;
        data.HighPassF = recording.header.bandwidth;
        data.LowPassF = recording.header.waveLength;
        data.MagFactor = recording.header.nominalGain;
        data.MagStart = recording.header.outputLevel;
        data.Rotation = recording.header.pointTotal;
        data.PileTop = recording.header.velocity;
        // PileBottom is derived from the same pulseWidth that supplies EstimatedPileLength, passed
        // through convertValue with argument 1.
        data.PileBottom = recording.header.convertValue(recording.header.pulseWidth, 1);
        data.FlawNum = (short) recording.settings.flaws.size();
        data.BlowData = new ArrayList<>();
        data.srcBlowData = new ArrayList<>();

        // orderedTraces feed BlowData and traces feed srcBlowData, mirroring the .ZIT split
        // between side-1 and side-0 records.
        for (int i = 0; i < recording.orderedTraces.size(); i++)
            data.BlowData.add(toBlowJson(recording.orderedTraces.get(i)));

        for (int i = 0; i < recording.traces.size(); i++)
            data.srcBlowData.add(toBlowJson(recording.traces.get(i)));

        // The Recording's flaw list is assigned directly, so FlawNum and FlawData come from the
        // same list.
        data.FlawData = recording.settings.flaws;
    }

    /**
     * Fields are read strictly in file order. Every discarded read still consumes bytes, and
     * removing one would shift every later field and the record count that readFile reads next.
     */
    public void readHeader(DataInputStream in, ZitJson data) throws IOException {
        data.Version = readString(in, 10, 1);

        if (data.Version.equalsIgnoreCase("P8WV3.00") || data.Version.equalsIgnoreCase("P8WV3.01"))
            versionLevel = 2;
        else if (data.Version.equalsIgnoreCase("P8WV2.00") || data.Version.equalsIgnoreCase("P8WV1.00"))
            versionLevel = 1;
        else
            versionLevel = 0;

        // Levels 1 and 2 carry longer name fields plus evaluation, classification, formation date
        // and other pile type. Level 0 has only two 10-byte names and copies the test date as the
        // formation date below.
        if (versionLevel > 0) {
            data.ProjectName = readString(in, 50, 1);
            data.PileNo = readString(in, 20, 1);
            data.IntegrityEvaluation = readString(in, 100, 1);
            data.IntegrityClassification = readShortLE(in);
            data.DateOfPileFormation = readDate(in, 16, 1);
            // Spaces in the fixed-width date become zeros, so blank-padded day and month positions
            // read as digits.
            data.DateOfPileFormation = data.DateOfPileFormation.replaceAll(" ", "0");
            data.OtherPileType = readString(in, 20, 1);
        } else {
            data.ProjectName = readString(in, 10, 1);
            data.PileNo = readString(in, 10, 1);
        }
        data.TestDate = readDate(in, 16, 1);
        data.TestDate = data.TestDate.replaceAll(" ", "0");
        if (versionLevel == 0)
            data.DateOfPileFormation = data.TestDate;

        data.PileType =pileTypeName( readShortLE(in));
        data.PileDia = readShortLE(in);
        data.EstimatedPileLength = readFloatLE(in);
        data.EstimatedWaveVelocity = readShortLE(in);
        data.SamplingLength = readShortLE(in);
        data.SamplingInterval = readFloatLE(in);
        data.TriggerMode = triggerModeName(readShortLE(in));
        int i = readShortLE(in);
        String[] filters = new String[]{"无", "6kHz", "3kHz", "1kHz"};
        data.AnalogFilter = filters[i % filters.length];
        data.SensorType = sensorTypeName(readShortLE(in));
        data.Sensitivity = readFloatLE(in);
        data.Gain = readShortLE(in); //0=X1, 1=X10, 2=X100

        //convert gain into values
        if (versionLevel != 2) {
            short[] gains = new short[]{1, 10, 100};
            data.Gain = gains[data.Gain % gains.length];
        }

        data.TriggerLevel = levelName(readShortLE(in));

        data.DelayPoints = readShortLE(in);
        data.BlowTimes = readShortLE(in);
        data.Analyzed = (int) readShortLE(in) + "";
        data.Chanel = readShortLE(in);
        data.AccCal1 = readFloatLE(in);
        // These two shorts and the 10-byte string are read only to keep the stream aligned.
        readShortLE(in);
        readShortLE(in);
        readString(in, 10, 1);
        i = readShortLE(in);
        data.IntegralFlag = (i == 0) ? "否" : "是";
        data.SmoothingPoints = readShortLE(in);
        i = readShortLE(in);
        data.FilterType = (i == 0) ? "Low Pass" : (i == 1) ? "High Pass" : "Band Pass";
        data.LowPassF = readFloatLE(in);
        data.HighPassF = readFloatLE(in);
        data.MagType = "" + readShortLE(in);
        data.MagFactor = readFloatLE(in);
        data.MagStart = readFloatLE(in);
        data.Rotation = readShortLE(in);
        data.WaveletType = readShortLE(in);
        data.WaveletScale = readFloatLE(in);
        readShortLE(in);
        readString(in, 12, 1);
        data.PileTop = readFloatLE(in);
        readShortLE(in);
        data.PileBottom = readFloatLE(in);
        data.FlawNum = readShortLE(in);
        // Level 0 headers always hold ten flaw slots whatever FlawNum says, while higher levels
        // hold FlawNum slots plus Amplify and CursorX. Each slot is a short, a float and a short.
        // Slots of type -1 are consumed but not kept, so FlawData can be shorter than FlawNum.
        short flawNum = 10;
        if (versionLevel > 0) {
            flawNum = data.FlawNum;
            data.Amplify = readShortLE(in);
            data.CursorX = readShortLE(in);
        }
        data.FlawData = new ArrayList<>();

        for (i = 0; i < flawNum; i++) {
            Flaw flaw = new Flaw();
            flaw.FlawType = readShortLE(in);
            flaw.FlawPos = readFloatLE(in);
            flaw.FlawGrade = readShortLE(in);
            if (flaw.FlawType != -1)
                data.FlawData.add(flaw);
        }
        data.BottomType = readShortLE(in);
        data.ConGrad = readShortLE(in);
        // A concrete grade of zero or less is replaced by 20.
        if (data.ConGrad <= 0) data.ConGrad = 20;

        readString(in, 16, 1);

        // append three time fields to the test date
        for (i = 0; i < 3; i++) {
            short inum = readShortLE(in);
            if (i == 0) {
                data.TestDate = data.TestDate + " " + inum;
            } else {
                data.TestDate = data.TestDate + ":" + inum;
            }
        }
        // Everything from here to the end of the header is consumed and discarded, leaving the
        // stream at the record count.
        data.ValidGpsFlag = readShortLE(in);        //GPS Invalid or Valid Flag
        readShortLE(in);
        readShortLE(in);
        readShortLE(in);
        readShortLE(in);
        readShortLE(in);
        readShortLE(in);
        readShortLE(in);
        readShortLE(in);
        readIntLE(in);
        readString(in, 4, 1);
        readDoubleLE(in);
        readDoubleLE(in);
        readDoubleLE(in);
        readDoubleLE(in);
        readString(in, 1, 1);
        readString(in, 1, 1);
        readString(in, 56, 1);
        readString(in, 20, 1);
        readDate(in, 16, 1);
        readShortLE(in);
        readShortLE(in);
        readString(in, 6, 1);
        readShortLE(in);
        readByte(in);
        readString(in, 1, 1);
    }

    /**
     * Reads one blow record: common fields first, then a block chosen by versionLevel, and for
     * side 1 a trailing block. How many bytes are consumed depends on both the level and side, so
     * a mismatch misaligns every following record.
     */
    public void readPostData(DataInputStream in, ZitPostDataJson data, int version, int side) throws IOException {
        data.SaveLen = readShortLE(in);
        data.CursorOfPileHead = readFloatLE(in);
        data.CursorX = readShortLE(in);
        // A stored cursor of 10 is normalised to 0.
        if (data.CursorX == 10) data.CursorX = 0;

        data.Snap = readShortLE(in);
        data.PileToe = readFloatLE(in);
        data.DelFlag = readShortLE(in);
        data.Amplify = readShortLE(in);


        // point count of the second signal block
        short SaveLen = 0;
        //read data from version 3
        if (versionLevel == 2 || versionLevel == 3) {
            readFloatLE(in);
            data.DispNap = readFloatLE(in);
            data.Base = readFloatLE(in);
            data.ChnGain = readShortLE(in);
            data.MaxDataPercent = readFloatLE(in);
            readString(in, 16, 1);
            readString(in, 18, 1);
            SaveLen = readShortLE(in);

            if (SaveLen == 0)
                SaveLen = 1024;

            data.data = new ArrayList<>();
            for (int j = 0; j < data.SaveLen; j++) {
                float d = readFloatLE(in);
                // Each sample is formatted to five decimals with Locale.ROOT, so the text always
                // uses '.' and parses back reliably; 0.1234567 becomes 0.12346.
                data.data.add(Float.valueOf(String.format(Locale.ROOT, "%.5f", d)));
            }
        }
        // Only side-1 records carry this trailing block. Level 1 reads a short and eight floats.
        // Level 2 reads the same and then SaveLen / 2 floats, for example 512 for 1024. Both then
        // end with two shorts, while other levels read a short and five floats and stop there.
        if (side > 0) {
            //read data from version 2
            if (versionLevel == 1) {
                readShortLE(in);
                List<Float> decPara = new ArrayList<Float>();
                for (int k = 0; k < 5; k++) {
                    decPara.add(readFloatLE(in));
                }
                readFloatLE(in);
                readFloatLE(in);
                readFloatLE(in);

                // no signal points are read here; zeros are used
                List<Float> points = new ArrayList<>();
                for (int k = 0; k < 512; k++) {
                    float f = 0f;
                    points.add(Float.valueOf(String.format(Locale.ROOT, "%.5f", f)));
                }
            } else if (versionLevel == 2 || versionLevel == 3) {
                //read data from version 3
                readShortLE(in);
                List<Float> decPara = new ArrayList<Float>();
                for (int k = 0; k < 5; k++) {
                    decPara.add(readFloatLE(in));
                }
                readFloatLE(in);
                readFloatLE(in);
                readFloatLE(in);
                List<Float> points = new ArrayList<>();

                for (int k = 0; k < SaveLen / 2; k++) {
                    float f = 0f;
                    f = readFloatLE(in);
                    points.add(Float.valueOf(String.format(Locale.ROOT, "%.5f", f)));
                }
            } else {
                //read data from other versions
                readShortLE(in);
                List<Float> decPara = new ArrayList<Float>();
                for (int k = 0; k < 5; k++) {
                    decPara.add(readFloatLE(in));
                }
                return;
            }

            readShortLE(in);
            readShortLE(in);
        }
    }

    /**
     * Only code 1 means external trigger; every other code, including 0 and negatives, yields
     * signal trigger.
     */
    public String triggerModeName(int code) {
        if (code == 1)
            return "External Trigger";
        return "Signal Trigger";
    }

    /**
     * Code 1 is speed, 2 is acceleration, and any other code falls back to ICP.
     */
    public String sensorTypeName(int code) {
        if (code == 1)
            return  "Speed";

        if (code == 2)
            return "Acceleration";

        return "ICP";
    }
}
