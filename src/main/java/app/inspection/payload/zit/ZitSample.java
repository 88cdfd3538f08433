/*
 * One waveform point: its channel, its index and its measured value.
 */
package app.inspection.payload.zit;

public class ZitSample
{
    public short channel;
    public short index;
    public float value;
}
