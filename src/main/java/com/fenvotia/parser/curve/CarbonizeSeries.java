/*
 * Cleans one list of readings. smoothValues rounds each reading to half steps, fills or evens out
 * missing entries from the average, then caps every result through clampValue by age. The
 * constructor's list is only read, and the output keeps its length and order.
 */
package com.fenvotia.parser.curve;

import java.util.ArrayList;
import java.util.List;

public class CarbonizeSeries {
    private List<Float> values;

    public CarbonizeSeries(List<Float> values) {
        this.values = values;
    }

    /**
     * Caps a value by age. Ages 13 and any unlisted age cap at 6, age 8 caps at 8 and age 16 caps
     * at 10; values under the cap pass through, so age 16 with 11.5 gives 10.0. A null age throws
     * when unboxed.
     */
    private float clampValue(Integer age, float value) {
        float r = value;
        if (age == 13) {
            if (value >= 6.0f) {
                return 6.0f;
            }
        } else if (age == 16) {
            if (value >= 10.0f) {
                return 10.0f;
            }
        } else if (age == 8){
            if (value >= 8.0f) {
                return 8.0f;
            }
        } else {
            if (value >= 6.0f) {
                return 6.0f;
            }
        }

        return r;
    }

    /**
     * Rounds each value to the nearest 0.5, so 2.3 becomes 2.5. Null and -1 both count as missing.
     * One valid value fills every slot, and no valid values give all zeros. With gaps and a spread
     * above 2, only the missing slots take the average rounded to 0.5; otherwise every slot
     * takes that average. Values 1.0, 2.0, null give 1.5 everywhere. An empty list returns empty.
     */
    public List<Float> smoothValues(Integer age) {
        List<Float> collected = new ArrayList<Float>();
        Float maxVal = null, minVal = null, total = null;
        int numIntact = 0;
        boolean intact = true;
        for (int i = 0; i < this.values.size(); i++) {
            Float val = this.values.get(i);
            if (val != null) {
                // -1 is left unrounded so it still reads as missing here and in the fill loop,
                // which checks the original list.
                if (val != -1) {
                    val = MathUtils.roundHalfUp(val * 2.0f, 0) / 2.0f;
                }
            }

            collected.add(val);
            if (val != null && val != -1) {
                ++numIntact;
                if (maxVal == null) {
                    total = maxVal = minVal = val;
                } else {
                    if (val > maxVal) {
                        maxVal = val;
                    }
                    if (val < minVal) {
                        minVal = val;
                    }
                    total += val;
                }
            } else {
                intact = false;
            }
        }

        // With one valid value, maxVal is that value, so it fills every slot whether or not there
        // are gaps.
        if (numIntact == 1) {
            collected.clear();
            for (int i = 0; i < this.values.size(); i++) {
                collected.add(maxVal);
            }
        } else if (!intact) {
            if (numIntact == 0) {
                collected.clear();
                for (int i = 0; i < this.values.size(); i++) {
                    collected.add(Float.valueOf(0f));
                }
            } else {
                float r = maxVal - minVal;
                float avg = MathUtils.roundHalfUp((total / numIntact) * 2.0f, 0) / 2.0f;
                // Example: 1.0, 5.0, null has spread 4 and average 3.0, so only the null becomes
                // 3.0, giving 1.0, 5.0, 3.0.
                if (r > 2.0f) {
                    for (int i = 0; i < this.values.size(); i++) {
                        if (this.values.get(i) == null || this.values.get(i) == -1) {
                            collected.set(i, avg);
                        }
                    }
                } else {
                    for (int i = 0; i < this.values.size(); i++) {
                        collected.set(i, avg);
                    }
                }
                
            }
        }
        
        // The cap applies to every slot, filled ones included.
        for (int i = 0; i < collected.size(); i++) {
            Float v = collected.get(i);
            collected.set(i, this.clampValue(age, v));
        }

        return collected;
    }
}
