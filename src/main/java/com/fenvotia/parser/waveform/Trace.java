package com.fenvotia.parser.waveform;

import java.util.ArrayList;

/**
 * Stores waveform samples, scaling state and marker positions for one loaded trace.
 */
public class Trace implements Cloneable {
    public short sampleCount;
    public float startTime;
    public short index;
    public float endTime;
    public short status;
    public float threshold;
    public float level;
    public short order;
    public float scaleFactor;
    public float deltaValue;
    public float period;
    public short tag;
    public short width;
    public float offsetValue;
    public float rangeValue;
    public short type = 1;
    public short unit = 1;
    public float gain = 1.0F;
    public float calibration = 1.0F;
    public short stride = 1;
    public String label = new String(new char[34]);
    public ArrayList<Float> samples = new ArrayList<>();
    public float[] markers = new float[5];
    public ArrayList<Float> history = new ArrayList<>();
    public short mode = 1;

    public Trace() {
        for (int idx = 0; idx < 5; idx++) {
            this.markers[idx] = -1.0F;
        }
    }

    /**
     * A copy with its own sample, history and marker arrays, so filtering it leaves this trace as
     * it was.
     */
    public Trace copy() {
        try {
            Trace copy = (Trace) super.clone();
            copy.samples = new ArrayList<>(this.samples);
            copy.history = new ArrayList<>(this.history);
            copy.markers = this.markers.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Scans the trace for its maximum and minimum samples; always returns 1.
     */
    public short refreshPeaks() {
        this.findMax(0, 0);
        this.findMin(0, 0);
        return 1;
    }

    /**
     * Finds the maximum sample value and its index within the trace; the index stays
     * defaultIndex when the trace has no samples.
     */
    public Object[] findMax(
            int absoluteValueType,
            int defaultIndex) {
        float maxVal = 0.0F;
        for (int idx = 0; idx < this.sampleCount; idx++) {
            float v = this.samples.get(idx);
            if (absoluteValueType != 0) {
                v = Math.abs(v);
            }
            if (idx == 0 || v > maxVal) {
                defaultIndex = idx;
                maxVal = v;
            }
        }
        return new Object[]{maxVal, defaultIndex};
    }

    /**
     * Finds the minimum sample value and its index within the trace; the index stays
     * defaultIndex when the trace has no samples.
     */
    public Object[] findMin(
            int absoluteValueType,
            int defaultIndex) {
        float minVal = 0.0F;
        for (int idx = 0; idx < this.sampleCount; idx++) {
            float v = this.samples.get(idx);
            if (absoluteValueType != 0) {
                v = Math.abs(v);
            }
            if (idx == 0 || v < minVal) {
                defaultIndex = idx;
                minVal = v;
            }
        }
        return new Object[]{minVal, defaultIndex};
    }
}
