package app.concrete.rebound;

import java.util.Arrays;

public class MathUtils {
    /**
     * Output: ((x-lowerBound)*upperValue + (upperBound - x)*lowerValue) / (upperBound-lowerBound)
     */
    public static float interpolate(float lowerBound, float lowerValue, float x, float upperBound, float upperValue) {
        // E.g. bounds 10 and 20 with values 20 and 40 give 30 at x = 15. Equal bounds divide by
        // zero and yield infinity or NaN, not an exception.
        return ((x - lowerBound)*upperValue + (upperBound - x)*lowerValue) / (upperBound-lowerBound);
    }

    /**
     * Rounds the value to the given number of decimal places using the round half even rule. The value is first
     * truncated 7 digits beyond the precision, and a remainder within 0.0001 of one half is treated as exactly one half.
     * @param input Value to round.
     * @param precision Number of decimal places.
     * @return Rounded value.
     */
    public static float roundHalfEven(float input, int precision) {
        boolean isNegative = input < 0;
        // Working on the magnitude makes floor truncate toward zero; the sign is restored at the
        // end.
        input = isNegative ? -1 * input: input;

        double pow = Math.pow(10, precision+7);
        input = (float) (Math.floor(input*pow)/pow);
        // For precision 1, 2.25 rounds to 2.2 and 2.35 to 2.4, ties going to the even digit.
        double s = Math.pow(10, precision);
        double x = s * input;
        double remainder = x % 1d;
        double rounded = Math.floor(x);

        // A remainder clearly above one half rounds up; one within 0.0001 of one half rounds to the even neighbour.
        if (remainder - 0.5 > 0.0001) {
            rounded += 1;
        } else if (!(0.5 - remainder > 0.0001) && rounded % 2 != 0) {
            rounded += 1;
        }

        return (float) (rounded/s) * (isNegative ? -1: 1);
    }

    /**
     * Returns a sorted copy of the original array.
     * @param original Array to be copied.
     * @return Sorted copy of the array.
     */
    public static Integer[] sortedCopy(Integer[] original) {
        Integer[] copy = new Integer[original.length];
        for (int i = 0; i < original.length; i++) {
            copy[i] = original[i];
        }

        // The input array is left unchanged; a null element makes the sort throw
        // NullPointerException.
        Arrays.sort(copy);
        return  copy;
    }

}
