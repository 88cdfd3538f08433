/*
 * Numeric helpers for the curve code: linear interpolation between two points, decimal rounding
 * with a tolerance for binary float noise, and a sorted copy of an Integer array.
 */
package com.fenvotia.parser.curve;

import java.util.Arrays;

public class MathUtils {

    /**
     * Straight-line value at x between (xMin, yMin) and (xMax, yMax): points 0 to 10 and 4 to 20
     * at x 2 give (2 times 20 + 2 times 10) / 4 = 15.
     */
    public static float interpolate(float xMin, float yMin, float x, float xMax, float yMax) {
        float d = (xMax - x) * yMin;
        float fromMin = x - xMin;
        float v = (fromMin) * yMax + d;
        v /= (xMax - xMin);
        return v;
    }

    /**
     * Cuts the magnitude to scale + 7 decimals to drop float noise, rounds it and restores the
     * sign: 0.26 at scale 1 gives 0.3, while 2.25, an exact half, gives 2.2 and -2.25 gives -2.2.
     */
    public static float roundHalfUp(float v, int scale) {
        int sign = 1;
        if (v < 0)
            sign = -1;
        v = v < 0 ? -v : v;
        double pow = Math.pow(10, scale + 7);
        double scaled = v * pow;
        double floor = Math.floor(scaled);
        float truncated = (float) (floor / Math.pow(10, scale + 7));
        double factor = Math.pow(10.0, scale);
        double shifted = truncated * factor;
        double fraction = shifted % 1;
        double rounded = Math.floor(shifted);
        // values within tolerance of an exact half go to the even neighbour
        if (fraction - 0.5f > 0.0001) {
            rounded++;
        } else if (!(0.5f - fraction > 0.0001)) {
            if (rounded % 2 != 0) rounded++;
        }
        return (float) (rounded / factor) * sign;
    }

    /**
     * Sorting a copy leaves the caller's array in its original order.
     */
    public static Integer[] sortedCopy(Integer[] source) {
        Integer[] copy = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = source[i];
        }
        Arrays.sort(copy);
        return copy;
    }
}
