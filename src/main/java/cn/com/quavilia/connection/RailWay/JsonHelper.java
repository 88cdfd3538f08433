/*
 * Builds the JSON strings uploaded for four kinds of pile test. DYB and GYB data come from a
 * DcDoc, SC data from binary packs, and JZ data from an XML task description plus binary record,
 * log and finish packs. Each group ends with a finish builder whose applyMethod is 1, 2, 3 or 4 in
 * that order. For JZ, the baseInfoId is built from the machine name and a pile id, so task info,
 * records, logs and the finish message share one id without any shared state. Binary packs are
 * read at fixed offsets, or in sequence for SC arrays, where checkLength guards each
 * length-prefixed field.
 */
package cn.com.quavilia.connection.RailWay;

import android.util.Xml;

import cn.com.quavilia.connection.Dc.DcDoc;
import cn.com.quavilia.connection.Utils;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class JsonHelper {
    /**
     * Sent as VendorID by getDybTaskInfo, getGybData and getJzTaskInfo.
     */
    private static final String RS = "RS";

    /**
     * Holds the fields parsed from the JZ task XML. A tag that never appears leaves its field at
     * the default: an empty string, zero, null for sensorId and pressSensorId, or an all-zero
     * array.
     */
    private static class JzTaskInfo {
        String standardString = "";
        int standard;

        String serialNo = "";
        String pileNo = "";
        int preSeries;
        float maxLoad;
        float boardArea;
        String startTime = "";
        float pileLength;
        float pileDiameter;
        /**
         * Always sixteen slots, filled from the comma list by the rule in the constructor;
         * unloadInterval follows the same rule.
         */
        final int[] loadInterval = new int[16];
        final int[] unloadInterval = new int[16];
        String sensorId;
        /**
         * Role code per sensor from the 传感器用途 list: 1, 2 or 3, or 0 for entries that match nothing
         * or lie past the end of the list.
         */
        final int[] sensorUsed = new int[16];
        String pressSensorId;

        /**
         * The coordinates stay 0 and gpsIsValid stays 0 unless 定位信息 holds a value without 无效定位.
         */
        double coordinateX;
        double coordinateY;
        int gpsIsValid;

        int getStandard() {
            return standard;
        }

        /**
         * Maps the standard code to a test type of 1, 3, 4 or 5 using fixed case lists. Any other
         * code gives 0, including the 0 left when 试验方法标志 is missing. Example: standard 44 gives 4,
         * and standard 200 gives 5.
         */
        int getTestType() {
            switch (standard) {
                case 7:
                case 12:
                case 14:
                case 29:
                case 32:
                case 33:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                case 74:
                case 83:
                case 95:
                case 96:
                case 102:
                    return 1;

                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 26:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 79:
                    return 3;

                case 2:
                case 3:
                case 43:
                case 44:
                case 45:
                case 75:
                case 76:
                case 77:
                case 92:
                case 103:
                case 104:
                    return 4;

                case 200:
                    return 5;

                default:
                    return 0;
            }
        }

        /**
         * Walks the pull events once and examines only START_TAG events. A matched tag's text is
         * consumed with nextText, which leaves the parser on that element's end tag, so the next()
         * call continues with the following element.
         */
        JzTaskInfo(String taskInfoXmlString) throws XmlPullParserException, IOException {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new StringReader(taskInfoXmlString));
            String name;

            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = xmlPullParser.getName();
                        // Parsing stops entirely at the first tag whose name contains 率定表. Any
                        // fields whose tags come after it keep their defaults.
                        if (name == null || name.contains("率定表"))
                            return;
                        // Branches are tested in order and most use contains, so a tag is handled
                        // by the first branch whose fragment its name contains.
                        if (name.contains("检测流水号")) {
                            serialNo = xmlPullParser.nextText();
                        } else if (name.contains("桩号")) {
                            pileNo = xmlPullParser.nextText();
                        } else if (name.contains("桩长")) {
                            // Only the text before the first space is parsed, so "12.5 m" gives
                            // 12.5. A non-numeric first token makes parseFloat throw
                            // NumberFormatException out of the constructor; 桩径, 最大预估荷载 and 压板面积
                            // are read the same way.
                            String s = xmlPullParser.nextText();
                            String[] split = s.split(" ");
                            pileLength = Float.parseFloat(split[0]);
                        } else if (name.contains("桩径")) {
                            String s = xmlPullParser.nextText();
                            String[] split = s.split(" ");
                            pileDiameter = Float.parseFloat(split[0]);
                        } else if (name.equals("试验方法")) {
                            standardString = xmlPullParser.nextText();
                        } else if (name.equals("试验方法标志")) {
                            standard = Integer.parseInt(xmlPullParser.nextText());
                        } else if (name.contains("最大预估荷载")) {
                            String s = xmlPullParser.nextText();
                            String[] split = s.split(" ");
                            maxLoad = Float.parseFloat(split[0]);
                        } else if (name.contains("开始试验时间")) {
                            startTime = xmlPullParser.nextText();
                        } else if (name.contains("定位信息")) {
                            String s = xmlPullParser.nextText();
                            if (!s.contains("无效定位")) {
                                // The text has the form "x,y": the first value goes to coordinateX
                                // and the second to coordinateY.
                                String[] ss = s.split(",");
                                this.coordinateX = Double.parseDouble(ss[0]);
                                this.coordinateY = Double.parseDouble(ss[1]);
                                this.gpsIsValid = 1;
                            }
                        } else if (name.contains("预分级数")) {
                            preSeries = Integer.parseInt(xmlPullParser.nextText());
                        } else if (name.contains("加载采样时间间隔") || name.contains("加载读数间隔")) {
                            String s = xmlPullParser.nextText();
                            String[] ss = s.split(",");
                            // Slots before the list's last element are copied in order, and every
                            // later slot repeats ss[ss.length - 2]. Example: "5,10,15,20" fills
                            // slots 0 to 2 with 5, 10 and 15, then slots 3 to 15 with 15.
                            for (int i = 0; i < loadInterval.length; ++i) {
                                if (i < ss.length - 1)
                                    loadInterval[i] = Integer.parseInt(ss[i].trim());
                                else
                                    loadInterval[i] = Integer.parseInt(ss[ss.length - 2].trim());
                            }
                        } else if (name.contains("卸载读数间隔") || name.contains("卸载采样时间间隔")) {
                            String s = xmlPullParser.nextText();
                            String[] ss = s.split(",");
                            for (int i = 0; i < unloadInterval.length; ++i) {
                                if (i < ss.length - 1)
                                    unloadInterval[i] = Integer.parseInt(ss[i].trim());
                                else
                                    unloadInterval[i] = Integer.parseInt(ss[ss.length - 2].trim());
                            }
                        } else if (name.contains("传感器用途")) {
                            String s = xmlPullParser.nextText();
                            String[] ss = s.split(",");
                            // Entry i sets sensorUsed[i]. The 试桩/下桩/下表 group is tested first, so
                            // an entry that matches both groups gets 1.
                            for (int i = 0; i < ss.length; ++i) {
                                if (ss[i].contains("试桩") || ss[i].contains("下桩") || ss[i].contains("下表"))
                                    sensorUsed[i] = 1;
                                else if (ss[i].contains("锚桩") || ss[i].contains("上桩") || ss[i].contains("上表"))
                                    sensorUsed[i] = 2;
                                else if (ss[i].contains("桩顶"))
                                    sensorUsed[i] = 3;
                            }
                        } else if (name.equals("位移传感器编号")) {
                            String s = xmlPullParser.nextText();
                            String[] ss = s.split(",");
                            StringBuilder builder = new StringBuilder();
                            // Ids are trimmed, blank ones are dropped, and the rest are joined
                            // with λ. Example: " A1, ,B2" gives "A1λB2", and an empty text gives
                            // "".
                            for (int i = 0; i < ss.length; ++i) {
                                String id = ss[i].trim();
                                if (!id.isEmpty()) {
                                    if (builder.length() > 0) builder.append("λ");
                                    builder.append(id);
                                }
                            }
                            sensorId = builder.toString();
                        } else if (name.equals("压力传感器编号")) {
                            pressSensorId = xmlPullParser.nextText();
                        } else if (name.contains("压板面积")) {
                            String s = xmlPullParser.nextText();
                            String[] split = s.split(" ");
                            boardArea = Float.parseFloat(split[0]);
                        }
                        break;

                }

                eventType = xmlPullParser.next();
            }
        }
    }

    /**
     * Flattens a DcDoc header into one JSON object. SampleNumber and CustomParam are fixed values,
     * and Velocity is pileVelocity rounded by Math.round.
     */
    static public String getDybTaskInfo(DcDoc doc) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("BaseInfoId", doc.uuid);
        jsonObject.put("VendorID", RS);
        jsonObject.put("MachineID", doc.machineName);
        jsonObject.put("SerialNo", doc.serialNo);
        jsonObject.put("PileNo", doc.pileNo);
        // A null pileNo gives the file name "unknown.sss".
        jsonObject.put("FileName", String.format("%s.sss", doc.pileNo == null ? "unknown" : doc.pileNo));
        jsonObject.put("StartTime", doc.testTimeString);
        jsonObject.put("PileDiameter", doc.pileDiameter);
        jsonObject.put("PileLength", doc.pileLength);
        jsonObject.put("Velocity", Math.round(doc.pileVelocity));
        jsonObject.put("SampleNumber", 99);
        jsonObject.put("coordinateX", doc.gpsLongitude);
        jsonObject.put("coordinateY", doc.gpsLatitude);
        jsonObject.put("GpsIsValid", doc.isGpsValid ? 1 : 0);
        jsonObject.put("ConcreteStrength", doc.concreteStrengthString);
        jsonObject.put("CustomParam", "{}");
        return jsonObject.toString();
    }

    /**
     * Serializes one channel, chosen by its index in doc.channels, and tags it with the doc's uuid
     * as BaseInfoId. curNumber is passed through unchanged.
     */
    static public String getDybChannel(DcDoc doc, int channelIndex, int curNumber) throws JSONException {
        DcDoc.Channel channel = doc.channels.get(channelIndex);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("BaseInfoId", doc.uuid);
        jsonObject.put("uuid", channel.uuid);
        jsonObject.put("CurNumber", curNumber);
        jsonObject.put("nChnGain", Math.round(channel.sampleGain));
        jsonObject.put("HighPass", 0);
        // A filterFrequency that is not positive is sent as 0; otherwise it is truncated, so
        // 2500.7 gives 2500.
        jsonObject.put("LowPass", (channel.filterFrequency > 0) ? (int) channel.filterFrequency : 0);
        // signalType 0 gives 0 for both IntegralFlag and SensorType, and any other signal type
        // gives 1 for both.
        jsonObject.put("IntegralFlag", (channel.signalType == 0) ? 0 : 1);
        jsonObject.put("SensorType", (channel.signalType == 0) ? 0 : 1);
        jsonObject.put("SamplingInterval", channel.sampleInterval);
        jsonObject.put("Sensitivity", channel.sensorSensitive);
        jsonObject.put("DelayPoints", channel.sampleDelay);
        jsonObject.put("SamplePoints", channel.sampleLength);
        jsonObject.put("SampleTime", channel.sampleTimeString);
        jsonObject.put("PileTop", 0.0);
        jsonObject.put("PileBot", 0.0);
        // sourceData[0] is read even when sampleLength is 0. It and samples 1 to sampleLength - 1
        // are each written with eight decimals.
        StringBuilder s = new StringBuilder();
        s.append(String.format("%.8f", channel.sourceData[0]));
        for (int i = 1; i < channel.sampleLength; ++i)
            s.append(String.format(",%.8f", channel.sourceData[i]));
        jsonObject.put("WaveData", s.toString());
        return jsonObject.toString();
    }

    static public String getDybFinish(String machineName, String serialNo, String pileNo) throws JSONException {
        // The count is looked up under this derived id, so validDataCount is the number of
        // channels stored under the MD5 of "DYB_serialNo-pileNo".
        String baseInfoId = Utils.getMD5(String.format("DYB_%s-%s", serialNo, pileNo));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("baseInfoId", baseInfoId);
        jsonObject.put("applyMethod", 1);
        jsonObject.put("validDataCount", DBManager.getDcChannelCount(baseInfoId));
        jsonObject.put("machineId", machineName);
        return jsonObject.toString();
    }

    /**
     * Builds the GYB record with one HammerData entry for each group of four consecutive channels,
     * each built by getGybHammerData. Example: 12 channels give groups starting at indices 0, 4
     * and 8.
     */
    static public String getGybData(DcDoc doc) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("BaseInfoId", doc.uuid);
        jsonObject.put("VendorID", RS);
        jsonObject.put("MachineID", doc.machineName);
        jsonObject.put("SerialNo", doc.serialNo);
        jsonObject.put("PileNo", doc.pileNo);
        jsonObject.put("FileName", String.format("%s.sss", doc.pileNo));
        jsonObject.put("StartTime", doc.testTimeString);
        jsonObject.put("TotalHammers", 99);
        jsonObject.put("FileType", 0);
        jsonObject.put("coordinateX", doc.gpsLongitude);
        jsonObject.put("coordinateY", doc.gpsLatitude);
        jsonObject.put("GpsIsValid", doc.isGpsValid ? 1 : 0);
        JSONArray jsonArray = new JSONArray();
        // Four channels per hammer blow
        for (int i = 0; i < doc.channels.size(); i += 4)
            jsonArray.put(getGybHammerData(doc, i));
        jsonObject.put("HammerData", jsonArray);
        return jsonObject.toString();
    }

    /**
     * Reads channels channelIndex through channelIndex + 3, so doc.channels must hold four entries
     * from channelIndex on. Pile parameters are copied from the doc into every hammer, while the
     * result keys from RSP to TSX are fixed at 0.
     */
    static private JSONObject getGybHammerData(DcDoc doc, int channelIndex) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The hammer number is one-based: channelIndex 8 gives 8 / 4 + 1 = 3.
        jsonObject.put("CurHammer", channelIndex / 4 + 1);
        jsonObject.put("PileDiameter", doc.pileDiameter);
        jsonObject.put("PileLength", doc.pileLength);
        jsonObject.put("LengthUnderSensor", doc.lengthUnderSensor);
        jsonObject.put("ChannelNumber", 4);
        jsonObject.put("LengthInSoil", doc.lengthUnderSensor);
        jsonObject.put("TestArea", doc.sectionArea);
        jsonObject.put("BottomArea", doc.bottomArea);
        jsonObject.put("PileArea", doc.sectionArea);
        jsonObject.put("PileDensity", doc.density);
        jsonObject.put("TestDensity", doc.density);
        jsonObject.put("AvgSpeed", doc.vs);
        jsonObject.put("TestSpeed", doc.pileVelocity);
        jsonObject.put("Js", doc.jc);
        jsonObject.put("HammerDropHeight", doc.hammerDropHeight);
        jsonObject.put("HammerWeight", doc.hammerWeight);
        // SamplePoints and SampleInterval come only from the group's first channel.
        jsonObject.put("SamplePoints", doc.channels.get(channelIndex).sampleLength);
        jsonObject.put("SampleInterval", doc.channels.get(channelIndex).sampleInterval);
        jsonObject.put("PowerBearing", 0);
        jsonObject.put("SecureQ", 1);
        jsonObject.put("DepthIn", doc.depthIn);
        jsonObject.put("PreDepthPerHammer", doc.depthIn);
        jsonObject.put("Method", 0);
        jsonObject.put("AdjustCH1", 0);
        jsonObject.put("AdjustCH2", 0);
        jsonObject.put("AdjustCH3", 0);
        jsonObject.put("AdjustCH4", 0);
        jsonObject.put("IsOperateCH1", 1);
        jsonObject.put("IsOperateCH2", 1);
        jsonObject.put("IsOperateCH3", 1);
        jsonObject.put("IsOperateCH4", 1);
        jsonObject.put("RSP", 0);
        jsonObject.put("RMX", 0);
        jsonObject.put("RSU", 0);
        jsonObject.put("FMX", 0);
        jsonObject.put("VMX", 0);
        jsonObject.put("EMX", 0);
        jsonObject.put("DMX", 0);
        jsonObject.put("DFN", 0);
        jsonObject.put("CSX", 0);
        jsonObject.put("TSX", 0);
        jsonObject.put("Beta", 0);
        jsonObject.put("PileTop", 0);
        jsonObject.put("PileBottom", 0);
        jsonObject.put("SectionCircum", doc.sectionCircumference);
        jsonObject.put("ConcreteStrength", doc.concreteStrength);
        jsonObject.put("CustomParam", "{}");

        JSONArray jsonArray = new JSONArray();
        for (int i = channelIndex; i < channelIndex + 4; ++i) {
            DcDoc.Channel channel = doc.channels.get(i);
            JSONObject item = new JSONObject();
            item.put("BaseInfoId", doc.uuid);
            item.put("uuid", channel.uuid);
            // ChannelNo counts 1 to 4 within the group, so i = 9 gives 9 % 4 + 1 = 2.
            item.put("ChannelNo", i % 4 + 1);
            // signalType 3 is sent as 2, and any other value is cast to int unchanged.
            item.put("SensorType", channel.signalType == 3 ? 2 : (int) channel.signalType);
            item.put("DelayPoints", channel.sampleDelay);
            item.put("ChnGain", Math.round(channel.sampleGain));
            item.put("SensorCH", channel.sensorSensitive);
            StringBuilder s = new StringBuilder();
            // Uses the same wave text as getDybChannel: eight decimals, comma-separated, with
            // sourceData[0] always read.
            s.append(String.format("%.8f", channel.sourceData[0]));
            for (int j = 1; j < channel.sampleLength; ++j)
                s.append(String.format(",%.8f", channel.sourceData[j]));
            item.put("WaveData", s.toString());
            jsonArray.put(item);
        }
        jsonObject.put("ChannelData", jsonArray);
        return jsonObject;
    }

    /**
     * Derives the id as getDybFinish does but with the GYB_ prefix. validDataCount is the stored
     * channel count divided by four in integer math, plus one; for example, 6 channels give 6 / 4
     * + 1 = 2.
     */
    static public String getGybFinish(String machineName, String serialNo, String pileNo) throws JSONException {
        String baseInfoId = Utils.getMD5(String.format("GYB_%s-%s", serialNo, pileNo));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("baseInfoId", baseInfoId);
        jsonObject.put("applyMethod", 2);
        jsonObject.put("validDataCount", DBManager.getDcChannelCount(baseInfoId) / 4 + 1);
        jsonObject.put("machineId", machineName);
        return jsonObject.toString();
    }

    /**
     * Throws JSONException unless count elements of elementSize bytes fit between pos and the end
     * of data. Dividing the remaining bytes, rather than multiplying count, keeps the test free of
     * int overflow. Example: length 100, pos 90 and elementSize 2 allow a count of up to 5. A pos
     * equal to data.length passes only with count 0. Callers ignore the returned count.
     */
    private static int checkLength(byte[] data, int pos, int count, int elementSize) throws JSONException {
        if (count < 0 || pos < 0 || pos > data.length || count > (data.length - pos) / elementSize)
            throw new JSONException(String.format("Invalid length %d at offset %d", count, pos));
        return count;
    }

    /**
     * Decodes the whole pack as one string through Utils.getString.
     */
    static public String getScTaskInfo(byte[] packData) {
        return Utils.getString(packData, 0, packData.length);
    }

    /**
     * The pack starts with an int struct count at offset 0, and each struct is then read in order,
     * with pos advancing by each field's size. A struct holds two 32-byte strings, an int, a
     * length-prefixed string, four floats, an int and sixteen floats, which is 156 bytes plus the
     * SectionNo length. The field order here must match the packing order exactly.
     */
    static public String getScSections(byte[] packData) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // A count of zero or less skips the loop and yields "[]".
        int structCount = Utils.getInt(packData, 0);
        int pos = 4;
        for (int i = 0; i < structCount; ++i) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("BaseInfoId", Utils.getString(packData, pos, 32));
            pos += 32;
            jsonObject.put("SectionId", Utils.getString(packData, pos, 32));
            pos += 32;
            jsonObject.put("TestMode", Utils.getInt(packData, pos));
            pos += 4;
            int sectionNoLength = Utils.getInt(packData, pos);
            pos += 4;
            // The SectionNo length comes from the pack, so it is checked before the read. A bad
            // value stops the whole conversion with JSONException.
            checkLength(packData, pos, sectionNoLength, 1);
            jsonObject.put("SectionNo", Utils.getString(packData, pos, sectionNoLength));
            pos += sectionNoLength;
            jsonObject.put("TubeDistance", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("SensorDE", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("ZeroTime", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("InitialDepth", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("NodesCount", Utils.getInt(packData, pos));
            pos += 4;
            jsonObject.put("AvgV", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("AvgA", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("AvgF", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("MinV", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("MinA", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("VC", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("AC", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("FC", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("SV", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("SA", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("SF", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("CveV", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("CveAmp", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("CveFreq", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("Homogeneity", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("Depth", Utils.getFloat(packData, pos));
            pos += 4;
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Uses the same count-then-structs layout as getScSections. Each struct holds two 32-byte
     * strings, two floats, a length-prefixed SampleTime, eight four-byte fields, a sample count
     * and two bytes per sample: 112 bytes plus the string and the samples.
     */
    static public String getScWaveData(byte[] packData) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        int structCount = Utils.getInt(packData, 0);
        int pos = 4;
        for (int i = 0; i < structCount; ++i) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SectionId", Utils.getString(packData, pos, 32));
            pos += 32;
            jsonObject.put("uuid", Utils.getString(packData, pos, 32));
            pos += 32;
            jsonObject.put("Depth", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("RecvHeight", Utils.getFloat(packData, pos));
            pos += 4;
            int sampleTimeLength = Utils.getInt(packData, pos);
            pos += 4;
            checkLength(packData, pos, sampleTimeLength, 1);
            jsonObject.put("SampleTime", Utils.getString(packData, pos, sampleTimeLength));
            pos += sampleTimeLength;
            jsonObject.put("Gain", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("Delay", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("SWMaxI", Utils.getInt(packData, pos));
            pos += 4;
            jsonObject.put("T1", Utils.getInt(packData, pos));
            pos += 4;
            jsonObject.put("T", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("A", Utils.getFloat(packData, pos));
            pos += 4;
            jsonObject.put("P", Utils.getFloat(packData, pos));
            pos += 4;
            float f = Utils.getFloat(packData, pos);
            // NaN is replaced with 0.0 because org.json's put rejects NaN with JSONException.
            jsonObject.put("PSD", Float.isNaN(f) ? 0.0 : f);
            pos += 4;
            int waveDataLength = Utils.getInt(packData, pos);
            pos += 4;
            // An elementSize of 2 makes sure every pos + 1 read in the loop below stays in bounds;
            // for example, 3 samples need 6 bytes.
            checkLength(packData, pos, waveDataLength, 2);
            JSONArray waveArray = new JSONArray();
            // Little-endian 16-bit samples
            for (int j = 0; j < waveDataLength; ++j) {
                // The low byte is masked to drop its sign extension, and the high byte is shifted
                // up by 8. The short cast then keeps the signed 16-bit value, so bytes 0x34, 0x12
                // give 4660 and bytes 0xFF, 0xFF give -1.
                int value = packData[pos] & 0xff | (packData[pos + 1] << 8);
                waveArray.put((short) value);
                pos += 2;
            }
            jsonObject.put("WaveData", waveArray);
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Reads the finish pack at fixed offsets: a 32-byte baseInfoId at 40, the data count at 72 and
     * the section count at 76. These reads run up to offset 80.
     */
    static public String getScFinish(String machineName, byte[] finishCmdPack) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("baseInfoId", Utils.getString(finishCmdPack, 40, 32));
        jsonObject.put("applyMethod", 3);
        jsonObject.put("validDataCount", Utils.getInt(finishCmdPack, 72));
        jsonObject.put("validSectionCount", Utils.getInt(finishCmdPack, 76));
        jsonObject.put("machineId", machineName);
        return jsonObject.toString();
    }

    /**
     * Parses the XML into JzTaskInfo first, so an XML or number error is thrown before any JSON is
     * built. baseInfoId is Utils.getMD5 of "machineName-startPileId", for example "M1-7".
     * getJzRecord, getJzLog and getJzFinish build the same string from the pile id in their packs,
     * which ties them to this task.
     */
    static public String getJzTaskInfo(String machineName, int startPileId, String taskInfoXmlString) throws XmlPullParserException, JSONException, IOException {
        JzTaskInfo taskInfo = new JzTaskInfo(taskInfoXmlString);
        String baseInfoId = Utils.getMD5(String.format("%s-%d", machineName, startPileId));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("BaseInfoId", baseInfoId);
        jsonObject.put("VendorID", RS);
        jsonObject.put("TestType", taskInfo.getTestType());
        jsonObject.put("Standard", taskInfo.getStandard());
        jsonObject.put("StandardString", taskInfo.standardString);
        jsonObject.put("MachineID", machineName);
        jsonObject.put("SerialNo", taskInfo.serialNo);
        jsonObject.put("PileNo", taskInfo.pileNo);
        jsonObject.put("FileName", String.format("%s.jy", taskInfo.pileNo));
        jsonObject.put("PreSeries", taskInfo.preSeries);
        jsonObject.put("MaxLoad", taskInfo.maxLoad);
        // A missing or non-positive 压板面积 leaves boardArea at 0, so 1.0 is sent instead.
        jsonObject.put("BoardArea", taskInfo.boardArea > 0 ? taskInfo.boardArea : 1.0);
        jsonObject.put("StartTime", taskInfo.startTime);
        jsonObject.put("PileLength", taskInfo.pileLength);
        jsonObject.put("PileDiameter", taskInfo.pileDiameter);
        JSONArray jsonArray = new JSONArray();
        // All sixteen slots are sent, including the repeated tail from the parser.
        for (int n : taskInfo.loadInterval)
            jsonArray.put(n);
        jsonObject.put("LoadInterva", jsonArray);
        jsonArray = new JSONArray();
        for (int n : taskInfo.unloadInterval)
            jsonArray.put(n);
        jsonObject.put("UnloadInterval", jsonArray);
        // sensorId and pressSensorId are null when their tags are absent, and org.json's put
        // removes the key for a null value, so SensorID or PressID is then left out.
        jsonObject.put("SensorID", taskInfo.sensorId);
        jsonArray = new JSONArray();
        for (int n : taskInfo.sensorUsed)
            jsonArray.put(n);
        jsonObject.put("SensorUsed", jsonArray);
        jsonObject.put("PressType", 2);
        jsonObject.put("PressID", taskInfo.pressSensorId);
        jsonObject.put("FSensorAdjust", 1);
        jsonObject.put("FSensorMax", 1);
        jsonObject.put("coordinateX", taskInfo.coordinateX);
        jsonObject.put("coordinateY", taskInfo.coordinateY);
        jsonObject.put("GpsIsValid", taskInfo.gpsIsValid);
        jsonObject.put("CustomParam", new JSONArray());
        return jsonObject.toString();
    }

    /**
     * Reads a record pack at fixed offsets: the pile id at 4, the record number at 8, a short year
     * at 12, single bytes for month, day, hour, minute and second at 14 to 18, and the direction
     * and grade bytes at 22 and 23. The uuid adds the record number, so each record of a pile gets
     * its own id.
     */
    static public String getJzRecord(String machineName, byte[] recordDataPack) throws JSONException {
        String baseInfoId = Utils.getMD5(String.format("%s-%d", machineName, Utils.getInt(recordDataPack, 4)));
        String uuid = Utils.getMD5(String.format("%s-%d-%d", machineName, Utils.getInt(recordDataPack, 4), Utils.getInt(recordDataPack, 8)));
        // Each time byte is formatted as a signed byte padded to two digits, so 5 gives "05".
        String testTime = String.format("%d-%02d-%02d %02d:%02d:%02d", Utils.getShort(recordDataPack, 12), recordDataPack[14], recordDataPack[15], recordDataPack[16], recordDataPack[17], recordDataPack[18]);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("BaseInfoId", baseInfoId);
        jsonObject.put("uuid", uuid);
        jsonObject.put("SampleTime", testTime);
        jsonObject.put("DataType", 0);
        jsonObject.put("LoadDirect", recordDataPack[22]);
        jsonObject.put("Grade", recordDataPack[23]);
        jsonObject.put("SampleCount", Utils.getShort(recordDataPack, 24));
        jsonObject.put("TimeCount", Utils.getShort(recordDataPack, 26));
        // Loads, pressure and Saverage are stored as int thousandths, so a raw 12345 gives 12.345.
        jsonObject.put("Loading", (float)Utils.getInt(recordDataPack, 28) / 1000);
        jsonObject.put("RealLoading", (float)Utils.getInt(recordDataPack, 32) / 1000);
        jsonObject.put("RealPress", (float)Utils.getInt(recordDataPack, 36) / 1000);
        jsonObject.put("Saverage", (float)Utils.getInt(recordDataPack, 104) / 1000);
        final int INVALID_VALUE = 2130706432;
        final float FAKE_VALUE = 6666;
        float[] values = new float[16];
        // Only slots 0 to 7 are read, from offsets 40, 44 and so on up to 68. A raw value at or
        // above INVALID_VALUE keeps FAKE_VALUE, and slots 8 to 15 always hold FAKE_VALUE, so
        // SensorValue always has sixteen entries.
        for (int i = 0; i < values.length; ++i) {
            values[i] = FAKE_VALUE;
            if (i < 8) {
                int value = Utils.getInt(recordDataPack, 40 + 4 * i);
                if (value < INVALID_VALUE)
                    values[i] = (float)value / 1000;
            }
        }
        JSONArray jsonArray = new JSONArray();
        for (float v : values)
            jsonArray.put(v);
        jsonObject.put("SensorValue", jsonArray);
        return jsonObject.toString();
    }

    /**
     * Uses the record pack's header layout: the pile id at 4, the number at 8 and the time at 12
     * to 18, with a 32-byte EventInfo at 20. The uuid ends in "-log", so a log and a record with
     * the same numbers get different ids.
     */
    static public String getJzLog(String machineName, byte[] logDataPack) throws JSONException {
        String baseInfoId = Utils.getMD5(String.format("%s-%d", machineName, Utils.getInt(logDataPack, 4)));
        String uuid = Utils.getMD5(String.format("%s-%d-%d-log", machineName, Utils.getInt(logDataPack, 4), Utils.getInt(logDataPack, 8)));
        String eventTime = String.format("%d-%02d-%02d %02d:%02d:%02d", Utils.getShort(logDataPack, 12), logDataPack[14], logDataPack[15], logDataPack[16], logDataPack[17], logDataPack[18]);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("BaseInfoId", baseInfoId);
        jsonObject.put("uuid", uuid);
        jsonObject.put("EventTime", eventTime);
        jsonObject.put("EventInfo", Utils.getString(logDataPack, 20, 32));
        jsonObject.put("Remark", "{}");
        return jsonObject.toString();
    }

    /**
     * Here the pile id is at offset 0, not 4, and the data and log counts are at 4 and 8. The
     * baseInfoId matches the one from getJzTaskInfo when the pile ids agree.
     */
    static public String getJzFinish(String machineName, byte[] packData) throws JSONException {
        String baseInfoId = Utils.getMD5(String.format("%s-%d", machineName, Utils.getInt(packData, 0)));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("baseInfoId", baseInfoId);
        jsonObject.put("applyMethod", 4);
        jsonObject.put("validDataCount", Utils.getInt(packData, 4));
        jsonObject.put("validLogCount", Utils.getInt(packData, 8));
        jsonObject.put("machineId", machineName);
        return jsonObject.toString();
    }
}
