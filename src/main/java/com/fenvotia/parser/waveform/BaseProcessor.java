package com.fenvotia.parser.waveform;

/**
 * Base of WaveformProcessor: the sample buffer, the time window it spans and the FIR filters
 * (windowed sinc, Hamming window) that applyBandpass and applyKernelFilter run. Frequencies are in
 * Hz; the sample rate is the buffered count over the window length, so allocateBuffers and
 * setWindow come before buildKernel, filterSamples and applyKernel.
 */
public class BaseProcessor {
    /** Kernel length of applyKernel, the same as applyBandpass uses. */
    private static final int TAPS = 81;

    /** Marker count of the trace being filtered. */
    protected short pointCount;
    protected double[] buffer;
    protected int bufferCount;
    /** Seconds spanned by bufferCount samples. */
    protected double window;

    public void allocateBuffers(int count) {
        if (buffer == null || buffer.length < count) {
            buffer = new double[count];
        }
        bufferCount = count;
    }

    public void setWindow(double seconds) {
        window = seconds;
    }

    protected double sampleRate() {
        return bufferCount / window;
    }

    /**
     * Fills kernel with taps coefficients: mode 0 is a low pass at high, mode 1 a high pass at low,
     * modes 2 and 3 a band pass from low to high. The pass band has unit gain. work receives the
     * window.
     */
    public void buildKernel(short mode, float low, float high, double[] kernel, double[] work, int taps) {
        for (int i = 0; i < taps; i++) {
            work[i] = 0.54 - 0.46 * Math.cos(2 * Math.PI * i / (taps - 1));
        }
        double rate = sampleRate();
        if (mode == 0) {
            lowPass(high / rate, work, kernel, taps);
        } else if (mode == 1) {
            lowPass(low / rate, work, kernel, taps);
            for (int i = 0; i < taps; i++) {
                kernel[i] = -kernel[i];
            }
            kernel[(taps - 1) / 2] += 1.0;
        } else {
            double[] lower = new double[taps];
            lowPass(high / rate, work, kernel, taps);
            lowPass(low / rate, work, lower, taps);
            for (int i = 0; i < taps; i++) {
                kernel[i] -= lower[i];
            }
        }
    }

    /** A windowed-sinc low pass at cutoff (a fraction of the sample rate), scaled to unit DC gain. */
    private static void lowPass(double cutoff, double[] window, double[] kernel, int taps) {
        int mid = (taps - 1) / 2;
        double sum = 0.0;
        for (int i = 0; i < taps; i++) {
            int n = i - mid;
            double sinc = n == 0 ? 2 * cutoff : Math.sin(2 * Math.PI * cutoff * n) / (Math.PI * n);
            kernel[i] = sinc * window[i];
            sum += kernel[i];
        }
        for (int i = 0; i < taps; i++) {
            kernel[i] /= sum;
        }
    }

    /**
     * Convolves the first length samples in place with a kernel of taps coefficients, centred so
     * that the output keeps the input's timing; samples beyond either end count as zero.
     */
    public void filterSamples(int length, double[] samples, int taps, double[] kernel) {
        System.arraycopy(samples, 0, buffer, 0, length);
        int mid = (taps - 1) / 2;
        for (int i = 0; i < length; i++) {
            double sum = 0.0;
            for (int k = 0; k < taps; k++) {
                int j = i + mid - k;
                if (j >= 0 && j < length) {
                    sum += kernel[k] * buffer[j];
                }
            }
            samples[i] = sum;
        }
    }

    /**
     * Low-pass filters the first length samples in place at cutoff Hz, repeat times over.
     */
    public void applyKernel(float cutoff, short repeat, int length, double[] samples) {
        double[] kernel = new double[TAPS];
        double[] work = new double[TAPS];
        buildKernel((short) 0, cutoff, cutoff, kernel, work, TAPS);
        for (int i = 0; i < repeat; i++) {
            filterSamples(length, samples, TAPS, kernel);
        }
    }
}
