/*
 * Turns a ZPW file into a TestResult by running two readers in order over one stream. ZpwParser
 * consumes the header and JSON part, and ZpwBinaryReader then decodes the binary report from where
 * the parser stopped. The decoded Component supplies the region name, method flag and speed
 * correction. fillResult then builds ultrasonic points from the JSON sections, pairing each point
 * with a detection area by the area number in its label. Any failure outside the per-point
 * handling makes parse return null.
 */
package com.fenvotia.parser.result;

import com.fenvotia.parser.bean.zpw.ZpwCUltraDataJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.bean.zpw.ZpwTestDataSectionDataJson;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.rebound.DetectionArea;
import com.fenvotia.parser.zpw.ZpwParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ZpwFileParser {

    /**
     * For example, a label "2-5" gives index 2. Amplitude, time and height are parsed from text,
     * so a number-format error reaches the caller's per-point catch and only that point is
     * dropped.
     */
    private UltraPoint buildPoint(ZpwCUltraDataJson ultraDataJson, DetectionArea detectionArea) {
        UltraPoint ultraPoint = new UltraPoint();
        ultraPoint.setSequence(ultraDataJson.SEQ);

        String[] sequences = ultraDataJson.SEQ.split("-");
        ultraPoint.setIndex(Integer.parseInt(sequences[0]));

        ultraPoint.setAmplitude(Float.valueOf(ultraDataJson.A));
        ultraPoint.setAveVelocity(detectionArea.getAveVel());
        ultraPoint.setMdyVelocity(detectionArea.getMdyVel());
        ultraPoint.setTime(Float.valueOf(ultraDataJson.T));
        ultraPoint.setHeight(Float.valueOf(ultraDataJson.H));
        ultraPoint.setCount(1);
        return ultraPoint;
    }

    /**
     * Codes 0 to 12 map to region names, and any other code gives an empty string. A null code
     * throws NullPointerException when the switch unboxes it, which readFile turns into a null
     * result.
     */
    private String provinceName(Integer codeJson) {
        String name = "";
        switch (codeJson) {
            case 0: name = "全国"; break;
            case 1: name = "北京"; break;
            case 2: name = "上海"; break;
            case 3: name = "山西"; break;
            case 4: name = "四川"; break;
            case 5: name = "江苏"; break;
            case 6: name = "陕西"; break;
            case 7: name = "山东"; break;
            case 8: name = "港口"; break;
            case 9: name = "云南"; break;
            case 10: name = "高强"; break;
            case 11: name = "公路"; break;
            case 12: name = "贵州"; break;
        }
        return name;
    }

    /**
     * ultra must be non-null, because its detection date is read before any check.
     */
    private void fillResult(ZpwJson zpwJson, TestResult result, Component ultra) {
        result.setSurfaceCorrection(null);

        result.setDataFlag((int) zpwJson.DataFlag);
        result.setDetectionDate(ultra.getDetectionDate());

        List<DetectionArea> detectionAreas = new ArrayList<>();
        // With no detail areas, the list stays empty. Every lookup below then throws and is caught
        // per point.
        if (ultra != null && ultra.getDetail() != null && !ultra.getDetail().getDetectionAreas().isEmpty()) {
            detectionAreas = ultra.getDetail().getDetectionAreas();
        }

        List<ZpwTestDataSectionDataJson> sectionData = zpwJson.Test_Sections_Data;
        // With no sections, setUltraPoints is never called and the result's point list stays null.
        if (sectionData.size() > 0) {
            List<UltraPoint> ultraPoints = new ArrayList<>();
            for (int i = 0; i < sectionData.size(); i++) {
                ZpwTestDataSectionDataJson sectionDataJson = sectionData.get(i);
                List<ZpwCUltraDataJson> ultraData = sectionDataJson.UltraData;
                // Every section's points go into one list. A failed point is skipped and the
                // section's other points are kept.
                try {
                    for (ZpwCUltraDataJson ultraDataJson : ultraData) {
                        try {
                            String[] SEQ = ultraDataJson.SEQ.split("-");
                            // Area numbers are 1-based, so "3-1" picks the list entry at position
                            // 2. A number past the end, or one that is not numeric, throws and
                            // skips only this point.
                            DetectionArea detectionArea = detectionAreas.get(Integer.valueOf(SEQ[0]) - 1);
                            UltraPoint ultraPoint = buildPoint(ultraDataJson, detectionArea);
                            ultraPoints.add(ultraPoint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The same list object is set after every section, so the final call leaves
                    // all gathered points in the result.
                    result.setUltraPoints(ultraPoints);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Null when reading fails. The stream is always closed.
     */
    private TestResult readFile(File file){
        TestResult result = new TestResult();
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(new FileInputStream(file));
            ZpwParser parser = new ZpwParser();
            // parseStream must run first because it leaves the stream positioned at the binary
            // report that readReport expects.
            ZpwJson zpwJson = parser.parseStream(stream, false);
            ZpwBinaryReader reader = new ZpwBinaryReader();
            Component ultra = reader.readReport(zpwJson.Version, stream);

            // If readReport returned null, this call throws and the catch below returns null.
            result.setName(provinceName(ultra.getnProcMethod()));
            result.setDetectionAngle(ultra.getMethodFlag());

            result.setSpeedCorrection(ultra.getfSpeedCor());

            fillResult(zpwJson, result, ultra);
            if (ultra != null && ultra.getName() != null) {
                boolean notEmpty = false;
                List<Integer> reboundVals = new ArrayList<>();
                // Only the first area's rebound values decide. For example, if all 16 are 0, the
                // component is not attached to the result.
                if (!ultra.getDetectionAreas().isEmpty()){
                    reboundVals = ultra.getDetectionAreas().get(0).getReboundVals();
                }
                for (Integer value : reboundVals) {
                    if (value > 0){
                        notEmpty = true;
                        break;
                    }
                }
                if (notEmpty) {
                    result.setDetection(ultra);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in reading or filling gives null, and the finally block still closes
            // the stream.
            return null;
        }finally {
            if (stream != null){
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Public entry point. It returns a filled TestResult, or null when the file cannot be opened
     * or decoded.
     */
    public TestResult parse(File file){
        return readFile(file);
    }

}
