/*
 * Bridges a Component and the curve calculation. buildReboundAreas copies each detection area into
 * a Measurement, and calculate hands those to a CurveReport together with the pouring side, angle,
 * pump flag and extra info. It also supplies a ParamLookup callback that turns a JSON rule string
 * into a ParamSet. The callback fills rule settings, the angle and pouring-side correction curves
 * and the strength conversion curve through the parse helpers, which send numeric-keyed rows into
 * a curve table via parseCurvePoints. After generate runs, results are copied back to the
 * component by list index, so report areas must keep the order of the component's detection areas.
 */
package com.fenvotia.parser.curve;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.rebound.DetectionArea;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校准参数和相关计算的调用类
 */
public class CalculationRunner {
	private CalculationRunner() {}

	/**
	 * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
	 * and class initialization guards concurrent first access.
	 */
	private static class InstanceHolder {
		private static final CalculationRunner instance = new CalculationRunner();
	}

	/**
	 * Returns null when the property is missing or is not a JSON object; otherwise Gson maps the
	 * object's fields onto a new SideValues.
	 */
	private SideValues parseCurveParam(JSONObject rule, String prop) throws JSONException {
		SideValues curve = null;
		
		JSONObject json = rule.optJSONObject(prop);
		if (json == null) return curve;
		json = rule.getJSONObject(prop);
		curve = new Gson().fromJson(json.toString(), SideValues.class);
		
		return curve;
	}
	
	public static CalculationRunner getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 将{@code Component}实例中的回弹值信息转化为通用数值结构
	 */
	private List<Measurement> buildReboundAreas(Component component) {
		List<Measurement> areas = new ArrayList<Measurement>();

		List<DetectionArea> srcAreas = component.getDetectionAreas();
		
		// One Measurement per detection area, in the same order, which calculate relies on when it
		// writes results back by index.
		for (DetectionArea srcArea: srcAreas) {
			Measurement area = new Measurement();
			
			Integer[] reboundVals = srcArea.getReboundVals().toArray(new Integer[] { });
			area.setCodes(reboundVals);
			
			// Null angle, average rebound, pouring-side and strength values become 0, while core
			// strength and carbonation length pass through unchanged and may stay null.
			area.yPos = srcArea.getAngleCorrectVal() == null ? 0 : srcArea.getAngleCorrectVal();
			area.score = srcArea.getCoreStrength();
			area.xPos = srcArea.getAvgReboundVal() == null ? 0 : srcArea.getAvgReboundVal();
			area.zPos = srcArea.getPouringSideCorrectVal() == null ? 0 : srcArea.getPouringSideCorrectVal();
			area.wPos = srcArea.getStrength() == null ? 0 : srcArea.getStrength();
			area.setReading(srcArea.getCarbonizeLen());
			area.setSamples(srcArea.getSrcCarbonizeLens());
			
			areas.add(area);
		}
		
		return areas;
	}

    /**
     * Fills a CarbonizeCurve from the object under prop; if that object is missing, getJSONObject
     * throws JSONException and the lookup callback returns a null ParamSet. Recognised keys set
     * bounds, extrapolation limits, carbon thresholds or sub-curves, and every other key is parsed
     * as a numeric table row.
     */
    private void parseStrengthConvertParam(CarbonizeCurve curve, JSONObject rule, String prop) throws JSONException {
    	JSONObject json = rule.getJSONObject(prop);
    	Iterator<String> keys = json.keys();
    	
    	while (keys.hasNext()) {
    		String key = keys.next();
    		
    		if ("maxReboundIndex".equals(key)) {
    			curve.upperBound = new BigDecimal(json.optDouble("maxReboundIndex")).floatValue();
    		} else if ("minReboundIndex".equals(key)) {
    			curve.lowerBound = new BigDecimal(json.optDouble("minReboundIndex")).floatValue();
    		} else if ("maxConvertVal".equals(key)) {
    			curve.setMaxExtrapolation(new BigDecimal(json.optDouble("maxConvertVal")).floatValue());
    		} else if ("minConvertVal".equals(key)) {
    			curve.setMinExtrapolation(new BigDecimal(json.optDouble("minConvertVal")).floatValue());
    		} else if ("maxCarbonIndex".equals(key)) {
    			curve.setUpperThreshold(new BigDecimal(json.optDouble("maxCarbonIndex")).floatValue());
    		} else if ("minCarbonIndex".equals(key)) {
    			curve.setLowerThreshold(new BigDecimal(json.optDouble("minCarbonIndex")).floatValue());
    		} else if ("paramA".equals(key)) {
    			// paramA and paramB are assigned even when parseCurveParam returns null, whereas
    			// paramC and paramD below only set the curve when a value is present.
    			SideValues curveA = parseCurveParam(json, "paramA");
    			curve.setPrimaryCurve(curveA);
    			
    		} else if ("paramB".equals(key)) {
    			SideValues curveB = parseCurveParam(json, "paramB");
    			curve.setSecondaryCurve(curveB);
    			
    		} else if ("paramC".equals(key)) {
    			SideValues curveC = parseCurveParam(json, "paramC");
    			if (curveC != null) curve.setTertiaryCurve(parseCurveParam(json, "paramC"));
    			
    		} else if ("paramD".equals(key)) {
    			SideValues curveD = parseCurveParam(json, "paramD");
    			if (curveD != null) curve.setQuaternaryCurve(parseCurveParam(json, "paramD"));
    			
    		} else {
	            // For example, a key "30" holding {"x":1.2} adds row 30.0 with entry x=1.2 to the
	            // curve table.
	            parseCurvePoints(key, curve, json);
    		}
    	}
    }

    /**
     * Parses rows the same way as the strength curve but recognises only the two bounds; a
     * JSONException such as a missing section is printed and leaves the curve as far as it was
     * filled.
     */
    private void parseCorrectParam(ClampedCurve curve, JSONObject rule, String prop) {
        try {
            JSONObject json = rule.getJSONObject(prop);
            Iterator<String> keys = json.keys();
            
            while (keys.hasNext()) {
                String key = keys.next();
                
                if ("maxReboundIndex".equals(key)) {
                    curve.upperBound = new BigDecimal(json.optDouble("maxReboundIndex")).floatValue();
                } else if ("minReboundIndex".equals(key)) {
                    curve.lowerBound = new BigDecimal(json.optDouble("minReboundIndex")).floatValue();
                } else {
                    parseCurvePoints(key, curve, json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing keys fall back to the opt defaults (0 for optInt, optString's default, false for
     * optBoolean) instead of failing.
     */
    private void parseRule(ParamSet pSet, JSONObject rule) {
        pSet.setChannel(rule.optInt("ruleNo"));
        pSet.setLabel(rule.optString("ruleName"));
        pSet.setMode(rule.optInt("componentStrengthCalculateMethod"));
        pSet.setStatMode(rule.optInt("standardDiversionMethod"));
        pSet.setTypeNormal(rule.optInt("areaStrengthCalculateMethod"));
        pSet.setTypeAlt(rule.optInt("areaStrengthPumpCalculateMethod"));
        pSet.setPrecision(rule.optInt("batchProcessValidJudgeMethod"));
        pSet.adjustMode = rule.optInt("coreCorrectMethod");
        pSet.useCorrection = rule.optBoolean("angleCorrectEnable");
        pSet.useSecondary = rule.optBoolean("pouringSideCorrectEnable");
    }

    /**
     * The key text is parsed as a number to form the row key, and entries are merged into any
     * existing row with that key, so a repeated key adds to or overwrites that row's named values.
     * A non-numeric key throws before anything is stored; the exception is printed and that row is
     * skipped.
     */
    private void parseCurvePoints(String conversionKey, InterpolatedCurve curve, JSONObject json) {
        try {
        	Map<Float, Map<String, Float>> curvePoints = curve.getTable();
            Float strength = new BigDecimal(conversionKey).floatValue();
            Map<String, Float> v = curvePoints.get(strength);;
            
            if (v == null) {
            	v = new HashMap<String, Float>();
            	curvePoints.put(strength, v);
            }
            
            JSONObject vObj = json.getJSONObject(conversionKey);
            Iterator<String> pdKeys = vObj.keys();
            
            while (pdKeys.hasNext()) {
            	String curveName = pdKeys.next();
            	v.put(curveName, new BigDecimal(vObj.optDouble(curveName)).floatValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void calculate(Context context, Component component, String extraInfo) throws IOException, CalculationException {
        List<Measurement> areas = buildReboundAreas(component);
        // getPouringSide() must be non-null here, or toString throws.
        String pouringSide = component.getPouringSide().toString();
        // Null or empty extraInfo is normalised so the report never receives null.
        extraInfo = TextUtils.isEmpty(extraInfo) ? "" : extraInfo;
        String angle = ""+component.getDetectionAngle();
        
        // The report gets its parameters through this callback, which returns null when the rule
        // text is not valid JSON or a required section is missing.
        CurveReport report = new CurveReport(context, areas, component.getIsPump(), angle, pouringSide, extraInfo, new ParamLookup() {
			@Override
			public ParamSet lookup(String JSONString) {
				ParamSet pSet = null;
				try {
					JSONObject rule = new JSONObject(JSONString);
					
					// 1	规则号
					// 2	规则名称
					pSet = new ParamSet();
		            parseRule(pSet, rule);

		            pSet.correctionA = new ClampedCurve();
		            
		            // 3	角度修正参数
		            parseCorrectParam(pSet.correctionA, rule, "angleCorrectParam");
		            pSet.correctionB = new ClampedCurve();
		            // 4	浇注面修正参数
		            parseCorrectParam(pSet.correctionB, rule, "pouringSideCorrectParam");
		            // correctionC and tableAlt are created empty without parsing, so they are
		            // non-null but hold no rows or bounds.
		            pSet.correctionC = new ClampedCurve();
		            
		            pSet.tableNormal = new CarbonizeCurve();
		            // 5	强度转换参数
		            parseStrengthConvertParam(pSet.tableNormal, rule, "strengthConvertParam");
		            pSet.tableAlt = new CarbonizeCurve();
		            
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
	            
	            return pSet;
			}
		});
        report.generate();

        // 将计算结果赋给构件实例
        for (int i = 0; i < report.getAreas().size(); ++i) {
        	// Results are matched to detection areas by position; a report with more areas than
        	// the component would throw IndexOutOfBoundsException.
        	Measurement crArea = report.getAreas().get(i);
        	DetectionArea cArea = component.getDetectionAreas().get(i);
        	
        	// A null or NaN score or carbonation length is stored as null, whereas NaN positional
        	// values below become 0; for example, xPos NaN gives an average rebound of 0.
        	cArea.setCoreStrength(crArea.score != null && !Float.isNaN(crArea.score) ? crArea.score : null);
        	cArea.setCarbonizeLen(crArea.getReading() != null && !Float.isNaN(crArea.getReading()) ? crArea.getReading() : null);
        	
        	cArea.setAvgReboundVal(Float.isNaN(crArea.xPos) ? 0 : crArea.xPos);
        	cArea.setAngleCorrectVal(Float.isNaN(crArea.yPos) ? 0 : crArea.yPos);
        	cArea.setPouringSideCorrectVal(Float.isNaN(crArea.zPos) ? 0 : crArea.zPos);
        	cArea.setStrength(Float.isNaN(crArea.wPos) ? 0 : crArea.wPos);

        	Integer[] codes = crArea.getCodes();
        	int min = Integer.MAX_VALUE;
        	int max = Integer.MIN_VALUE;
        	
        	for (int code: codes) {
        		if (min > code) min = code;
        		if (max < code) max = code;  
        	}
        }
        
        component.setMinStrength(report.minStrength);
        component.setAvgStrength(report.avgStrength);
        component.setStandardDeviation(report.standardDeviation);
        component.setCalcStrength(report.calcStrength);
    }
}
