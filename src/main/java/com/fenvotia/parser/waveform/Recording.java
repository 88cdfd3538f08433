/*
 * Reads header-plus-data records from a stream, decodes each data block into eight-byte doubles
 * and turns them into traces that take their timing and scale from the current header. readRecords
 * drives the loop through header and collects the traces, in order, into traces and orderedTraces.
 * It then hands this object and the header to a WaveformProcessor, whose processAll reworks each
 * orderedTraces entry. fillTrace reads the header fields, so it must run while the header still
 * describes the block being converted.
 */
package com.fenvotia.parser.waveform;

import com.fenvotia.parser.codec.ByteConverter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Assembles loaded traces and applies the ZIT settings used by the processing passes.
 */
public class Recording {
    public int pointCount;
    public short recordCount;
    public ZitFields settings = new ZitFields();
    public ZitReader header = new ZitReader();
    public ArrayList<Trace> traces = new ArrayList<>();
    public ArrayList<Trace> orderedTraces = new ArrayList<>();

    /**
     * Fills a trace with the header's timing and the scaled decoded sample values.
     */
    public void fillTrace(Trace trace, double[] rawSamples) {
        // bitCount is the block length in bytes here, so bitCount / 8 is the number of doubles.
        // For example, 4096 bytes with resolution 500 give sampleLimit 512 and sampleCount 500,
        // while all 512 scaled values are still appended.
        int sampleLimit = Math.min(this.header.bitCount / 8, rawSamples.length);
        trace.sampleCount = (short) Math.min(this.header.resolution, sampleLimit);
        trace.startTime = this.header.velocity;
        trace.endTime = this.header.pulseWidth * 2000.0F / this.header.qualityCode;
        trace.gain = 1.0F;
        for (int i = 0; i < sampleLimit; i++) {
            trace.samples.add(Float.valueOf((float) (rawSamples[i] * this.header.lastValue)));
        }
    }

    /**
     * Reads trace chunks until the header reports no more, then processes every trace.
     */
    public void readRecords(DataInputStream stream) throws IOException {
        this.header.peakCount = 0;
        this.recordCount = 0;
        boolean hasMoreRecords = true;
        while (hasMoreRecords) {
            // Each iteration first reads the next header; a false return ends reading before any
            // further block is consumed.
            hasMoreRecords = this.header.readRecords(stream);
            if (!hasMoreRecords) {
                break;
            }
            byte[] channelBytes = readBlock(stream, this.header.bitCount);
            // When checkHeader reports true, the block just read becomes one trace; otherwise the
            // following pulseCode records supply the traces.
            if (this.header.checkHeader(stream)) {
                Trace trace = new Trace();
                double[] rawSamples = new double[this.header.bitCount / 8];
                for (int i = 0; i < this.header.bitCount / 8; i++) {
                    rawSamples[i] = ByteConverter.readDoubleAt(channelBytes, i * 8, true);
                }
                fillTrace(trace, rawSamples);
                this.traces.add(trace);
                this.recordCount++;
                continue;
            }
            // The post-decrement runs the body pulseCode times when it is positive, each time
            // reading a further header and block, and stops early once no header follows.
            while (this.header.pulseCode-- > 0) {
                hasMoreRecords = this.header.readRecords(stream);
                if (!hasMoreRecords) {
                    break;
                }
                byte[] pulseBytes = readBlock(stream, this.header.bitCount);
                Trace trace = new Trace();
                double[] rawSamples = new double[this.header.bitCount / 8];
                for (int i = 0; i < this.header.bitCount / 8; i++) {
                    rawSamples[i] = ByteConverter.readDoubleAt(pulseBytes, i * 8, true);
                }
                fillTrace(trace, rawSamples);
                this.traces.add(trace);
                this.recordCount++;
            }
        }
        // orderedTraces starts out holding the same Trace objects as traces; swapRecord later
        // replaces each entry with a copy, so processing leaves traces as loaded.
        for (int i = 0; i < this.recordCount; i++) {
            this.orderedTraces.add(this.traces.get(i));
        }
        WaveformProcessor processor = new WaveformProcessor();
        // Sets heightCode on the settings that processChannel reads, which enables its integration
        // pass unless voltageCode is 1.
        this.settings.heightCode = 1;
        processor.recording = this;
        processor.settings = this.header;
        processor.direction = 0;
        processor.passes = 1;
        processor.smoothingEnabled = 1;
        processor.processAll();
    }

    /**
     * Reads a block of the given length, growing the buffer only as data arrives.
     */
    private static byte[] readBlock(DataInputStream stream, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid record length: " + length);
        }
        // The buffer starts at no more than 8192 bytes and grows only as bytes arrive, so a large
        // declared length is not allocated up front; length 0 returns an empty array.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int read = stream.read(chunk, 0, Math.min(chunk.length, remaining));
            if (read < 0) {
                throw new EOFException("Record data ends before " + length + " bytes");
            }
            buffer.write(chunk, 0, read);
            remaining -= read;
        }
        return buffer.toByteArray();
    }
}
