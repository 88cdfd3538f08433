/*
 * Each test writes sample files, turns them into parsed objects through FileJson.parse and passes
 * those to the shared ComponentParser singleton. Every package is checked in two steps: its
 * componentType and dataType first, then a few keys of the JSON string it carries. Pile, HT and
 * rebar files produce several packages, which are requested one at a time by index. The ZIT and
 * ZPW calls also take a leading count equal to that format's package total. BMP, R82, ZCW and ZSW
 * files produce a single package with a null dataType.
 */
package com.fenvotia.parser;

import static com.fenvotia.parser.ComponentData.ComponentType.COMPONENT_CRACKW_WIDTH;
import static com.fenvotia.parser.ComponentData.ComponentType.COMPONENT_HT;
import static com.fenvotia.parser.ComponentData.ComponentType.COMPONENT_LOWSTRAIN;
import static com.fenvotia.parser.ComponentData.ComponentType.COMPONENT_R82;
import static com.fenvotia.parser.ComponentData.ComponentType.COMPONENT_REBAR;
import static com.fenvotia.parser.ComponentData.ComponentType.COMPONENT_SONICWAVE;
import static com.fenvotia.parser.ComponentData.ComponentType.COMPONENT_ZCW;
import static com.fenvotia.parser.ComponentData.ComponentType.COMPONENT_ZSW;
import static com.fenvotia.parser.ComponentData.DataType.HT_AREA_DATA;
import static com.fenvotia.parser.ComponentData.DataType.HT_DATA;
import static com.fenvotia.parser.ComponentData.DataType.HT_END;
import static com.fenvotia.parser.ComponentData.DataType.HT_INFO;
import static com.fenvotia.parser.ComponentData.DataType.LOWSTRAIN_DATA;
import static com.fenvotia.parser.ComponentData.DataType.LOWSTRAIN_END;
import static com.fenvotia.parser.ComponentData.DataType.LOWSTRAIN_INFO;
import static com.fenvotia.parser.ComponentData.DataType.REBAR_DATA;
import static com.fenvotia.parser.ComponentData.DataType.REBAR_END;
import static com.fenvotia.parser.ComponentData.DataType.REBAR_STRAIN;
import static com.fenvotia.parser.ComponentData.DataType.SONICWAVE_DATA;
import static com.fenvotia.parser.ComponentData.DataType.SONICWAVE_END;
import static com.fenvotia.parser.ComponentData.DataType.SONICWAVE_INFO;
import static org.junit.Assert.assertEquals;

import com.fenvotia.model.DataJson;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.crackwidth.CrackWidthInfo;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.record.ParseResult;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.parser.structure.StructureInfo;
import com.fenvotia.protocol.device.ComponentParser;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * ComponentParser turns each parsed file into the upload packages of an inspection form (the end
 * packages of pile tests are also logged, hence Robolectric). Form id F-1 throughout; parseZit and
 * parseZpw take the form id before the file name, as ZBLDeviceConnector passes them.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPackagesTest {
    private static final String FORM = "F-1";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * A singleton, so every test here uses the same instance.
     */
    private final ComponentParser parser = ComponentParser.getInstance();

    /**
     * The name argument, not the temporary file's own name, carries the extension each test
     * expects, and callers cast the DataJson to the matching model type.
     */
    private DataJson parse(String name, File file) {
        return new FileJson().parse(name, file);
    }

    /**
     * Comparing both enums in one list reports a wrong type and a wrong kind in a single failure
     * message. compoentJson is a string, so it is parsed here.
     */
    private static JSONObject json(ComponentData data, ComponentData.ComponentType type, ComponentData.DataType kind)
            throws Exception {
        assertEquals(Arrays.asList(type, kind), Arrays.asList(data.componentType, data.dataType));
        return new JSONObject(data.compoentJson);
    }

    @Test
    public void pileFilesGiveInfoDataAndEndPackages() throws Exception {
        ZitJson zit = (ZitJson) parse("P7.ZIT", SampleFiles.zit(dir.newFile("a.zit")));
        // two blows: info, one package a blow, end
        JSONObject info = json(parser.parseZit(4, 0, zit, FORM, "P7.ZIT"), COMPONENT_LOWSTRAIN, LOWSTRAIN_INFO);
        assertEquals(Arrays.asList("P-7", "P7.ZIT", FORM, 2), Arrays.asList(info.get("pileNo"), info.get("fileName"),
                info.get("inspectionFormId"), info.getJSONArray("testData").length()));
        // Index 2 is the second data package, so CurNumber counts from 0. Its samples 7 and 8
        // belong to the fourth blow written, the second one with side 1, and they are joined as
        // "7.0,8.0".
        JSONObject blow = json(parser.parseZit(4, 2, zit, FORM, "P7.ZIT"), COMPONENT_LOWSTRAIN, LOWSTRAIN_DATA);
        assertEquals(Arrays.asList(1, "7.0,8.0"), Arrays.asList(blow.get("CurNumber"), blow.get("WaveData")));
        JSONObject end = json(parser.parseZit(4, 3, zit, FORM, "P7.ZIT"), COMPONENT_LOWSTRAIN, LOWSTRAIN_END);
        // The end package spells the key "pileNO", while the info package uses "pileNo".
        assertEquals(Arrays.asList("P-7", FORM), Arrays.asList(end.get("pileNO"), end.get("inspectionFormId")));

        ZpwJson zpw = (ZpwJson) parse("P12.ZPW", SampleFiles.zpw(dir.newFile("a.zpw")));
        // The ZPW total is 3: info at index 0, data at 1 and end at 2.
        info = json(parser.parseZpw(3, 0, zpw, FORM, "P12.ZPW"), COMPONENT_SONICWAVE, SONICWAVE_INFO);
        assertEquals(Arrays.asList("P12.ZPW", FORM, "SN01"),
                Arrays.asList(info.get("fileName"), info.get("inspectionFormId"), info.get("serialNo")));
        JSONObject section = info.getJSONArray("sonicwaveData").getJSONObject(0);
        // the first section's depth is the largest of its own rows
        assertEquals(Arrays.asList("1-2", 0.5, 2), Arrays.asList(section.get("sectionNo"), section.getDouble("depth"),
                section.getJSONObject("curve").getJSONArray("sectionInfo").length()));
        JSONObject data = json(parser.parseZpw(3, 1, zpw, FORM, "P12.ZPW"), COMPONENT_SONICWAVE, SONICWAVE_DATA);
        // The second row's velocity is 4.2 + 1.
        assertEquals(5.2, data.getJSONArray("sectionInfo").getJSONObject(0).getJSONObject("curve")
                .getJSONArray("sectionInfo").getJSONObject(1).getDouble("v"), 1e-6);
        end = json(parser.parseZpw(3, 2, zpw, FORM, "P12.ZPW"), COMPONENT_SONICWAVE, SONICWAVE_END);
        assertEquals(Arrays.asList(FORM, "SN01"), Arrays.asList(end.get("inspectionFormId"), end.get("serialNo")));
    }

    @Test
    public void htAndRebarFilesGiveEachOfTheirPackages() throws Exception {
        Component ht = (Component) parse("a.HT", SampleFiles.ht(dir.newFile("a.ht")));
        JSONObject info = json(parser.parseHt(0, ht, FORM), COMPONENT_HT, HT_INFO);
        // Three areas are announced, but the file ends during the third, so totalArea is 2.
        assertEquals(Arrays.asList("0000000A42", 2), Arrays.asList(info.get("componentCode"), info.get("totalArea")));
        JSONObject data = json(parser.parseHt(1, ht, FORM), COMPONENT_HT, HT_DATA);
        // The time is built from year 2023 and bytes 5, 15, 9, 30. The strength is the
        // instrument's stored 280 divided by 10, and concreteType 1 is the pumped byte.
        assertEquals(Arrays.asList("2023-05-15 09:30:00", 28.0, 1),
                Arrays.asList(data.get("detectingTime"), data.getDouble("strength"), data.get("concreteType")));
        JSONObject areas = json(parser.parseHt(2, ht, FORM), COMPONENT_HT, HT_AREA_DATA);
        // The six carbonation shorts 150 to 140, divided by 100, are grouped three per area into
        // one string each, giving two strings for the two areas read.
        assertEquals("[\"1.5,2.0,2.5\",\"1.0,1.2,1.4\"]", areas.get("carbon"));
        JSONObject end = json(parser.parseHt(3, ht, FORM), COMPONENT_HT, HT_END);
        assertEquals(Arrays.asList(FORM, "0000000A42"), Arrays.asList(end.get("inspectionFormId"), end.get("componentCode")));

        StructureInfo rebar = (StructureInfo) parse("a.R80", SampleFiles.r80(dir.newFile("a.R80")));
        // The first rebar package has the REBAR_STRAIN kind and carries the subtype, the X
        // diameter and the X cover.
        info = json(parser.parseRebar(0, rebar, FORM), COMPONENT_REBAR, REBAR_STRAIN);
        assertEquals(Arrays.asList(2, 16, 30, "现浇板"), Arrays.asList(info.get("testType"), info.get("diameterX"),
                info.get("thicknessX"), info.get("unitType")));
        data = json(parser.parseRebar(1, rebar, FORM), COMPONENT_REBAR, REBAR_DATA);
        // thickData is a list of position-to-cover maps. The second X position is high byte 1 and
        // low byte 44, so 1 * 256 + 44 = 300. data holds the X and Y covers.
        assertEquals(Arrays.asList("[{100=25}, {300=28}, {50=33}]", "[30, 35]"),
                Arrays.asList(data.get("thickData"), data.get("data")));
        end = json(parser.parseRebar(2, rebar, FORM), COMPONENT_REBAR, REBAR_END);
        assertEquals(FORM, end.get("inspectionFormId"));
    }

    @Test
    public void singlePackageFilesGiveTheirOneComponent() throws Exception {
        CrackWidthInfo crack = (CrackWidthInfo) parse("crack.bmp", SampleFiles.bmp(dir.newFile("crack.bmp")));
        JSONObject json = json(parser.parseBmp(crack, FORM), COMPONENT_CRACKW_WIDTH, null);
        // startX 300 and endY 400 are read from the blue low bits of the pixels, as
        // SampleFiles.bmp writes them.
        assertEquals(Arrays.asList(0.3, 300, 400), Arrays.asList(json.getDouble("width"), json.get("startX"), json.get("endY")));

        ParseResult r82 = (ParseResult) parse("a.R82", SampleFiles.r82(dir.newFile("a.R82")));
        json = json(parser.parseR82(r82, FORM), COMPONENT_R82, null);
        // The readings stop at the 0x7F7F mark, so the 99 written after it is not included.
        assertEquals(Arrays.asList("R8", 5, "[10,20,-2]"),
                Arrays.asList(json.get("no"), json.get("ygap"), json.getJSONArray("detail").toString()));

        TestReport zcw = (TestReport) parse("a.ZCW", SampleFiles.zcw(dir.newFile("a.ZCW")));
        json = json(parser.parseCrackReport(zcw, FORM), COMPONENT_ZCW, null);
        // Two sections become cracksCount, and the four points are listed individually.
        assertEquals(Arrays.asList(2, 4), Arrays.asList(json.get("cracksCount"), json.getJSONArray("points").length()));

        TestResult zsw = (TestResult) parse("a.ZSW", SampleFiles.zsw(dir.newFile("a.ZSW")));
        json = json(parser.parseRebound(zsw, FORM), COMPONENT_ZSW, null);
        // The rebound component sits under a key of a single space, and areaID is the string "[1]"
        // for its one area.
        assertEquals(Arrays.asList(4, "[1]"), Arrays.asList(json.getJSONArray("points").length(),
                json.getJSONObject("htComponent").getJSONObject(" ").get("areaID")));
    }
}
