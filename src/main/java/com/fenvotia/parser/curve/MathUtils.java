package com.fenvotia.parser.curve;

import java.util.Arrays;

public class MathUtils {

    /**
     * Linear interpolation through (xMin, yMin) and (xMax, yMax); an x outside that span
     * extrapolates. Example: 0, 10, 2, 4, 30 gives (2*10 + 2*30) / 4 = 20.
     */
    public static float interpolate(float xMin, float yMin, float x, float xMax, float yMax) {
        float d = (xMax - x) * yMin;
        float v1 = x - xMin;
        float v = (v1) * yMax + d;
        v /= (xMax - xMin);
        return v;
    }

    /**
     * Rounds the magnitude to scale decimals, then restores the sign. At scale 1, 0.25 gives 0.2,
     * 0.75 gives 0.8 and -0.25 gives -0.2.
     */
    public static float roundHalfUp(float v, int scale) {
        int sign = 1;
        if (v < 0)
            sign = -1;
        v = v < 0 ? -v : v;
        double pow = Math.pow(10, scale + 7);
        double t1 = v * pow;
        double floor = Math.floor(t1);
        float p01 = (float) (floor / Math.pow(10, scale + 7));
        double p1 = Math.pow(10.0, scale);
        double p2 = (double) p01 * p1;
        double p3 = p2 % 1;
        double p4 = Math.floor(p2);
        // values within tolerance of an exact half go to the even neighbour
        if (p3 - 0.5f > 0.0001) {
            p4++;
        } else if (!(0.5f - p3 > 0.0001)) {
            if (p4 % 2 != 0) p4++;
        }
        return (float) (p4 / p1) * sign;
    }

    /**
     * Ascending copy; the source keeps its order.
     */
    public static Integer[] sortedCopy(Integer[] source) {
        Integer[] t1 = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            t1[i] = source[i];
        }
        Arrays.sort(t1);
        return t1;
    }
}
