/*
 * Turns raw per-area readings into corrected positions and then into batch statistics, using the
 * curves and switches held in a ParamSet. computeRecord reduces one Measurement's sixteen codes to
 * a trimmed mean, applies up to two correction curves plus a base value from calculateBase, and
 * stores the four numbers on the measurement. adjustBatch shifts or scales every area's WPos
 * toward the scores, and process summarises the WPos values into mean, minimum, deviation and a
 * lower limit chosen by the params mode. The bound fields are filled by loadBounds from the table
 * type1 selects; adjustBatch does not load them itself, so a process call or a computeRecord call
 * with an offset must have loaded them first.
 */
package com.fenvotia.parser.curve;

import java.util.ArrayList;
import java.util.List;

public class Calculator {
    /**
     * Outer limits of the selected table; readings beyond them are flagged in getMinMaxAvg and
     * replaced by markers in sanitizeLimit and process.
     */
    private Float maxExtraPolation = null;
    private Float minExtraPolation = null;
    /**
     * Clamp range applied to the score before it becomes a table column key in calculateBase cases
     * 0 and 4.
     */
    private Float maxExtraPolationForThreshold = null;
    private Float minExtraPolationForThreshold = null;
    private ParamSet params;
    /**
     * Selects the alternate table, curve type and bounds over the normal ones, and on channels 6
     * and 15 the correction C curve.
     */
    private Boolean type1;

    public Calculator(Boolean type1, ParamSet params) {
        this.params = params;
        this.type1 = type1;
    }

    /**
     * Replaces an out-of-range value by a marker built from the bound it crossed: with bounds 10
     * and 80, a value of 9 becomes -10 and 85 becomes -80000, while values strictly between pass
     * through unchanged.
     */
    private float sanitizeLimit(float v) {
        if (v <= minExtraPolation) {
            v = minExtraPolation * -1;
        } else if (v >= maxExtraPolation) {
            v = maxExtraPolation * -1000;
        }
        return v;
    }

    /**
     * The secondary offset comes from correction C only when the channel is 6 or 15 and type1 is
     * set; every other combination uses correction B.
     */
    private float secondaryCorrection(float v, String key1) {
        if (params.getChannel() == 6 || params.getChannel() == 15) {
            if (type1) {
                return params.getCorrectionC().valueAt(v, key1);
            }
        }
        return params.getCorrectionB().valueAt(v, key1);
    }

    /**
     * Maps a corrected spacing v and a score to a base value with the formula or table named by
     * the active curve type, rounding the result to one decimal; an unknown type or a missing
     * table cell yields 0.
     */
    private float calculateBase(float v, float score, String key1) {
        CarbonizeCurve curve;
        Integer curveType;
        if (type1) {
            curve = params.getTableAlt();
            curveType = params.getTypeAlt();
        } else {
            curve = params.getTableNormal();
            curveType = params.getTypeNormal();
        }
        // The threshold clamps in cases 0 and 4 read the bounds loaded here.
        loadBounds();
        Float result = null;

        float primary = 0.0f, secondary = 0.0f, tertiary = 0.0f;
        // Only the formula types read the three coefficients; table types 0 and 4 leave them at
        // zero.
        if (curveType == 1 || curveType == 2 || curveType == 3 || curveType == 5 || curveType == 6) {
            primary = curve.getPrimaryCurve().valueFor(key1);
            secondary = curve.getSecondaryCurve().valueFor(key1);
            tertiary = curve.getTertiaryCurve().valueFor(key1);
        }
        // Row index is v in tenths, truncated, so v 23.47 gives row 234.
        int index = (int) (v * 10.0F);

        switch (curveType) {
            case 0:
                // The score is clamped into the threshold range and turned into an integer key in
                // tenths, so score 2.57 looks up column "25".
                if (score > maxExtraPolationForThreshold)
                    score = maxExtraPolationForThreshold;
                result = curve.valueAt(index, String.valueOf((int) ((score < minExtraPolationForThreshold ? minExtraPolationForThreshold : score) * 10)));
                break;
            case 1:
                // Example: primary 2, secondary 1, tertiary 0.5, v 10, score 2 gives 2 * 10 * 10^1 = 200.
                result = (float) (primary * Math.pow(v, secondary) * Math.pow(10, tertiary * score));
                break;
            case 2:
                // The rounded power-law value is scaled by the alternate table's cell at that
                // value in tenths, only for scores of 1 or more; this column key keeps the float
                // text, such as "15.0" for score 1.5.
                result = MathUtils.roundHalfUp((float) (primary * Math.pow(v, secondary)), 1);
                if (score >= 1)
                    result *= (float) params.getTableAlt().valueAt(result * 10, String.valueOf(score * 10));
                break;
            case 3:
                result = (float) (primary * Math.pow(v, secondary) * Math.pow(10, tertiary * score));
                if (result != null) {
                    result = MathUtils.roundHalfUp(result, 1);
                    // Results from 10 up to 60 get a linear factor at either end: 12 becomes 12
                    // times 1.1073 = 13.2876 and 55 becomes 55 times 0.9666 = 53.163, while values
                    // above 15 and below 50 keep factor 1.
                    if (result >= 10 && result < 60) {
                        Float corr = null;
                        if (result <= 15) {
                            corr = (float) (1.5357 - 0.0357 * result);
                        } else if (result >= 50) {
                            corr = (float) (1.3571 - result * 0.0071000000000000);
                        } else {
                            corr = 1.0f;
                        }
                        result = result * corr;
                    }
                }
                break;
            case 4:
                // Unlike case 0, the key keeps the float text of score times 10, so score 2.5
                // gives column "25.0".
                if (score > maxExtraPolationForThreshold)
                    score = maxExtraPolationForThreshold;
                if (score < minExtraPolationForThreshold)
                    score = minExtraPolationForThreshold;
                score = 10 * score;
                result = curve.valueAt(index, String.valueOf(score));
                if (result != null) {
                    result = MathUtils.roundHalfUp(result, 1);
                    // The alternate table, read at the rounded result in tenths under the same
                    // key, supplies an additive offset; a missing cell adds nothing.
                    Float t1 = params.getTableAlt().valueAt(((float) Math.floor(result * 10)), String.valueOf(score));
                    if (t1 == null) t1 = 0.0f;
                    result = result + t1;
                }
                break;
            case 5://polynomial
                // With primary 1, secondary 2, tertiary 0.5 and v 4 this gives 1 + 8 + 8 = 17.
                result = (float) (primary + secondary * v + tertiary * v * v);
                break;
            case 6://power law
                result = (float) (primary * Math.pow(v, secondary));
                break;
            default:
                break;
        }
        if (result != null) {
            result = MathUtils.roundHalfUp(result, 1);
        }
        return result != null ? result : 0f;
    }

    /**
     * Copies the extrapolation limits and thresholds from the table type1 selects; when either
     * table is missing the fields keep what they held before, which is null on a fresh instance.
     */
    private void loadBounds() {
        if (params.getTableNormal() != null && params.getTableAlt() != null) {
            maxExtraPolation = type1 ? params.getTableAlt().maxExtrapolation :
                    params.getTableNormal().maxExtrapolation;
            minExtraPolation = type1 ? params.getTableAlt().minExtrapolation :
                    params.getTableNormal().minExtrapolation;

            maxExtraPolationForThreshold = type1 ? params.getTableAlt().upperThreshold :
                    params.getTableNormal().upperThreshold;
            minExtraPolationForThreshold = type1 ? params.getTableAlt().lowerThreshold :
                    params.getTableNormal().lowerThreshold;
        }
    }

    /**
     * Lower limit 1.645 deviations below the mean, or null if either input is null: mean 30 and
     * deviation 2 give 26.71.
     */
    private Float getLower(Float avg, Float std) {
        Float lower = null;
        if (avg != null && std != null) {
            lower = (float) (avg - (1.645 * std));
        }
        return lower;
    }

    /**
     * One pass gathers sum, flags and extremes. The first value seeds min and max unconditionally,
     * and later values replace them only when they lie strictly inside the bounds. The mean is
     * rounded to two decimals, min and max to one.
     */
    private Summary getMinMaxAvg(List<Float> positions) {
        boolean aboveRangeMax = false;
        boolean belowRangeMin = false;
        Float sum = 0f, sumAboveRangeMax = 0f;

        Float min = null, max = null;
        for (int i = 0; i < positions.size(); i++) {
            float v = positions.get(i);
            if (v > maxExtraPolation) {
                aboveRangeMax = true;
                sumAboveRangeMax += 1;
            } else if (v < minExtraPolation)
                belowRangeMin = true;

            sum += v;
            //process min
            if (min == null ||
                    (min != null && v > minExtraPolation && v < min)) {
                min = v;
            }

            if (max == null ||
                    (max != null && v < maxExtraPolation && v > max)) {
                max = v;
            }
        }

        Float avg = MathUtils.roundHalfUp(sum / (float) positions.size(), 2);
        if (min != null) min = MathUtils.roundHalfUp(min, 1);
        if (max != null) max = MathUtils.roundHalfUp(max, 1);
        boolean allAboveRangeMax = sumAboveRangeMax == (float) positions.size();
        Summary summary = new Summary();
        summary.min = min;
        summary.max = max;
        summary.mean = avg != null ? avg : 0f;
        summary.belowLow = belowRangeMin;
        summary.aboveHigh = aboveRangeMax;
        summary.allAboveHigh = allAboveRangeMax;
        summary.sum = sum;
        return summary;
    }

    /**
     * Computes a sample standard deviation rounded to two decimals, or null for fewer than two
     * values. Stat mode 1 uses the one-pass form sqrt((sum of squares minus n times avg squared) /
     * (n minus 1)): values 10, 12 and 14 with avg 12 give sqrt((440 minus 432) / 2) = 2.
     */
    private Float getVariance(List<Float> positions, float avg) {
        int size = positions.size();
        int opt = params.getStatMode();
        Float sum1 = null;
        float sum2 = 0f;
        float sum0 = 0f;
        if (opt == 1) {
            sum0 = 0.0f;
            for (int i = 0; i < size; i++) {
                float d = positions.get(i) * positions.get(i);
                sum0 = sum0 + d;
            }

            if (size > 1) {
                float variance = (sum0 - size * avg * avg) / (size - 1);
                if (variance >= 0) sum1 = (float) Math.sqrt(variance);
            }
        }
        // Mode 2, or mode 1 when the one-pass variance came out negative, uses the two-pass sum of
        // squared deviations, which cannot go negative; any other mode returns null.
        if (params.getStatMode() == 2 || params.getStatMode() == 1 && sum1 == null) {
            sum2 = 0f;
            for (int i = 0; i < size; i++) {
                float d = positions.get(i) - avg;
                d = d * d;
                sum2 += d;
            }
            if (size > 1) {
                double variance = sum2 / (size - 1);
                sum1 = (float) Math.sqrt(variance);
            }
        }
        if (sum1 != null) {
            sum1 = MathUtils.roundHalfUp(sum1, 2);
        }
        return sum1;
    }

    /**
     * Fills one measurement's four positions: trimmed mean spacing, correction A offset, secondary
     * offset and base value. Anything other than exactly sixteen codes stores four zeros.
     */
    public void computeRecord(Measurement m, String key1, String key2, Float offset) {
        Float correctionOffset = 0.0f, secondaryOffset = 0.0f;

        Integer[] record = m.getCodes();
        if (record.length == 16) {
            // sum of the ten middle readings, dropping the three lowest and three highest
            Integer[] sorted = MathUtils.sortedCopy(record);
            Integer count = 0;
            for (int i = 3; i <= 12; i++) {
                count = count + sorted[i];
            }
            // A middle sum of 235 gives spacing 23.5.
            float space = MathUtils.roundHalfUp((float) (count / 10.0), 1);

            Float initialSpacing = null;
            if (params.getUseCorrection()) {
                // Correction A is read at the raw spacing with key1; the secondary step and the
                // base value use key2.
                Float off = params.getCorrectionA().valueAt(space, key1);
                correctionOffset = off;
                initialSpacing = MathUtils.roundHalfUp(space + correctionOffset, 1);
            } else initialSpacing = space;


            if (params.getUseSecondary()) {
                Float off = secondaryCorrection(initialSpacing, key2);
                secondaryOffset = off;
                // The secondary offset is read at the already corrected spacing, so the two
                // corrections chain instead of both applying to the raw value.
                initialSpacing = MathUtils.roundHalfUp(initialSpacing + off, 1);
            }

            Float baseValue = 0f;
            // Without an offset score the base value stays 0.
            if (offset != null)
                baseValue = calculateBase(initialSpacing, offset, key2);
            // The raw spacing, not the corrected one, is stored as the first position.
            m.setPositions(space, correctionOffset.floatValue(), secondaryOffset.floatValue(), baseValue.floatValue());
        } else {
            m.setPositions(0, 0, 0, 0);
        }
    }

    /**
     * Calibrates every area's WPos against the areas that carry a score, by a common shift in
     * adjust mode 0 or a common ratio in mode 1, then passes each result through sanitizeLimit.
     * Areas with a negative WPos or no score are left out of the estimate but still adjusted.
     * Nothing changes when no area qualifies or the mode is another value.
     */
    public void adjustBatch(CurveReport report) {
        List<Measurement> areas = report.getAreas();
        Float result = 0f;
        switch (getAdjustMode()) {
            case 0: {
                int t1 = 0, sumCured = 0, sumBase = 0;
                for (int i = 0; i < areas.size(); i++) {
                    Measurement m = areas.get(i);
                    Float onTime = m.getScore();
                    if (onTime != null) {
                        Float space = m.getWPos();
                        if (!(space < 0)) {
                            // The int totals truncate after each add: scores 30.4 and 31.6 sum to
                            // 61 and WPos 28.2 and 29.9 to 57, so with two areas the shift is 61/2
                            // minus 57/2 = 30 minus 28 = 2.
                            sumCured += space;
                            sumBase += onTime;
                            t1++;
                        }
                    }
                }
                if (t1 == 0) return;
                // whole-number averages of the whole-number sums
                result = (float) (sumBase / t1 - sumCured / t1);
                result = MathUtils.roundHalfUp(result, 1);
                for (int i = 0; i < areas.size(); i++) {
                    Measurement m = areas.get(i);
                    m.setWPos(Float.valueOf(sanitizeLimit((float) MathUtils.roundHalfUp(m.getWPos() + result, 1))));
                }
                break;
            }
            case 1:
                Float ratioSum = 0f;
                int T0 = 0;
                for (int i = 0; i < areas.size(); i++) {
                    Measurement m = areas.get(i);
                    Float space = m.getScore();
                    if (space != null) {
                        Float order = m.getWPos();
                        if (order < 0) continue;
                        // Scores 30 and 22 over WPos 25 and 20 give ratios 1.2 and 1.1, a mean
                        // factor of 1.15 applied to every WPos.
                        ratioSum += space / (float) order;
                        T0++;
                    }
                }
                if (T0 == 0) return;
                result = ratioSum / (float) T0;
                for (int i = 0; i < areas.size(); i++) {
                    Measurement m = areas.get(i);
                    m.setWPos(Float.valueOf(sanitizeLimit(MathUtils.roundHalfUp(m.getWPos() * result, 1))));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Summarises the batch WPos values, stores mean, minimum, deviation and a lower limit on the
     * report, then writes each area's sanitised WPos as its adjusted position. Bounds are loaded
     * first because getMinMaxAvg, the mode branches and storeAdjusted all read them.
     */
    public void process(CurveReport report) {
        List<Measurement> positions = report.getAreas();
        List<Float> values = new ArrayList<>();
        loadBounds();

        if (positions.size() == 0) return;

        for (int i = 0; i < positions.size(); i++) {
            Measurement measurement = positions.get(i);
            Float position = measurement.getWPos();
            // Areas without a WPos are skipped here, but the size checks below count every area.
            if (position != null) {
                values.add(position);
            }
        }
        Summary result = getMinMaxAvg(values);
        Float min = result.min;
        Float max = result.max;
        Float avg = result.mean;
        boolean below = result.belowLow;
        boolean above = result.aboveHigh;
        boolean allAboveMax = result.allAboveHigh;
        // The deviation uses the two-decimal mean, before it is cut to one decimal below.
        Float variance = getVariance(values, avg);

        if (avg != null) {
            avg = MathUtils.roundHalfUp(avg, 1);
        }

        Float result1 = null;

        // Modes 1, 4 and 5 drop mean and deviation whenever they report a marker or the minimum
        // for out-of-range data; with ten or more areas and data in range the limit comes from
        // getLower, otherwise it is the minimum.
        switch (params.getMode()) {
            case 1:
                // A single reading below the min bound outranks every other case and reports the
                // negated min bound.
                if (below) {
                    min = Float.valueOf(minExtraPolation * -1);
                    result1 = Float.valueOf(minExtraPolation * -1);
                    avg = null;
                    variance = null;
                    break;
                }
                // The minimum becomes the max marker only when every reading is above the max
                // bound; if just some are, the measured minimum stands.
                if (allAboveMax) {
                    min = Float.valueOf(maxExtraPolation * -1000);
                    result1 = Float.valueOf(maxExtraPolation * -1000);
                    avg = null;
                    variance = null;
                    break;
                }
                if (above) {
                    result1 = min;
                    avg = null;
                    variance = null;
                    break;
                }
                if (positions.size() < 10) {
                    result1 = min;
                } else {
                    result1 = getLower(avg, variance);
                }
                break;
            case 2:
                result1 = min;
                break;
            // Mode 3 keeps mean and deviation, and any reading above the max bound makes the limit
            // the max marker while min stays as measured.
            case 3:
                if (below) {
                    min = Float.valueOf(minExtraPolation * -1);
                    result1 = Float.valueOf(minExtraPolation * -1);
                } else {
                    if (above) {
                        result1 = Float.valueOf(maxExtraPolation * -1000);
                        break;
                    }
                    if (positions.size() < 10) {
                        result1 = min;
                    } else {
                        result1 = getLower(avg, variance);
                    }
                }
                break;
            // Mode 4 runs the same steps as mode 1.
            case 4:
                if (below) {
                    min = Float.valueOf(minExtraPolation * -1);
                    result1 = Float.valueOf(minExtraPolation * -1);
                    avg = null;
                    variance = null;
                    break;
                }
                if (allAboveMax) {
                    min = Float.valueOf(maxExtraPolation * -1000);
                    result1 = Float.valueOf(maxExtraPolation * -1000);
                    avg = null;
                    variance = null;
                    break;
                }
                if (above) {
                    result1 = min;
                    avg = null;
                    variance = null;
                    break;
                }
                if (positions.size() < 10) {
                    result1 = min;
                } else {
                    result1 = getLower(avg, variance);
                }
                break;
            case 5:
                if (below) {
                    min = Float.valueOf(minExtraPolation * -1);
                    result1 = Float.valueOf(minExtraPolation * -1);
                    avg = null;
                    variance = null;
                    break;
                }
                // Mode 5 compares the maximum against a fixed cap, 60 with type1 and 50 otherwise,
                // in place of the above-bound flags.
                if (type1 == true) {
                    if (max > 60) {
                        result1 = min;
                        avg = null;
                        variance = null;
                        break;
                    }
                } else {
                    if (max > 50) {
                        result1 = min;
                        avg = null;
                        variance = null;
                        break;
                    }
                }
                if (positions.size() < 10) {
                    result1 = min;
                } else {
                    result1 = getLower(avg, variance);
                }
                break;
            default:
                break;
        }

        if (result1 != null) {
            result1 = MathUtils.roundHalfUp(result1, 1);
        }
        if (avg != null) {
            avg = MathUtils.roundHalfUp(avg, 1);
        }

        // Statistics are stored before the adjusted positions, which reuse the bounds loaded at
        // the start.
        report.setStatistics(avg, min, variance, result1);
        storeAdjusted(report);
    }

    /**
     * Each area's adjusted position is its WPos passed through sanitizeLimit; WPos itself is not
     * changed.
     */
    private void storeAdjusted(CurveReport report) {
        List<Measurement> areas = report.getAreas();
        for (Measurement m : areas) {
            m.setAdjustedWPos(sanitizeLimit(m.getWPos()));
        }
    }

    private Integer getAdjustMode() {
        return params.getAdjustMode();
    }

    /**
     * Carries getMinMaxAvg's results to process; the flags record whether any value fell below the
     * min bound, any exceeded the max bound, or all of them did.
     */
    private static final class Summary {
        private float min;
        private float max;
        private float mean;
        private float sum;
        private boolean belowLow;
        private boolean aboveHigh;
        private boolean allAboveHigh;
    }

}
