/*
 * Ties measured areas to a curve. smoothedValues turns each area's reading into a cleaned value
 * through CarbonizeSeries. generate loads curve parameters, passes each area with its smoothed
 * value to a Calculator, then hands the report itself back to that calculator. Most state lives in
 * ResultFileWriter fields filled by the constructor and setStatistics; the remaining fields are
 * descriptive values with getters and setters.
 */
package com.fenvotia.parser.curve;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CurveReport extends ResultFileWriter {
    private Context context;
    private String sampleCode;
    public String title;
    private String remark;
    private Integer curingAge;
    private String structureNo;
    private String curveCode;
    private String location;
    private Integer sampleCount;
    private Integer testAge;
    private String structureName;
    private String curveId;

    /**
     * Arguments go to inherited fields: bccElic becomes areas, adjustMin becomes enabled, modelId
     * becomes modelCode, side becomes pouringSide and churchId becomes extraInfo, which generate
     * uses as the curve key.
     */
    public CurveReport(Context context, List<Measurement> bccElic, boolean adjustMin, String modelId,
            String side, String churchId, ParamLookup ruleProvider) {
        this.context = context;
        this.areas = bccElic;
        this.enabled = adjustMin;
        this.modelCode = modelId;
        this.pouringSide = side;
        this.extraInfo = churchId;
        this.ruleProvider = ruleProvider;
    }

    /**
     * Looks for modelCode plus .json in a curves resource folder beside this class.
     * Class.getResource returns null when that folder is missing, and resource.getFile then
     * throws.
     */
    private File curveFile(String modelCode) {
        URL resource = getClass().getResource("curves");
        File curveFilesDir = new File(resource.getFile());
        return new File(curveFilesDir, modelCode + ".json");
    }

    /**
     * Index i of the result matches index i of areas, since the series keeps length and order; a
     * null reading counts as missing.
     */
    public List<Float> smoothedValues(int age) {
        List<Float> rawvalues = new ArrayList<Float>();
        for (int i = 0; i < this.areas.size(); i++) {
            Measurement m = this.areas.get(i);
            Float val = m.getReading();
            rawvalues.add(val);
        }

        CarbonizeSeries series = new CarbonizeSeries(rawvalues);
        List<Float> values = series.smoothValues(age);

        return values;
    }

    /**
     * Loads the curve parameters and computes the values of all areas.
     *
     * @throws IOException
     */
    public void generate() throws IOException {
        // Order matters: params must exist before its channel value can pick the clamp age, and
        // the smoothed list is built from the current areas before the loop indexes it by the same
        // positions.
        CurveRepository repo = CurveRepository.getInstance();
        String cjson = repo.loadCurve(this.context, this.extraInfo);
        ParamSet params = this.ruleProvider.lookup(cjson);

        Calculator calc = new Calculator(false, params);

        int age = params.getChannel();
        List<Float> smoothed = smoothedValues(age);

        for (int i = 0; i < this.areas.size(); i++) {
            Measurement area = this.areas.get(i);
            calc.computeRecord(area, this.modelCode, this.pouringSide, smoothed.get(i));
        }
        calc.adjustBatch(this);
        calc.process(this);
    }

    /**
     * Fills the inherited avgStrength, minStrength, standardDeviation and calcStrength fields.
     */
    public void setStatistics(Float avgElic, Float minElic, Float sd, Float calculatedElic) {
        this.avgStrength = avgElic;
        this.minStrength = minElic;
        this.standardDeviation = sd;
        this.calcStrength = calculatedElic;
    }

    public void setCuringAge(Integer curingAge) {
        this.curingAge = curingAge;
    }

    public void setCurveId(String pJsonName) {
        this.curveId = pJsonName;
    }

    @Override
    public void setAreas(List<Measurement> areas) {
        this.areas = areas;
    }

    @Override
    public List<Measurement> getAreas() {
        return this.areas;
    }

    public void setSampleCount(Integer sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setCurveCode(String curveCode) {
        this.curveCode = curveCode;
    }

    public String getCurveId() {
        return curveId;
    }

    public void setTestAge(Integer testAge) {
        this.testAge = testAge;
    }

    public void setSampleCode(String sampleCode) {
        this.sampleCode = sampleCode;
    }

    public String getCurveCode() {
        return this.curveCode;
    }

    public void setStructureName(String structureName) {
        this.structureName = structureName;
    }

    public Integer getCuringAge() {
        return this.curingAge;
    }

    public void setStructureNo(String structureNum) {
        this.structureNo = structureNum;
    }

    public String getSampleCode() {
        return this.sampleCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStructureName() {
        return this.structureName;
    }

    public void setTitle2(String pSurface) {
        this.title = pSurface;
    }

    public String getStructureNo() {
        return this.structureNo;
    }

    public void setRemark(String pRemark) {
        this.remark = pRemark;
    }

    public String getLocation() {
        return this.location;
    }

    public Integer getSampleCount() {
        return this.sampleCount;
    }

    public Integer getTestAge() {
        return this.testAge;
    }

    public String getTitle2() {
        return this.title;
    }

    public String getRemark() {
        return this.remark;
    }
}
