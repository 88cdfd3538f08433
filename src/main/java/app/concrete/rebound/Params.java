/*
 * Holds the settings that one evaluation reads: the rule, spread, method and averaging codes,
 * whether the first and second corrections run, the three correction tables and the low and high
 * curves. Evaluator reads the public fields directly, and the setters and getters give another
 * path to the same values; no field has a default.
 */
package app.concrete.rebound;

/**
 * Configuration subject for the evaluation.
 *
 * <p>A {@code Params} is produced by a {@link ParamsProvider} for a given
 * label, and consumed by {@link Evaluator}.</p>
 */
public class Params {
    /**
     * modeCode 6 or 15 together with the high curve replaces secondCorrection with
     * thirdCorrection.
     */
    public Integer modeCode;
    public String label;
    /**
     * ruleCode 1 to 5 selects how processBatch handles out-of-limit values; any other code leaves
     * the lower bound null.
     */
    public Integer ruleCode;
    /**
     * 1 selects the sum-of-squares deviation with fallback, 2 the squared-difference form; other
     * values give no deviation.
     */
    public Integer spreadType;
    /**
     * methodLow and methodHigh select case 0 to 6 in computeByType; any other code scores 0.
     */
    public Integer methodLow;
    public Integer methodHigh;
    public Integer flagCode;
    /**
     * 0 shifts and 1 scales the readings in normalizeReadings; other values leave them unchanged.
     */
    public Integer averagingType;
    public Boolean applyFirstCorrection;
    public Boolean applySecondCorrection;
    public ClampedValue firstCorrection;
    public ClampedValue secondCorrection;
    public ClampedValue thirdCorrection;
    public CurveModel lowCurve;
    /**
     * highCurve also supplies the factor and increment tables for methods 2 and 4 even when
     * lowCurve is selected.
     */
    public CurveModel highCurve;
    public Integer getModeCode() {
        return this.modeCode;
    }
    public void setLowCurve(CurveModel l) {
        this.lowCurve = l;
    }
    public void setFirstCorrection(ClampedValue c) {
        this.firstCorrection = c; 
    }
    public void setApplyFirstCorrection(Boolean b) {
        this.applyFirstCorrection = b;
    }
    public void setModeCode(Integer i) {
        this.modeCode = i;
    }
    public void setLabel(String s) {
        this.label = s;
    }
    public String getLabel() {
        return this.label;
    }
    public void setHighCurve(CurveModel h) {
        this.highCurve = h;
    }
    public void setSecondCorrection(ClampedValue c) {
        this.secondCorrection = c;
    }
    public void setApplySecondCorrection(Boolean b) {
        this.applySecondCorrection = b;
    }
    public void setRuleCode(Integer i) {
        this.ruleCode = i;
    }
    public Integer getRuleCode() { return this.ruleCode; }
    public void setThirdCorrection(ClampedValue c) {
        this.thirdCorrection = c;
    }
    public void setSpreadType (Integer i) {
        this.spreadType = i;
    }
    public Integer getSpreadType() { return this.spreadType; }
    public void setMethodLow (Integer i) {
        this.methodLow = i;
    }
    public Integer getMethodLow() { return this.methodLow; }
    public void setMethodHigh (Integer i) {
        this.methodHigh = i;
    }
    public Integer getMethodHigh() { return this.methodHigh; }
    public void setFlagCode (Integer i) {
        this.flagCode = i;
    }
    public Integer getFlagCode() { return this.flagCode; }
    public void setAveragingType (Integer i) {
        this.averagingType = i;
    }
    public Integer getAveragingType() { return this.averagingType; }
    public Boolean getApplyFirstCorrection() { return this.applyFirstCorrection; }
    public Boolean getApplySecondCorrection() { return this.applySecondCorrection; }
    public ClampedValue getFirstCorrection() { return this.firstCorrection; }
    public ClampedValue getSecondCorrection() { return this.secondCorrection; }
    public ClampedValue getThirdCorrection() { return this.thirdCorrection; }
    public CurveModel getLowCurve() { return this.lowCurve; }
    public CurveModel getHighCurve() { return this.highCurve; }
}
