/*
 * Reworks every trace of a Recording in place. processAll resets each orderedTraces entry to a
 * fresh copy of its loaded trace, then processChannel runs a fixed order of optional passes chosen
 * by the recording's settings: baseline removal, integration, kernel and band filtering, moving
 * average, gain correction and slope removal, ending with a new start marker. Each apply pass and
 * swapRecord records the peak magnitude before changing samples and then sets gain to oldPeak ×
 * gain / newPeak, so gain times peak is kept; a new peak below 0.0001 resets gain to 1. Times
 * become sample indices via time × 1000 / speedScale, and estimateStart does the inverse.
 */
package com.fenvotia.parser.waveform;

import java.util.ArrayList;

/**
 * Coordinates trace post-processing through marker detection, filtering, and scaling.
 */
public class WaveformProcessor extends BaseProcessor {
    public Recording recording;
    public ZitFields settings;
    public int direction;
    public int passes;
    public int smoothingEnabled;
    public int offset;
    /**
     * Set by processChannel to speedScale / 1e6 and multiplied by the sample count to give the
     * filter duration, so processChannel must run before the band or kernel filter.
     */
    protected double sampleInterval;
    protected int length;
    protected double duration;

    /**
     * Returns the point-count marker value when marker handling is available.
     */
    public int countPoints(Trace data) {
        // refreshPeaks always returns 1, so the result is 1 when either code is 1 and 0 otherwise.
        if (this.settings.voltageCode == 1 || this.settings.heightCode == 1) {
            return (int) data.refreshPeaks();
        }
        return 0;
    }

    /**
     * Returns the index of the first sustained peak between startIndex and endIndex,
     * or -1 when the signal never settles above the threshold.
     */
    public short findPeakIndex(
            ArrayList<Float> samples,
            float threshold,
            int startIndex,
            int endIndex) {
        // The same limit ends both stages: eight counted samples accept a peak, and eight samples
        // without a new maximum end the follow-up.
        short searchLimit = 8;
        if (startIndex > endIndex) {
            return -1;
        }
        int result = 0;
        float largest = 0.0F;
        // rising means the signal is above threshold and the largest sample is being tracked as
        // peak; locked means it rose and has since dropped below once.
        int locked = 0;
        int rising = 0;
        short count = 0;
        int peak = 0;
        float peakMagnitude = 0.0F;
        short quietCount = 0;
        int idx = startIndex;
        for (; idx < endIndex; idx++) {
            float sample = samples.get(idx);
            if (Math.abs(sample) > Math.abs(largest)) {
                largest = sample;
            }
            float magnitude = Math.abs(sample);
            // A quiet sample locks a rise in progress; once locked, quiet samples still count
            // toward the limit.
            if (magnitude < threshold) {
                if (locked == 0) {
                    if (rising == 1) {
                        locked = 1;
                        rising = 0;
                    }
                } else {
                    count++;
                }
                quietCount++;
                // Two quiet samples in a row discard the candidate, so a peak survives only if the
                // signal returns above threshold after at most one quiet sample.
                if (quietCount >= 2) {
                    locked = 0;
                    rising = 0;
                    count = 0;
                    peakMagnitude = 0.0F;
                }
                // A quiet last sample means no sustained peak was found, hence -1.
                if (idx >= endIndex - 1) {
                    return -1;
                }
            } else {
                if (locked == 0) {
                    if (rising == 0) {
                        rising = 1;
                        peakMagnitude = 0.0F;
                    }
                    if (magnitude > peakMagnitude) {
                        peak = (short) idx;
                        peakMagnitude = magnitude;
                    }
                }
                // count grows on every loud sample, locked or not. With threshold 1 and samples 2,
                // 3, 0.5, 2, 2, 2, 2, 2, 2, rising starts at 0, the peak moves to 1, the rise
                // locks at 2, and count reaches 8 at index 8.
                count++;
                if (count >= searchLimit) {
                    break;
                }
                quietCount = 0;
            }
        }
        // Follow the peak while the sign stays the same, keeping the largest magnitude.
        float reference = samples.get(peak);
        float maxMagnitude = reference < 0.0F ? -reference : reference;
        int bestIndex = peak;
        short sinceBest = 0;
        // Walks forward over samples with the same sign as the reference, moving bestIndex to each
        // larger magnitude; a sign change or eight samples without a new maximum returns
        // bestIndex, while running into endIndex first leaves result at 0.
        while (peak < endIndex) {
            float candidate = samples.get(peak);
            if (!(candidate * reference < 0.0F)) {
                if (candidate < 0.0F) {
                    candidate = -candidate;
                }
                if (candidate > maxMagnitude) {
                    bestIndex = (short) peak;
                    maxMagnitude = candidate;
                    sinceBest = 0;
                    peak++;
                    continue;
                }
                sinceBest++;
                if (sinceBest < searchLimit) {
                    peak++;
                    continue;
                }
            } else {
                int sign = reference < 0.0F ? -1 : reference == 0.0F ? 0 : 1;
            }
            result = bestIndex;
            break;
        }
        return (short) result;
    }

    /**
     * Applies an exponential (mode 0) or linear gain ramp between startIndex and endIndex,
     * then a constant gain up to length.
     */
    public void applyExponentialGain(
            int mode,
            int startIndex,
            int endIndex,
            float scale,
            ArrayList<Float> samples,
            int length) {
        if (scale < 1.0F) {
            return;
        }
        // Mode 0 multiplies by exp((i − start) × ln(scale) / (end − start)), which rises from 1
        // toward scale. For example, scale 4 over two samples gives ×1, ×2, then ×4 for every
        // later sample up to length.
        if (mode == 0) {
            double value = Math.log(scale) / (double) (endIndex - startIndex);
            for (int i = startIndex; i < endIndex; i++) {
                float existing = samples.get(i);
                double offsetFromStart = i - startIndex;
                samples.set(i, existing * (float) Math.exp(offsetFromStart * value));
            }
            for (; endIndex < length; endIndex++) {
                samples.set(endIndex, samples.get(endIndex) * scale);
            }
        } else {
            // Other modes ramp linearly from 1 toward scale + 1: scale 4 over two samples gives
            // ×1, ×3, then ×5 for the rest. Equal start and end skip the ramp and apply only the
            // constant tail.
            double value = scale / (endIndex - startIndex);
            for (int i = startIndex; i < endIndex; i++) {
                float existing = samples.get(i);
                double offsetFromStart = i - startIndex;
                samples.set(i, existing * (float) (offsetFromStart * value + 1.0));
            }
            for (; endIndex < length; endIndex++) {
                samples.set(endIndex, samples.get(endIndex) * (scale + 1.0F));
            }
        }
    }

    /**
     * Removes a linear slope from the trace and rescales its gain to keep the peak amplitude.
     */
    public void applyScaling(Trace data, float percent) {
        if (this.settings == null) {
            return;
        }
        if (data.status < 0) {
            return;
        }
        if (data.sampleCount <= 0) {
            return;
        }
        Object[] pointsModeData = data.findMax(1, 0);
        float primaryMax = (Float) pointsModeData[0];
        int primaryMaxIndex = (Integer) pointsModeData[1];
        // Converts startTime to a sample index, for example 0.08 × 1000 / 2 = 40 with speedScale
        // 2; the slope is removed only from the first zero crossing at or after that index.
        int sampleBase = (int) (data.startTime * 1000.0F / this.settings.speedScale);
        this.removeSlope(data.samples, data.sampleCount, percent, sampleBase, 0);
        Object[] postSlopeMaxData = data.findMax(1, primaryMaxIndex);
        float slopeMax = (Float) postSlopeMaxData[0];
        if (slopeMax < 0.0001F) {
            data.gain = 1.0F;
        } else {
            data.gain = primaryMax * data.gain / slopeMax;
        }
    }

    /**
     * Removes the baseline: mode 2 subtracts a trend, other modes subtract a mean.
     */
    public void applyFilterMode(Trace data, int mode) {
        if (this.settings == null) {
            return;
        }
        if (data.status < 0) {
            return;
        }
        if (data.sampleCount <= 0) {
            return;
        }
        Object[] preMax = data.findMax(1, 0);
        float primaryMax = (Float) preMax[0];
        int primaryMaxIndex = (Integer) preMax[1];
        ZitFields zitFields = this.settings;
        int halfWidth;
        if (zitFields != null) {
            // halfWidth is half of |zeroLevel|, so zeroLevel 20 averages the first 10 samples; a
            // window below 5 makes subtractMean use the whole trace.
            halfWidth = Math.abs(zitFields.zeroLevel) / 2;
        } else {
            halfWidth = 10;
        }
        // Mode 2 subtracts a smoothed trend that is tapered toward zero before the start index, so
        // samples before the start are corrected less.
        if (mode == 2) {
            int startIndex = (int) (data.startTime * 1000.0F / this.settings.speedScale);
            this.smoothSeries(data.samples, data.sampleCount, 0, startIndex);
        } else if (this.settings.voltageCode == 1) {
            this.subtractMean(data.samples, data.sampleCount, halfWidth, 0);
        } else {
            this.subtractMean(data.samples, data.sampleCount, halfWidth, mode);
        }
        Object[] postModeData = data.findMax(1, primaryMaxIndex);
        float modeMax = (Float) postModeData[0];
        if (modeMax < 0.0001F) {
            data.gain = 1.0F;
        } else {
            data.gain = primaryMax * data.gain / modeMax;
        }
    }

    /**
     * Applies a gain ramp from the pivot point to the end marker; branch 2 derives the
     * scale from the ratio of the start and end samples.
     */
    public void applyCorrection(Trace data, short branch, float startMicros, float scale) {
        if (this.settings == null) {
            return;
        }
        if (data.status < 0) {
            return;
        }
        if (data.sampleCount <= 0) {
            return;
        }
        Object[] preCorrectionData = data.findMax(1, 0);
        float primaryMax = (Float) preCorrectionData[0];
        int primaryIndex = (Integer) preCorrectionData[1];
        int startIndex = (int) (data.startTime * 1000.0F / this.settings.speedScale);
        if (startIndex < 0) {
            startIndex = 0;
        }
        // pivotIndex offsets startIndex by startMicros scaled through qualityCode and speedScale.
        // For example, startMicros 1, qualityCode 1000 and speedScale 100 give 2e6 / 1000 / 100 =
        // 20 samples.
        int pivotIndex = (int) (2E06F * startMicros / this.settings.qualityCode / this.settings.speedScale) + startIndex;
        int endBound = (int) (data.endTime * 1000.0F / this.settings.speedScale) + startIndex;
        // The ramp end is clamped to the last sample, and a pivot past it falls back to
        // startIndex.
        int index = endBound >= data.sampleCount ? data.sampleCount - 1 : endBound;
        if (pivotIndex > index) {
            pivotIndex = startIndex;
        }
        ArrayList<Float> values;
        short sampleCount;
        // Branch 2 sets scale to |start sample / end sample| and uses the exponential ramp, so the
        // end sample is raised to the start sample's magnitude; a ratio below 1 leaves the trace
        // unchanged. Branch 0 is exponential and any other branch is linear.
        if (branch == 2) {
            float endValue = data.samples.get(index);
            scale = Math.abs(data.samples.get(startIndex) / endValue);
            branch = 0;
            values = data.samples;
            sampleCount = data.sampleCount;
        } else {
            values = data.samples;
            sampleCount = data.sampleCount;
        }
        this.applyExponentialGain(branch, pivotIndex, index, scale, values, sampleCount);
        Object[] postCorrectionData = data.findMax(1, primaryIndex);
        float correctedMax = (Float) postCorrectionData[0];
        if (correctedMax < 0.0001F) {
            data.gain = 1.0F;
        } else {
            data.gain = primaryMax * data.gain / correctedMax;
        }
    }

    /**
     * Removes a linear slope starting at the first zero crossing, sized by a percentage of
     * the peak magnitude or by the trailing mean.
     */
    public void removeSlope(
            ArrayList<Float> samples,
            int length,
            float gainPercent,
            int startIndex,
            int trailingAverage) {
        float tail = 0.0F;
        Object[] extrema = findExtrema(samples, length, startIndex, 0.0F);
        int extremumIndex = (Integer) extrema[0];
        // step is gainPercent percent of the largest magnitude, so 10 percent of a peak of 5 gives
        // 0.5.
        float step = gainPercent * (Float) extrema[1] / 100.0F;
        // With trailingAverage set, step is instead the mean of the last 50 samples, which
        // requires length to be at least 50.
        if (trailingAverage != 0) {
            for (int i = length - 50; i < length; i++) {
                tail += samples.get(i);
            }
            step = tail / 50;
        }
        // The subtracted ramp is 0 at the crossing and approaches step at the end: with length
        // 100, crossing 50 and step 10, sample 75 loses 5.
        for (int i = extremumIndex; i < length; i++) {
            samples.set(i, samples.get(i) - (i - extremumIndex) * (step / (length - extremumIndex)));
        }
    }

    /**
     * Subtracts a piecewise-linear baseline through four nodes, tapering it exponentially
     * before taperEnd.
     */
    public void smoothSeries(
            ArrayList<Float> samples,
            int length,
            int startIndex,
            int taperEnd) {
        // The four nodes are the first sample, the mean over the first two thirds, the mean over
        // the last two thirds and the last sample. For example, span 90 gives step 30, with means
        // over 0–59 and 30–89 when startIndex is 0.
        float[] nodes = new float[4];
        int span = length - startIndex;
        // span must be at least 3, so that step is nonzero and each averaging range is non-empty.
        int step = span / 3;
        nodes[0] = samples.get(startIndex);
        for (int node = 1; node < 3; node++) {
            int nodeStart = (node - 1) * step + startIndex;
            int nodeEnd = (node + 1) * step + startIndex;
            if (nodeEnd > length) {
                nodeEnd = length;
            }
            if (node == 2) {
                nodeEnd = length;
            }
            double sum = 0.0;
            for (int i = nodeStart; i < nodeEnd; i++) {
                sum += samples.get(i);
            }
            nodes[node] = (float) (sum / (nodeEnd - nodeStart));
        }
        nodes[3] = samples.get(length - 1);
        float[] trend = new float[span];
        // Each of the three segments interpolates linearly from one node toward the next; the last
        // segment takes the remainder when span is not divisible by 3.
        for (int node = 0; node < 3; node++) {
            int segmentStart = node * step + startIndex;
            int segmentEnd = (node + 1) * step + startIndex;
            if (segmentEnd > length) {
                segmentEnd = length;
            }
            if (node == 2) {
                segmentEnd = length;
            }
            for (int i = segmentStart; i < segmentEnd; i++) {
                trend[i - startIndex] = (i - segmentStart) * (nodes[node + 1] - nodes[node]) / (segmentEnd - segmentStart) + nodes[node];
            }
        }
        // Before taperEnd the trend is scaled by exp((i − taperEnd) / 20), which is about 0.37
        // twenty samples earlier, so little is subtracted well before the start.
        for (int i = startIndex; i < taperEnd; i++) {
            float taper = (float) Math.exp((i - taperEnd) / 20.0);
            trend[i - startIndex] *= taper;
        }
        for (int i = startIndex; i < length; i++) {
            samples.set(i, samples.get(i) - trend[i - startIndex]);
        }
    }

    /**
     * Applies a moving average in place to the trace samples and copies them into output.
     */
    public void movingAverage(
            ArrayList<Float> samples,
            float[] output,
            int pointCount,
            int windowSize) {
        // Each window's mean is written at windowStart + (windowSize + 1) / 2. Because this
        // happens in place, later windows read values already averaged: window 3 stores the mean
        // of samples 0–2 at index 2, which window 1–3 then includes. The first (windowSize + 1) /
        // 2 samples keep their raw values.
        int centerOffset = (windowSize + 1) / 2;
        for (int windowStart = 0; windowStart < pointCount - windowSize + 1; windowStart++) {
            float sum = 0.0F;
            for (int i = 0; i < windowSize; i++) {
                sum += samples.get(windowStart + i);
            }
            samples.set(windowStart + centerOffset, sum / windowSize);
        }
        for (int i = 0; i < pointCount; i++) {
            output[i] = samples.get(i);
        }
    }

    /**
     * Integrates a waveform forward, backward, or with a local window.
     */
    public void integrate(ArrayList<Float> samples, float[] output, int pointCount, short mode) {
        // Mode 0 gives each output the sum of all earlier samples, so output[0] is 0. Every sum is
        // rebuilt from scratch, so the time taken grows with the square of pointCount.
        if (mode == 0) {
            for (int i = 0; i < pointCount; i++) {
                double sum = 0.0;
                for (int start = 0; start < i; start++) {
                    sum += samples.get(start);
                }
                output[i] = (float) sum;
            }
        } else if (mode == 1) {
            // Mode 1 gives the negated sum from i to the end.
            for (int i = 0; i < pointCount; i++) {
                double sum = 0.0;
                for (int start = i; start < pointCount; start++) {
                    sum += samples.get(start);
                }
                output[i] = (float) -sum;
            }
        } else {
            // Any other mode negates the sum over at most 512 samples starting at i.
            for (int i = 0; i < pointCount; i++) {
                short windowEnd = (short) (i + 512);
                if (windowEnd > pointCount) {
                    windowEnd = (short) pointCount;
                }
                double sum = 0.0;
                for (int start = i; start < windowEnd; start++) {
                    sum += samples.get(start);
                }
                output[i] = (float) -sum;
            }
        }
    }

    /**
     * Filters the trace with an 81-tap kernel built for the selected band mode.
     */
    public void applyBandpass(short mode, float lowCutoff, float highCutoff, Trace data) {
        if (data.status < 0) {
            return;
        }
        if (data.sampleCount <= 0) {
            return;
        }
        if (mode < 0 || mode > 3) {
            return;
        }
        Object[] preFilterData = data.findMax(1, 0);
        float primaryMax = (Float) preFilterData[0];
        int primaryIndex = (Integer) preFilterData[1];
        // Mode 0 needs only highCutoff and copies it into lowCutoff, mode 1 needs only lowCutoff,
        // and modes 2 and 3 need 0 < lowCutoff < highCutoff. Any unmet condition leaves the trace
        // untouched.
        if (mode == 0) {
            if (highCutoff <= 0.0F) {
                return;
            }
            lowCutoff = highCutoff;
        } else if (mode == 1) {
            if (lowCutoff <= 0.0F) {
                return;
            }
        } else if (lowCutoff <= 0.0F || highCutoff <= 0.0F || lowCutoff >= highCutoff) {
            return;
        }
        this.pointCount = (short) this.countPoints(data);
        this.length = data.sampleCount;
        double[] kernelA = new double[81];
        double[] kernelB = new double[81];
        int count = this.length;
        double[] samples = new double[count];
        // For example, 1000 samples at speedScale 2 give 1000 × 2e-6 = 0.002; this duration goes
        // to setWindow before the kernel is built and applied.
        this.duration = this.sampleInterval * count;
        this.allocateBuffers(count);
        this.setWindow(this.duration);
        this.buildKernel(mode, lowCutoff, highCutoff, kernelA, kernelB, 81);
        // The filter works on a double copy, which is written back as floats afterwards.
        for (int i = 0; i < this.length; i++) {
            samples[i] = data.samples.get(i);
        }
        this.filterSamples(this.length, samples, 81, kernelA);
        for (int i = 0; i < this.length; i++) {
            data.samples.set(i, (float) samples[i]);
        }
        if (this.smoothingEnabled == 1) {
            this.estimateStart(data);
        }
        Object[] postFilterData = data.findMax(1, primaryIndex);
        float filteredMax = (Float) postFilterData[0];
        if (filteredMax < 0.0001F) {
            data.gain = 1.0F;
        } else {
            data.gain = primaryMax * data.gain / filteredMax;
        }
    }

    /**
     * Finds the first zero crossing after the earliest extremum (at least fallbackIndex)
     * and the largest sample magnitude.
     */
    public Object[] findExtrema(
            ArrayList<Float> samples,
            int length,
            int fallbackIndex,
            float maxValue) {
        int highestIndex = 0;
        int lowestIndex = 0;
        float highest = 0.0F;
        float lowest = 0.0F;
        // highest and lowest start at 0, so their index stays 0 when no sample lies above, or
        // below, zero. The scan starts from the earlier of the two extrema.
        for (int i = 0; i < length; i++) {
            if (samples.get(i) > highest) {
                highest = samples.get(i);
                highestIndex = i;
            }
            if (samples.get(i) < lowest) {
                lowest = samples.get(i);
                lowestIndex = i;
            }
        }
        int index = highestIndex;
        if (index > lowestIndex) {
            index = lowestIndex;
        }
        float magnitude = Math.abs(highest);
        float lowestMagnitude = Math.abs(lowest);
        if (!(magnitude > lowestMagnitude)) {
            magnitude = lowestMagnitude;
        }
        // Moves forward until a sample is within 0.001 of zero or the next sample has the opposite
        // sign, and returns no less than fallbackIndex; reaching the last sample falls back to
        // fallbackIndex. For example, samples 0.5, 2, −1 give extrema at 1 and 2, a stop at 1, and
        // magnitude 2.
        while (true) {
            if (index < length - 1) {
                if (!(Math.abs(samples.get(index)) < 0.001F)
                        && (!(samples.get(index) > 0.0F) || !(samples.get(index + 1) < 0.0F))
                        && (!(samples.get(index) < 0.0F) || !(samples.get(index + 1) > 0.0F))) {
                    index++;
                    continue;
                }
            } else {
                index = fallbackIndex;
            }
            return new Object[]{index > fallbackIndex ? index : fallbackIndex, magnitude};
        }
    }

    /**
     * Processes every trace in the recording.
     */
    public void processAll() {
        if (this.recording == null) {
            return;
        }
        // swapRecord runs first, so each channel is processed from a copy of its loaded trace
        // rather than from the output of an earlier run.
        for (int i = 0; i < this.recording.recordCount; i++) {
            this.swapRecord(i);
            this.processChannel(this.recording.orderedTraces.get(i));
        }
    }

    /**
     * Swaps one live trace entry back to a copy of its original payload and rescales it.
     */
    public void swapRecord(int index) {
        Trace existingData = this.recording.orderedTraces.get(index);
        // A copy is needed because on the first run orderedTraces and traces hold the same
        // objects; processing the copy keeps traces as loaded.
        Trace headSource = this.recording.traces.get(index).copy();
        // Type, calibration, timing, gain and index carry over from the entry being replaced,
        // while samples, markers and the other fields come from the loaded trace.
        short type = existingData.type;
        float calibration = existingData.calibration;
        float startTime = existingData.startTime;
        float endTime = existingData.endTime;
        float gain = existingData.gain;
        Object[] preSwapData = existingData.findMax(1, 0);
        float primaryMax = (Float) preSwapData[0];
        int primaryIndex = (Integer) preSwapData[1];
        short channelIndex = existingData.index;
        this.recording.orderedTraces.set(index, headSource);
        existingData = headSource;
        existingData.type = type;
        existingData.calibration = calibration;
        existingData.startTime = startTime;
        existingData.endTime = endTime;
        existingData.offsetValue = 0.0F;
        existingData.gain = gain;
        existingData.index = channelIndex;
        Object[] postSwapData = existingData.findMax(1, primaryIndex);
        float postSwapMax = (Float) postSwapData[0];
        if (postSwapMax < 0.0001F) {
            existingData.gain = 1.0F;
        } else {
            existingData.gain = primaryMax * existingData.gain / postSwapMax;
        }
    }

    /**
     * Locates the start marker from the first sustained peak in the first half of the trace.
     */
    public void estimateStart(Trace data) {
        // The peak threshold is a tenth of the largest magnitude in the first half, so a peak of
        // 50 gives 5.
        short halfCount = (short) (data.sampleCount / 2);
        if (this.settings == null) {
            return;
        }
        if (halfCount <= 0) {
            return;
        }
        float primaryMax = 0.0F;
        for (short i = 0; i < halfCount; i++) {
            if (Math.abs(data.samples.get(i)) > primaryMax) {
                primaryMax = Math.abs(data.samples.get(i));
            }
        }
        short startMarker = this.findPeakIndex(data.samples, primaryMax / 10.0F, 0, halfCount);
        // No peak (-1), or a peak at index 0, falls back to |zeroLevel| as the index. The index
        // then becomes a time via × speedScale / 1000, so index 40 at speedScale 2 gives 0.08.
        data.startTime = (startMarker <= 0 ? (short) Math.abs(this.settings.zeroLevel) : startMarker) * this.settings.speedScale / 1000.0F;
        ZitFields zitFields = this.settings;
        data.endTime = zitFields.convertValue(zitFields.pulseWidth, 1);
    }

    /**
     * Applies a moving-average filter and rescales the gain.
     */
    public void applyAverageFilter(Trace data, int windowSize) {
        if (data.status < 0) {
            return;
        }
        if (data.sampleCount <= 0) {
            return;
        }
        Object[] preFilterData = data.findMax(1, 0);
        float primaryMax = (Float) preFilterData[0];
        float[] smoothed = new float[data.sampleCount];
        this.movingAverage(data.samples, smoothed, data.sampleCount, windowSize);
        int i;
        for (i = 0; i < data.sampleCount; i++) {
            data.samples.set(i, smoothed[i]);
        }
        if (this.smoothingEnabled == 1) {
            this.estimateStart(data);
        }
        Object[] postFilterData = data.findMax(1, i);
        float filteredMax = (Float) postFilterData[0];
        if (filteredMax < 0.0001F) {
            data.gain = 1.0F;
        } else {
            data.gain = primaryMax * data.gain / filteredMax;
        }
    }

    /**
     * Filters the trace with the kernel selected by the rate factor.
     */
    public void applyKernelFilter(Trace data) {
        if (this.settings == null) {
            return;
        }
        if (data.status < 0) {
            return;
        }
        if (data.sampleCount <= 0) {
            return;
        }
        Object[] preFilterData = data.findMax(1, 0);
        float primaryMax = (Float) preFilterData[0];
        int primaryIndex = (Integer) preFilterData[1];
        this.pointCount = (short) this.countPoints(data);
        // qualityIndex is set to 1 on the shared settings before applyKernel reads it, and it
        // stays 1 after this pass.
        this.settings.qualityIndex = 1;
        this.length = data.sampleCount;
        int count = this.length;
        double[] samples = new double[count];
        this.duration = this.sampleInterval * count;
        this.allocateBuffers(count);
        this.setWindow(this.duration);
        for (int i = 0; i < this.length; i++) {
            samples[i] = data.samples.get(i);
        }
        this.applyKernel(this.settings.rateFactor, this.settings.qualityIndex, this.length, samples);
        for (int i = 0; i < this.length; i++) {
            data.samples.set(i, (float) samples[i]);
        }
        if (this.smoothingEnabled == 1) {
            this.estimateStart(data);
        }
        Object[] postFilterData = data.findMax(1, primaryIndex);
        float filteredMax = (Float) postFilterData[0];
        if (filteredMax < 0.0001F) {
            data.gain = 1.0F;
        } else {
            data.gain = primaryMax * data.gain / filteredMax;
        }
    }

    /**
     * Integrates the trace, re-estimates its start marker and optionally removes the trend.
     */
    public void applyFullFilter(Trace data) {
        if (data.status < 0) {
            return;
        }
        if (data.sampleCount <= 0) {
            return;
        }
        Object[] preFilterData = data.findMax(1, 0);
        float primaryMax = (Float) preFilterData[0];
        float[] integrated = new float[data.sampleCount];
        // Mode 0 replaces each sample with the running sum of the samples before it.
        this.integrate(data.samples, integrated, data.sampleCount, (short) 0);
        int i;
        for (i = 0; i < data.sampleCount; i++) {
            data.samples.set(i, integrated[i]);
        }
        // The start is estimated on the integrated samples first, because mode 2 trend removal
        // uses startTime as its taper end.
        this.estimateStart(data);
        if (this.settings.samplePeriod == 1) {
            this.applyFilterMode(data, 2);
        }
        if (this.smoothingEnabled == 1) {
            this.estimateStart(data);
        }
        Object[] postFilterData = data.findMax(1, i);
        float filteredMax = (Float) postFilterData[0];
        if (filteredMax < 0.0001F) {
            data.gain = 1.0F;
        } else {
            data.gain = primaryMax * data.gain / filteredMax;
        }
    }

    /**
     * Processes one trace through the waveform normalization steps.
     */
    public void processChannel(Trace data) {
        if (this.recording == null) {
            return;
        }
        if (data.sampleCount <= 0) {
            return;
        }
        // Flags here come from the recording's settings, while the passes read this.settings,
        // which Recording points at its header.
        ZitFields settings = this.recording.settings;
        double speed = settings.speedScale;
        this.sampleInterval = speed / 1E06;
        // samplePeriod is forced to 1, so the baseline pass always runs: mode 2 trend removal when
        // voltageCode is 1, otherwise mode 1 mean removal.
        settings.samplePeriod = 1;
        if (settings.samplePeriod == 1) {
            if (settings.voltageCode == 1) {
                this.applyFilterMode(data, 2);
            } else {
                this.applyFilterMode(data, 1);
            }
        }
        if (settings.heightCode == 1 && settings.voltageCode != 1) {
            this.applyFullFilter(data);
        }
        if (settings.rateFactor > 0.0F) {
            this.applyKernelFilter(data);
        }
        // jobIndex selects the band mode, with bandwidth as the low cutoff and waveLength as the
        // high cutoff; applyBandpass ignores modes outside 0–3.
        if (settings.jobIndex >= 0) {
            this.applyBandpass(settings.jobIndex, settings.bandwidth, settings.waveLength, data);
        }
        // indexCode serves as the moving-average window size, so only windows of 3 or more are
        // applied.
        if (settings.indexCode >= 3) {
            this.applyAverageFilter(data, settings.indexCode);
        }
        // Correction runs for maxCode 2, which uses a ratio-derived scale, or for maxCode below 2
        // with nominalGain above 1. An outputLevel above 80% of pulseWidth resets the pivot time
        // to 0; for example, pulseWidth 10 and outputLevel 9 exceed the limit of 8.
        if (settings.maxCode == 2 || settings.maxCode < 2 && settings.nominalGain > 1.0F) {
            if (settings.outputLevel > settings.pulseWidth * 0.8F) {
                settings.outputLevel = 0.0F;
            }
            this.applyCorrection(data, settings.maxCode, settings.outputLevel, settings.nominalGain);
        }
        // pointTotal is the percentage of peak magnitude removed as a slope.
        if (settings.pointTotal != 0) {
            this.applyScaling(data, (float) settings.pointTotal);
        }
        if (this.smoothingEnabled == 1) {
            this.estimateStart(data);
        }
    }

    /**
     * Subtracts the mean of the leading marginWindow samples (or of all samples) from the trace.
     */
    public void subtractMean(
            ArrayList<Float> samples,
            int length,
            int marginWindow,
            int mode) {
        // A nonzero mode or a window under 5 averages the whole trace. The mean is taken before
        // any sample changes, so leading values averaging 0.2 lower every sample by 0.2.
        if (mode != 0 || marginWindow < 5) {
            marginWindow = length;
        }
        double windowSum = 0.0;
        for (int windowStart = 0; windowStart < marginWindow; windowStart++) {
            windowSum += samples.get(windowStart);
        }
        double mean = windowSum / marginWindow;
        for (int i = 0; i < length; i++) {
            samples.set(i, samples.get(i) - (float) mean);
        }
    }
}
