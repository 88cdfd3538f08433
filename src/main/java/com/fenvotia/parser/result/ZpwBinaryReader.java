/*
 * Decodes the binary report block that follows the ZPW header into a Component. It reads
 * little-endian shorts and floats through inherited helpers and passes over reserved runs of bytes
 * by reading them into throwaway arrays. After a small header comes a loop over items, each with a
 * name, grade, dates, flags, angles and averages, and then a run of detection-area records. The
 * width of those area records depends on the version string. All items write into the one
 * Component, so with several items the later values overwrite earlier ones, and the area list ends
 * up as the last item's.
 */
package com.fenvotia.parser.result;

import com.fenvotia.parser.codec.DataStreamReader;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.rebound.DetectionArea;
import com.fenvotia.util.DateUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ZpwBinaryReader extends DataStreamReader {

    /**
     * The stream must already sit at the start of the report block, as it does after
     * ZpwParser.parseStream. This returns null only if the first read fails. A later failure is
     * printed and the partly filled Component is returned.
     */
    public Component readReport(String version, DataInputStream inputStream) {
        Component testInfo = null;
        try {
            // An item count of zero or less skips the loop, so the Component carries only the
            // processing method.
            short itemCount = readShortLE(inputStream);
            testInfo = new Component();
            inputStream.read(new byte[6]);
            // This code is later turned into a region name by ZpwFileParser.provinceName.
            testInfo.setnProcMethod((int)readShortLE(inputStream));

            // skipped string field
            readString(inputStream, 20, 1);
            inputStream.read(new byte[140]);
            for (int i = 0; i < itemCount; ++i) {
                inputStream.read(new byte[4]);

                // A non-null name is what ZpwFileParser checks before it considers attaching the
                // component.
                testInfo.setName(readString(inputStream, 20, 0));
                testInfo.setStrengthGrade((int)readShortLE(inputStream));

                // A null or empty date string is replaced by a fixed fallback literal in the same
                // pattern, so parseDate always receives text it can parse.
                String dateString = readDate(inputStream, 16, 1);
                if (null == dateString || "".equals(dateString)) {
                    dateString = "2020年07月30日";
                }
                testInfo.setCastingDate(DateUtil.parseDate(dateString, "yyyy年MM月dd日"));
                dateString = readDate(inputStream, 16, 1);
                if (null == dateString || "".equals(dateString)) {
                    dateString = "2020年07月30日";
                }
                testInfo.setDetectionDate(DateUtil.parseDate(dateString, "yyyy年MM月dd日"));
                inputStream.read(new byte[254]);

                testInfo.setMethodFlag((int)readShortLE(inputStream));
                testInfo.setfSpeedCor(readFloatLE(inputStream));
                short areaCount = readShortLE(inputStream);
                Short detectionAngle = readShortLE(inputStream);
                Short detectionSurface = readShortLE(inputStream);
                testInfo.setDetectionAngle(detectionAngle.intValue());
                testInfo.setTestsurface1(detectionSurface.intValue());
                // Surface code 1 maps to TOP, 0 to SIDE and 2 to BOTTOM. Any other code leaves the
                // pouring side as it was.
                if (detectionSurface.shortValue() == 1){
                    testInfo.setPouringSide(Component.PouringSide.TOP);
                }else if(detectionSurface.shortValue() == 0){
                    testInfo.setPouringSide(Component.PouringSide.SIDE);
                }else if (detectionSurface.shortValue() == 2){
                    testInfo.setPouringSide(Component.PouringSide.BOTTOM);
                }
                // The second angle and surface pair reuses the same variables and is stored as raw
                // numbers, without a pouring-side mapping.
                detectionAngle = readShortLE(inputStream);
                detectionSurface = readShortLE(inputStream);
                testInfo.setDetectionAngle2(detectionAngle.intValue());
                testInfo.setTestsurface2(detectionSurface.intValue());
                // Any nonzero short marks the member as pumped.
                testInfo.setIsPump(Boolean.valueOf(readShortLE(inputStream) != 0));
                short nHunmidity = readShortLE(inputStream);
                short nRoughness = readShortLE(inputStream);
                testInfo.setHumidity((int)nHunmidity);
                testInfo.setRoughness((int)nRoughness);
                inputStream.read(new byte[50]);
                testInfo.setAvgCarbonizeLen(readFloatLE(inputStream));
                testInfo.setAvgStrength(readFloatLE(inputStream));
                testInfo.setStandardDeviation(readFloatLE(inputStream));
                testInfo.setMinStrength(readFloatLE(inputStream));
                testInfo.setCalcStrength(readFloatLE(inputStream));
                inputStream.read(new byte[50]);

                // A new list is made for each item, so a later item replaces the areas of an
                // earlier one.
                List<DetectionArea> detectionAreas = new ArrayList<>();
                testInfo.setDetectionAreas(detectionAreas);
                // number of per-area slots depends on the file version
                int bufSize = 16;
                if ("ZBLSTRENGTHV2.00".equalsIgnoreCase(version) || "ZBLSONICV2.10".equalsIgnoreCase(version)) {
                    bufSize = 5;
                }
                for (int areaIndex = 0; areaIndex < areaCount; ++areaIndex) {
                    DetectionArea detectionArea = new DetectionArea();

                    // Each per-area array holds one value followed by skipped slots. With 16
                    // slots, one float plus 60 skipped bytes make up an array, and with 5 slots,
                    // one float plus 16 bytes.
                    readShortLE(inputStream);
                    readFloatLE(inputStream);
                    inputStream.read(new byte[4 * (bufSize - 1)]);
                    readFloatLE(inputStream);
                    inputStream.read(new byte[4 * (bufSize - 1)]);
                    Short reverseVal;
                    reverseVal = readShortLE(inputStream);
                    // The flag array uses 2-byte slots. After the first short it skips 30 bytes
                    // with 16 slots, or 8 bytes with 5 slots.
                    inputStream.read(new byte[2 * (bufSize - 1)]);
                    detectionArea.setnValidFlag((int)reverseVal.shortValue());
                    readFloatLE(inputStream);
                    List<Integer> reboundVals = new ArrayList<>();
                    // Exactly 16 rebound shorts are read whatever the version, so this part of the
                    // layout is fixed.
                    for (int reboundIndex = 0; reboundIndex < 16; reboundIndex++) {
                        Integer val = Integer.valueOf(readShortLE(inputStream));
                        reboundVals.add(val);
                    }
                    detectionArea.setReboundVals(reboundVals);
                    Float avgCarbonizeLen = readFloatLE(inputStream);
                    detectionArea.setCarbonizeLen(avgCarbonizeLen);

                    Float point = readFloatLE(inputStream);
                    detectionArea.setAveVel(point);

                    // The float read just before the pump-correction read is passed over and not
                    // stored.
                    readFloatLE(inputStream);
                    Float correctVel = readFloatLE(inputStream);
                    // setPumpCorrectVal is called twice in this area. Only the value read later,
                    // after the strength, is kept.
                    detectionArea.setPumpCorrectVal(correctVel);
                    Float mdyVel2 = readFloatLE(inputStream);
                    detectionArea.setMdyVel(mdyVel2);

                    Float avgReboundVal = readFloatLE(inputStream);
                    detectionArea.setAvgReboundVal(avgReboundVal);
                    point = readFloatLE(inputStream);
                    detectionArea.setAngleCorrectVal(point);
                    point = readFloatLE(inputStream);
                    detectionArea.setPouringSideCorrectVal(point);
                    // Four bytes between the pouring-side correction and the strength are skipped
                    // to keep the offsets aligned.
                    inputStream.read(new byte[4]);
                    point = readFloatLE(inputStream);
                    detectionArea.setStrength(point);
                    point = readFloatLE(inputStream);
                    detectionArea.setPumpCorrectVal(point);

                    // The ultrasonic amplitude has no field in the area and is only read past.
                    readFloatLE(inputStream);

                    point = readFloatLE(inputStream);
                    detectionArea.setCorrectStrength(point);

                    point = readFloatLE(inputStream);
                    detectionArea.setCoreStrength(point);

                    // The 16 trailing bytes close the area record so that the next area starts at
                    // the right offset.
                    inputStream.read(new byte[4 * (4)]);

                    detectionAreas.add(detectionArea);
                }
            }
        } catch (IOException e) {
            // An end of file or other I/O error stops decoding partway, and the Component built so
            // far is returned.
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return testInfo;
    }

    /**
     * Opens the file, delegates to the stream overload and always closes the stream in the finally
     * block.
     */
    public Component  readReport(String version, File file) {
        DataInputStream inputStream = null;

        try {
            inputStream = new DataInputStream(new FileInputStream(file));
            Component report = readReport(version, inputStream);
            return report;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when the file cannot be opened, because the stream overload handles its own
        // exceptions.
        return null;
    }

}
