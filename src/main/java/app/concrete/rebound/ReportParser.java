/*
 * Computes strength results for a component and writes them back onto it. calculate turns each
 * detection area into a ReadingSet and hands those to a ReportDetail, along with a provider that
 * builds Params from a JSON rule string. It then runs process and copies the per-area and overall
 * results back onto the component in list order. The parse helpers fill Params, its ClampedValue
 * corrections and its CurveModel, mapping named JSON keys to fields and any other key to a numeric
 * table row.
 */
package app.concrete.rebound;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Component;
import app.model.DetectionArea;

public class ReportParser {

    /**
     * Returns null when the named member is absent or is not a JSON object; otherwise Gson maps
     * that object's text onto a SideStrengths.
     */
    private SideStrengths parseCurveParam(JSONObject jsonArr, String paramName) throws JSONException {
        if(jsonArr.optJSONObject(paramName) == null){
            return null;
        }
        JSONObject jobj = jsonArr.getJSONObject(paramName);
        return new Gson().fromJson(jobj.toString(), SideStrengths.class);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final ReportParser INSTANCE = new ReportParser();
    }

    private ReportParser (){

    }

    public static ReportParser getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds one ReadingSet per detection area in the component's order; calculate relies on that
     * order to write results back by index.
     */
    private List<ReadingSet> buildAreas(Component component){
        List<ReadingSet> areas = new ArrayList<>();
        for(DetectionArea area : component.getDetectionAreas()){
            ReadingSet readingSet = new ReadingSet();
            readingSet.setAngles(area.getReboundVals().toArray(new Integer[0]));
            // Missing numeric inputs are stored as 0 rather than null.
            readingSet.y1 = area.getAngleCorrectVal() == null ? 0 : area.getAngleCorrectVal();
            readingSet.mean = area.getCoreStrength();
            readingSet.x1 = area.getAvgReboundVal() == null ? 0 : area.getAvgReboundVal();
            readingSet.x2 = area.getPouringSideCorrectVal() == null ? 0 : area.getPouringSideCorrectVal();
            readingSet.y2 = area.getStrength() == null ? 0 : area.getStrength();
            readingSet.setMedian(area.getCarbonizeLen());
            List<Float> deepens = new ArrayList<>();
            // Null entries, NaN entries and entries exactly equal to 654.36f become 0f, so the
            // list keeps one entry per source value.
            for (Float deepen : area.getSrcCarbonizeLens()) {
                deepens.add(deepen == null || deepen.isNaN() || deepen.equals(654.36f) ? 0f : deepen);
            }
            readingSet.setValues(deepens);
            areas.add(readingSet);
        }
        return areas;
    }

    /**
     * Walks every key of the named object. The bound, step and carbon keys set CurveModel fields,
     * the four param keys set strength groups, and any other key is treated as a numeric row of
     * the model's table. Throws JSONException if the named member is missing or is not an object,
     * and findParams then returns null.
     */
    private void parseStrengthConvert(CurveModel strengths, JSONObject jsonArr, String paramName) throws JSONException {
        JSONObject jobj = jsonArr.getJSONObject(paramName);
        Iterator<String> keys = jobj.keys();
        while(keys.hasNext()){
            String key = keys.next();
            if("maxReboundIndex".equals(key)){
                Float mindex = Double.valueOf(jobj.optDouble("maxReboundIndex")).floatValue();
                strengths.upperBound = mindex;
            }else if("minReboundIndex".equals(key)){
                Float mindex = Double.valueOf(jobj.optDouble("minReboundIndex")).floatValue();
                strengths.lowerBound = mindex;
            }else if("maxConvertVal".equals(key)){
                float strength = Double.valueOf(jobj.optDouble("maxConvertVal")).floatValue();
                strengths.setUpperStep(strength);
            }else if("minConvertVal".equals(key)){
                float strength = Double.valueOf(jobj.optDouble("minConvertVal")).floatValue();
                strengths.setLowerStep(strength);
            }else if("maxCarbonIndex".equals(key)){
                Float carbonIndex = Double.valueOf(jobj.optDouble("maxCarbonIndex")).floatValue();
                strengths.setMinCarbon(carbonIndex);
            }else if("minCarbonIndex".equals(key)){
                Float carbonIndex = Double.valueOf(jobj.optDouble("minCarbonIndex")).floatValue();
                strengths.setMaxCarbon(carbonIndex);
            }else if("paramA".equals(key)){
                strengths.setTopStrengths(parseCurveParam(jobj, "paramA"));
            }else if("paramB".equals(key)){
                strengths.setSideStrengths(parseCurveParam(jobj, "paramB"));
            }else if("paramC".equals(key)){
                // A missing or non-object paramC or paramD leaves the strength group untouched,
                // whereas paramA and paramB pass the result to the setter even when it is null.
                if(parseCurveParam(jobj, "paramC") != null) {
                    strengths.setBottomStrengths(parseCurveParam(jobj, "paramC"));
                }
            }else if("paramD".equals(key)){
                if(parseCurveParam(jobj, "paramD") != null) {
                    strengths.setCornerStrengths(parseCurveParam(jobj, "paramD"));
                }
            }else {
                parseReboundMap(key, strengths, jobj);
            }
        }
    }

    /**
     * Same walk as parseStrengthConvert, but only for bounds and table rows. A JSONException here
     * is printed and swallowed, so a missing correction object adds no rows and sets no bounds.
     */
    private void parseCorrectParam(ClampedValue correctSpline, JSONObject jsonArr, String paramName) {
        try {
            JSONObject jobj = jsonArr.getJSONObject(paramName);
            Iterator<String> keys = jobj.keys();
            while(keys.hasNext()){
                String key = keys.next();
                if("maxReboundIndex".equals(key)){
                    Float mindex = Double.valueOf(jobj.optDouble("maxReboundIndex")).floatValue();
                    correctSpline.upperBound = mindex;
                }else if("minReboundIndex".equals(key)){
                    Float mindex = Double.valueOf(jobj.optDouble("minReboundIndex")).floatValue();
                    correctSpline.lowerBound = mindex;
                }else {
                    parseReboundMap(key, correctSpline, jobj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * optInt gives 0 and optBoolean gives false for absent keys, so an incomplete rule silently
     * takes those defaults.
     */
    private void parseRule(Params p, JSONObject jobj) {
        p.setModeCode(jobj.optInt("ruleNo"));
        p.setLabel(jobj.optString("ruleName"));
        p.setRuleCode(jobj.optInt("componentStrengthCalculateMethod"));
        p.setSpreadType(jobj.optInt("standardDiversionMethod"));
        p.setMethodLow(jobj.optInt("areaStrengthCalculateMethod"));
        p.setMethodHigh(jobj.optInt("areaStrengthPumpCalculateMethod"));
        p.setFlagCode(jobj.optInt("batchProcessValidJudgeMethod"));

        p.averagingType = jobj.optInt("coreCorrectMethod");
        p.applyFirstCorrection = jobj.optBoolean("angleCorrectEnable");
        p.applySecondCorrection = jobj.optBoolean("pouringSideCorrectEnable");
    }

    /**
     * Parses key as a float row position and merges every member of that key's object into the row
     * as name-to-float entries, creating the row if needed. For key "20" with {"a":1.5}, the table
     * gets 20.0 -> {a=1.5}. A non-numeric key throws before anything is added; that failure and
     * any other are printed and skipped.
     */
    private void parseReboundMap(String key, CurveTable table, JSONObject jobj) {
        try {
            Map<Float, Map<String, Float>> rebounds = table.getTable();
            Float charVal = Float.parseFloat(key);
            Map<String, Float> charValues = rebounds.get(charVal);
            // The row is inserted before the key's value is read, so a numeric key whose value is
            // not an object still leaves an empty row behind.
            if(charValues == null){
                charValues = new HashMap<>();
                rebounds.put(charVal, charValues);
            }
            JSONObject paramsObj = jobj.getJSONObject(key);
            Iterator<String> valKeys = paramsObj.keys();
            while (valKeys.hasNext()) {
                String valKey = valKeys.next();
                charValues.put(valKey, Double.valueOf(paramsObj.optDouble(valKey)).floatValue());
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public void calculate(Context context, Component component, String remark) throws IOException {
        final List<ReadingSet> readingSets = buildAreas(component);
        String deviceTag = component.getPouringSide().toString();
        // A null or empty remark is passed on as an empty string.
        if(TextUtils.isEmpty(remark)){
            remark = "";
        }

        // The angle is passed as text; each call to the anonymous provider parses the rule string
        // into a new Params.
        ReportDetail report = new ReportDetail(context, readingSets, false, component.getDetectionAngle() + "", deviceTag, remark, new ParamsProvider() {
            @Override
            public Params findParams(String tag) {
                                try {
                                    JSONObject jobj = new JSONObject(tag);
                                    Params params = new Params();
                                    parseRule(params, jobj);
                                    params.firstCorrection = new ClampedValue();
                                    // Only the first two corrections and lowCurve get parsed data;
                                    // thirdCorrection and highCurve stay as freshly constructed.
                                    parseCorrectParam(params.firstCorrection, jobj, "angleCorrectParam");
                                    params.secondCorrection = new ClampedValue();
                                    parseCorrectParam(params.secondCorrection, jobj, "pouringSideCorrectParam");
                                    params.thirdCorrection = new ClampedValue();

                                    params.lowCurve = new CurveModel();
                                    parseStrengthConvert(params.lowCurve, jobj, "strengthConvertParam");
                                    params.highCurve = new CurveModel();

                                    return params;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                return null;
            }
        });
        report.process();
        // Results are matched to the component's areas by position, so the report's area list must
        // be no longer than the component's.
        for (int i = 0; i < report.getAreas().size(); ++i) {
            final ReadingSet area = report.getAreas().get(i);
            DetectionArea reportArea = component.getDetectionAreas().get(i);
            // Core strength and carbonization length turn NaN into null, while the four values
            // below turn NaN into 0f.
            reportArea.setCoreStrength(area.mean == null || Float.isNaN(area.mean) ? null : area.mean);
            reportArea.setCarbonizeLen(area.getMedian() == null || Float.isNaN(area.getMedian()) ? null : area.getMedian());
            reportArea.setAvgReboundVal(Float.isNaN(area.x1)? 0f : area.x1);
            reportArea.setAngleCorrectVal(Float.isNaN(area.y1)? 0f : area.y1);
            reportArea.setPouringSideCorrectVal(Float.isNaN(area.x2)? 0f : area.x2);
            reportArea.setStrength(Float.isNaN(area.y2)? 0f : area.y2);
            Integer[] angles = area.getAngles();
            int minAngleVal = Integer.MAX_VALUE;
            int maxAngleVal = Integer.MIN_VALUE;
            for(Integer angle : angles){
                if(minAngleVal > angle) minAngleVal = angle;
                if(maxAngleVal < angle) maxAngleVal = angle;
            }
        }
        // The overall figures are copied as the report left them, with no NaN filtering.
        component.setMinStrength(report.minStrength);
        component.setAvgStrength(report.avgStrength);
        component.setStandardDeviation(report.stdDeviation);
        component.setCalcStrength(report.calcStrength);

    }

}
