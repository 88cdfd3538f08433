package com.fenvotia.parser.codec;

/**
 * Arithmetic on boxed values that may be missing.
 */
public class NullSafeNumbers {

    /**
     * dividend / divisor as a Float; null when either is null or the divisor is 0.
     */
    public static Float divide(Integer dividend, Integer divisor) {
        if (dividend == null || divisor == null || divisor == 0) {
            return null;
        }
        return dividend.floatValue() / divisor;
    }
}
