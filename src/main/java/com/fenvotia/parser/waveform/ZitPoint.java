/*
 * Plain holder of a start and an end value, both doubles, with no behaviour.
 */
package com.fenvotia.parser.waveform;

public class ZitPoint {
    public double startValue;
    public double endValue;
}
