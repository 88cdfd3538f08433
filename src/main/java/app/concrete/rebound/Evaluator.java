/*
 * Turns rebound readings into scores and report statistics, using a Params object and a choice
 * between its low and high curves that is fixed at construction. computeReading sorts sixteen
 * angles, averages the ten middle ones, applies the optional corrections and converts the result
 * through computeByType. normalizeReadings then shifts or scales every area's y2 against the areas
 * that have a mean. processBatch summarizes the y2 values into mean, minimum, deviation and lower
 * bound according to ruleCode, then applies the limit penalty to each area. The limit fields are
 * filled only by loadCurveLimits, which computeByType and processBatch call, and applyLimitPenalty
 * and summarize read those fields.
 */
package app.concrete.rebound;

import java.util.ArrayList;
import java.util.List;

/**
 * Scoring engine that calculates the scores of the provided report.
 */
public class Evaluator{
    private Params params;
    /**
     * Bounds and carbonation clamps copied from the selected curve by loadCurveLimits; they stay
     * null until it runs with both curves set.
     */
    private Float upperLimit = null;
    private Float lowerLimit = null;
    private Float maxValue = null;
    private Float floorValue = null;

    /**
     * True selects highCurve and methodHigh; false selects lowCurve and methodLow.
     */
    private Boolean useAltCurve;

    public Evaluator(Boolean useAltCurve, Params params) {
        this.params = params;
        this.useAltCurve = useAltCurve;
    }

    /**
     * If the value <= lowerLimit then returns lowerLimit * -1,
     * else if the value >= upperLimit then returns upperLimit * -1000.
     * @param input
     * @return lowerLimit * -1 | upperLimit * -1000 | input
     */
    private float applyLimitPenalty(float input) {
        // Equality counts as out of range: with lowerLimit 10 an input of 10 returns -10, and with
        // upperLimit 70 an input of 75 returns -70000.
        return input <= lowerLimit
                ? lowerLimit * -1
                : input >= upperLimit
                ? upperLimit * -1000
                : input;
    }

    /**
     * Computes the value for y2 with the method of the selected curve.
     * @param y2 - score or single reading
     * @param y4 - carbonation of the reading
     * @param key - criteria key used to load context if necessary
     */
    private float computeByType(float y2, float y4, String key) {
        CurveModel curve;
        Integer methodCode;
        if(this.useAltCurve) {
            curve = this.params.highCurve;
            methodCode = this.params.methodHigh;
        }else{
            curve = this.params.lowCurve;
            methodCode = this.params.methodLow;
        }
        // Loaded before the switch because cases 0 and 4 clamp carbonation with maxValue and
        // floorValue.
        this.loadCurveLimits();
        float a = 0;
        float b = 0;
        float c = 0;
        // Coefficient methods read three strengths for the key; the table methods 0 and 4 leave a,
        // b and c at zero.
        if ((int)methodCode == 1 || (int)methodCode == 2 || (int)methodCode == 3 || (int)methodCode == 5 || (int)methodCode == 6) {
            a = curve.getTopStrengths().strength(key);
            b = curve.getSideStrengths().strength(key);
            c = curve.getBottomStrengths().strength(key);
        }
        // z is y2 in tenths, truncated to an int row index for the table lookups in cases 0 and 4.
        float z = y2 * 10;
        Float value = null;
        switch (methodCode){
            // Carbonation is capped at maxValue, raised to floorValue and used in tenths as an
            // integer column key, e.g. y4 2.5 gives key "25".
            case 0:
                if (y4 > maxValue)
                    y4 = maxValue;
                value = curve.valueAt(((int)z), String.valueOf((int) ((y4 < floorValue ? floorValue : y4) * 10)));
                break;
            case 1:
                value = (float) (a * Math.pow(y2, b) * Math.pow(10, c * y4));
                break;
            case 2:
                // The power-law value is rounded to one decimal; for carbonation of 1 or more it
                // is multiplied by a highCurve factor keyed by y4 in tenths as a float string,
                // e.g. "15.0", whichever curve is selected.
                value = MathUtils.roundHalfEven((float) (a * Math.pow(y2, b)), 1);
                if(y4>=1)
                    value *= params.highCurve.valueAt(value*10, String.valueOf(y4*10));
                break;
            case 3:
                value = (float) (a * Math.pow(y2, b) * Math.pow(10, c * y4));
                if(value != null) {
                    value = MathUtils.roundHalfEven(value, 1);
                    // Factor is linear up to 15 (value 10 gives 1.5357 - 0.357 = 1.1787), exactly
                    // 1 from above 15 to under 50, and falling from 50 (value 50 gives 1.3571 -
                    // 0.355 = 1.0021).
                    if(value >= 10 && value < 60)
                        value *= (value <= 15) ? (float) (1.5357 - 0.0357 * value) : (value < 50) ? 1f: (float) (1.3571 - 0.0071 * value);
                }
                break;
            case 4: {
                // Same clamp as case 0, but the key stays a float string, e.g. 2.5 gives "25.0";
                // the rounded table value gains a highCurve increment looked up at its floor in
                // tenths, or 0 when that entry is missing.
                float carbon = y4 > maxValue ? maxValue : y4;
                carbon = (carbon < floorValue ? floorValue : carbon) * 10;
                value = curve.valueAt(((int)z), String.valueOf(carbon));
                if(value != null) {
                    value = MathUtils.roundHalfEven(value, 1);
                    Float valueFinal = value;
                    Float increment = params.highCurve.valueAt((float) Math.floor(valueFinal*10), String.valueOf(carbon));
                    increment = increment == null ? 0f: increment;
                    value += increment;
                }
                break;
            }
            case 5:
                // Quadratic in y2; carbonation is ignored.
                value = (float) (a + b * y2 + c * y2 * y2);
                break;
            case 6:
                // Power law without the carbonation term.
                value = (float) (a * Math.pow(y2, b));
                break;
        }
        // No value, e.g. from a method code outside 0 to 6, gives 0.
        return value != null ? MathUtils.roundHalfEven(value, 1) : 0f;
    }

    /**
     * Returns the second correction for y2; the third correction is used instead
     * for modes 6 and 15 with the alternative curve.
     * @param y2 - score or single reading
     * @param key - criteria key used to load context if necessary
     * @return y5
     */
    private float applyCorrection(float y2, String key) {
        int m = params.modeCode;
        ClampedValue correction = (m == 6 || m == 15) && this.useAltCurve
                ? this.params.thirdCorrection
                : this.params.secondCorrection;
        return (float) correction.valueAt(y2, key);
    }

    /**
     * Result of summarize for processBatch; sum is kept unrounded, mean has two decimals and min
     * and max have one.
     */
    private static final class Summary {
        private float min;
        private float max;
        private float mean;
        private float sum;
        private boolean hasBelowFloor;
        private boolean hasAboveCeiling;
        private boolean allAboveCeiling;
    }

    /**
     * Needs the limits loaded. One pass counts values above upperLimit, flags any below
     * lowerLimit, and tracks sum, min and max. allAboveCeiling compares that count with the list
     * size, e.g. 3 above out of 3 gives true.
     */
    private Summary summarize(List<Float> values) {
        Float min = null;
        Float max = null;
        Float sum = 0f;
        boolean hasBelowFloor = false;
        boolean hasAboveCeiling = false;
        Float aboveCount = 0f;

        for (int i = 0; i < values.size(); i++) {
            Float val = values.get(i);

            // A value equal to a limit is neither above nor below here, unlike applyLimitPenalty,
            // where equality counts as out of range.
            if (val > this.upperLimit) {
                aboveCount++;
                hasAboveCeiling = true;
            } else if (val < this.lowerLimit) {
                hasBelowFloor = true;
            }

            sum = sum + val;

            // The first value seeds min and max whatever it is; later ones replace them only when
            // strictly inside the limits, e.g. with lowerLimit 10 and values 12, 8, 11, min ends
            // at 11.
            if (min == null || (val > this.lowerLimit && val < min)) {
                min = val;
            }

            if (max == null || (val < this.upperLimit && val > max)) {
                max = val;
            }
        }

        Float mean = sum / values.size();
        mean = MathUtils.roundHalfEven(mean, 2);
        min = min != null ? MathUtils.roundHalfEven(min, 1) : min;
        max = max != null ? MathUtils.roundHalfEven(max, 1) : max;
        boolean allAboveCeiling = aboveCount == values.size();

        Summary summary = new Summary();
        summary.min = min;
        summary.max = max;
        summary.mean = mean != null ? mean : 0;
        summary.hasBelowFloor = hasBelowFloor;
        summary.hasAboveCeiling = hasAboveCeiling;
        summary.allAboveCeiling = allAboveCeiling;
        summary.sum = sum;
        return summary;
    }

    private Float lowerConfidenceBound(Float mean, Float std) {
        if (mean != null && std != null ) {
            // One-sided 95% normal bound: mean 40 and std 3 give 40 - 4.935 = 35.065.
            return (float) (mean - (1.645) * std);
        }
        return null;
    }

    /**
     * spreadType 1 uses the sum of squares minus n·mean², falling back to the sum of squared
     * differences when n is 1 or that result is negative; spreadType 2 uses squared differences
     * directly. Both divide by n - 1, so a single value or any other spreadType gives null. Values
     * 30, 32, 34 with mean 32 give sqrt(8 / 2) = 2.
     */
    private Float standardDeviation(List<Float> values, float mean) {
        Float std = null;
        int n = values.size();
        if ((int)params.spreadType == 1) {
            float sumSqr = 0;
            for (int i = 0; i < n; i++) {
                sumSqr += (values.get(i) * values.get(i));
            }

            std = n > 1 && sumSqr - n * mean * mean >= 0 ? (float) Math.sqrt((sumSqr - n * mean * mean) / (n - 1)): null;
        }
        if ((params.spreadType == 2) || ((params.spreadType == 1) && std == null)) {
            float sumSqrDiff = 0;
            for (int i = 0; i < n; i++) {
                float diff = (values.get(i) - mean);
                sumSqrDiff += (diff * diff);
            }
            std = n > 1 ? (float) Math.sqrt(sumSqrDiff / (n - 1)) : std;
        }
        return (std != null ? MathUtils.roundHalfEven(std, 2) : std);
    }

    private void loadCurveLimits() {
        // Without both curves the limit fields keep their earlier values, which are null on first
        // use.
        if(params.getLowCurve() != null && params.getHighCurve() != null) {
            this.upperLimit = (this.useAltCurve ? this.params.highCurve: this.params.lowCurve).upperStep;
            this.lowerLimit = (this.useAltCurve ? this.params.highCurve: this.params.lowCurve).lowerStep;
            this.maxValue = (this.useAltCurve ? this.params.highCurve: this.params.lowCurve).minCarbon;
            this.floorValue = (this.useAltCurve ? this.params.highCurve: this.params.lowCurve).maxCarbon;
        }
    }

    private Integer averagingType() {
        return this.params.averagingType;
    }

    /**
     *
     * @param normalizedReadings out
     */
    private void clampReadings(ReportDetail normalizedReadings) {
        // Stores applyLimitPenalty of each area's y2 through setLimitedY2.
        for (ReadingSet area: normalizedReadings.getAreas())
            area.setLimitedY2(applyLimitPenalty(area.getY2()));
    }

    /**
     * Computes the mean of the middle readings, its corrections and the value of the curve method.
     * @param reading
     * @param key
     * @param curveKey
     * @param carbonation
     */
    public void computeReading(ReadingSet reading, String key, String curveKey, Float carbonation) {
        Integer[] angles = null;
        boolean valid;

        // Ensure there are 16 angles
        if(reading.getAngles().length == 16) {
            // Sorting a copy leaves the reading's own angle order untouched; a reading without
            // exactly sixteen angles is stored as four zeros.
            angles = MathUtils.sortedCopy(reading.getAngles());

            valid = true;

        }else{
            valid = false;
        }
        float y1 = 0, y2 = 0, y4 = 0, y5 = 0;
        if(valid){
            Integer mean = 0;

            // Sums the 10 middle.
            for(Integer i = 3; i <= 12; i++)
                mean += angles[i];
            // Sorted indices 3 to 12 drop the three lowest and the three highest angles; a sum of
            // 405 gives y1 40.5.
            y1 = MathUtils.roundHalfEven((float) (((double)mean/10)) , 1);

            //
            // First correction.
            // If disabled y2 == y1, otherwise y2 = y1 + firstCorrection(y1, key).
            //
            y2 = y1;
            if(params.applyFirstCorrection) {
                // y4 here holds the first correction amount; the carbonation argument reaches
                // computeByType separately.
                y4 = params.firstCorrection.valueAt(y1, key);
                y2 = MathUtils.roundHalfEven(y2 + y4, 1); // Round to 1 decimal place.
            }else{
                y4 = 0f;
            }

            //
            // Second correction.
            //
            if(params.applySecondCorrection) {
                // The second correction is looked up with curveKey, while the first used key.
                y5 = applyCorrection(y2, curveKey);
                y2 = MathUtils.roundHalfEven(y2 + y5, 1); // Round to 1 decimal place.
            }else {
                y5 = 0f;
            }

            //
            // Convert the corrected value with the method of the selected curve.
            //
            y2 = carbonation != null ? computeByType(y2, carbonation, curveKey): 0f;
        }
        //
        // Update the object.
        //
        reading.setRect(
                y1,
                y4,
                y5,
                y2);
    }

    /**
     * averagingType 0 adds the difference between the average mean and the average y2;
     * averagingType 1 multiplies by the average of mean/y2. Only areas with a mean and a
     * non-negative y2 enter the averages, yet every area is adjusted and passed through
     * applyLimitPenalty, so the limits must already be loaded. With no qualifying area, or another
     * averagingType, nothing changes.
     */
    public void normalizeReadings(ReportDetail normalizedReadings) {
        List<ReadingSet> areas = normalizedReadings.getAreas();
        ReadingSet area;
        Float div = 0f;
        Float add = 0f;
        Float curve = 0f;
        Float curve_avg = 0f;
        Float y2;
        Float mean;
        Integer rnd = 1;
        int nOfReadings;
        int   high;
        int   low;
        int   highAdj;
        int   lowAdj;
        switch (this.averagingType()) {
            case 0:
                nOfReadings = 0;
                high = 0;
                low = 0;
                highAdj = 0;
                lowAdj = 0;
                for(int j = 0; j < areas.size(); j++) {
                    area = areas.get(j);
                    mean = area.getMean();
                    if(mean != null){
                        y2 = area.getY2();
                        if(y2 < 0)
                            continue;
                        // The running sums are ints, so each addition truncates, and the averages
                        // use integer division: means 40.6 and 41.8 give 40, then 81, then high
                        // 40.
                        low += y2;
                        high += mean;
                        nOfReadings++;}
                }

                if(nOfReadings == 0)
                    break;

                low = low/nOfReadings;

                high = high/nOfReadings;

                // High 41 and low 39 add 2.0 to every area's y2.
                div = MathUtils.roundHalfEven(high - low, rnd);
                for(int k = 0; k < areas.size(); k++) {
                    area = areas.get(k);
                    y2 = applyLimitPenalty(MathUtils.roundHalfEven(area.getY2() + div, rnd));
                    area.setY2(y2);
                }
                break;
            case 1:
                nOfReadings = 0;
                for(int j = 0; j < areas.size(); j++) {
                    area = areas.get(j);
                    mean = area.getMean();
                    if(mean != null){
                        y2 = area.getY2();
                        if(y2 < 0)
                            continue;
                        // Means 40 and 44 against y2 values 20 and 22 give curve_avg 2, which
                        // doubles each y2.
                        curve += mean/y2;
                        nOfReadings++;
                    }
                }
                if(nOfReadings == 0)
                    break;
                else
                    curve_avg = curve/nOfReadings;

                for(int k = 0; k < areas.size(); k++) {
                    area = areas.get(k);
                    y2 = applyLimitPenalty(MathUtils.roundHalfEven(area.getY2() * curve_avg, rnd));
                    area.setY2(y2);
                }
                break;
        }
    }

    /**
     * Computes the overall statistics of the readings and sets them in the report.
     * @param normalizedReadings out
     */
    public void processBatch(ReportDetail normalizedReadings) {
        // Only non-null y2 values are summarized. The fewer-than-ten test uses areas.size(), not
        // the number of values collected. The deviation uses the two-decimal mean before the mean
        // is rounded to one decimal.
        List<ReadingSet> areas = normalizedReadings.getAreas();
        List<Float> values = new ArrayList<>();

        this.loadCurveLimits();
        Float min = null;
        Float max = null;
        Float mean = null;
        Float std = null;
        Float lcb = null;
        Boolean hasBelowFloor = false;
        Boolean hasOverUpper = false;

        // An empty report returns before any statistics or limited values are set.
        if (areas.size() == 0)
            return;

        for (int i = 0; i < areas.size(); i++) {
            Float val = areas.get(i).getY2();
            if (val != null) {
                values.add(val);
            }
        }
        Summary sum = summarize(values);
        min = sum.min;
        max = sum.max;
        mean = sum.mean;
        hasBelowFloor = sum.hasBelowFloor;
        hasOverUpper = sum.hasAboveCeiling;
        Boolean allOverUpper = sum.allAboveCeiling;

        std = standardDeviation(values, mean);
        mean = mean != null ? MathUtils.roundHalfEven(mean, 1): mean;
        // Out-of-limit cases replace min and the bound with penalty values and drop mean and deviation.
        switch (this.params.ruleCode){
            // A value below the floor takes precedence. If every value is above the ceiling, min
            // and bound become upperLimit·-1000, e.g. -70000 for 70. If only some are above, the
            // bound is the minimum. Fewer than ten areas also use the minimum.
            case 1:
                if (hasBelowFloor) {
                    min = -1 * lowerLimit;
                    lcb = -1 * lowerLimit;
                    mean = null;
                    std = null;
                } else if (allOverUpper) {
                    min = upperLimit * -1000;
                    lcb = upperLimit * -1000;
                    mean = null;
                    std = null;
                } else if (hasOverUpper) {
                    lcb = min;
                    mean = null;
                    std = null;
                } else if (areas.size() < 10) {
                    lcb = min;
                } else {
                    lcb = lowerConfidenceBound(mean, std);
                }
                break;
            case 2:
                // Rule 2 always reports the minimum as the bound and keeps mean and deviation.
                lcb = min;
                break;
            case 3:
                // Rule 3 keeps mean and deviation in every branch, and any value above the ceiling
                // affects only the bound.
                if (hasBelowFloor) {
                    min = -1 * this.lowerLimit;
                    lcb = -1 * this.lowerLimit;
                } else if (hasOverUpper) {
                    lcb = upperLimit * -1000;
                } else if (areas.size() < 10) {
                    lcb = min;
                } else {
                    lcb = lowerConfidenceBound(mean, std);
                }
                break;
            case 4:
                // Same branches and results as rule 1.
                if (hasBelowFloor) {
                    min = -1 * lowerLimit;
                    lcb = -1 * lowerLimit;
                    mean = null;
                    std = null;
                } else if (allOverUpper) {
                    min = upperLimit * -1000;
                    lcb = upperLimit * -1000;
                    mean = null;
                    std = null;
                } else if (hasOverUpper) {
                    lcb = min;
                    mean = null;
                    std = null;
                } else if (areas.size() < 10) {
                    lcb = min;
                } else {
                    lcb = lowerConfidenceBound(mean, std);
                }
                break;
            case 5:
                if (hasBelowFloor) {
                    min = -1 * lowerLimit;
                    lcb = -1 * lowerLimit;
                    mean = null;
                    std = null;
                } else if ((useAltCurve && max > 60 || !useAltCurve && max > 50)) {
                    lcb = min;
                    mean = null;
                    std = null;
                } else if (areas.size() < 10) {
                    lcb = min;
                } else {
                    lcb = lowerConfidenceBound(mean, std);
                }
                break;
            // Other rule codes leave the bound null while still reporting mean, minimum and
            // deviation.
            default:
        }
        lcb = lcb != null ? MathUtils.roundHalfEven(lcb, 1): lcb;
        normalizedReadings.setStrengthLimits(
                mean != null ? MathUtils.roundHalfEven(mean, 1) : mean,
                min,
                std,
                lcb
        );
        // Limited values are written last, from the same y2 values the statistics used.
        clampReadings(normalizedReadings);
    }
}
