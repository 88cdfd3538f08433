/*
 * Holds one trace: a float sample list plus the timing, gain and display fields that Record and
 * SignalFilter fill in and read. findMaxIndex and findMinIndex return {value, index} pairs over
 * the first sampleCount samples. SignalFilter compares those peaks before and after each step to
 * rescale gain.
 */
package app.pile.parse;

import java.util.ArrayList;

public class Trace implements Cloneable
{
	public Trace()
	{
		type=1;
		state=1;
		gain=1;
		scale=1;
		unit=1;
		label = new String(new char[34]);
		samples= new ArrayList<Float>();
		ranges=new float[5];
		for (int i= 0; i < 5; i++) ranges[i] = -1;
		history=new ArrayList<Float>();
		enabled=1;
	}
	public short type;
	public short state;
	public short flags;
	public short channel;
	public short kind;
	public short order;
	public short width;
	public float rawScale;
	public float rawOffset;
	public float scale;
	public float gain;
	public float gainValue;
	public float level;
	public float sampleRate;
	public float timeStart;
	public float timeEnd;
	public float offsetValue;
	public float peakRate;
	public float[] ranges;
	public short unit;
	public String label;
	public ArrayList<Float> samples;
	public ArrayList<Float> history;
	/**
	 * Can be smaller than samples.size(); every scan in this class stops here.
	 */
	public short sampleCount;
	/** A copy with its own sample, history and range arrays, so filtering it leaves this trace as it was. */
	public Trace copy()
	{
		try {
			Trace copy=(Trace)super.clone();
			copy.samples=new ArrayList<Float>(samples);
			copy.history=new ArrayList<Float>(history);
			copy.ranges=ranges.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
	/**
	 * Runs both scans and discards their results, then always returns 1.
	 */
	public short run()
	{
		short value = 1;
		findMaxIndex(0, 0);
		findMinIndex(0, 0);
		return value;
	}
	public short enabled;
	/**
	 * A non-zero mode compares absolute values, and the first sample always seeds the search. With
	 * [-3,2], mode 1 gives {3.0, 0} and mode 0 gives {2.0, 1}. The index argument comes back
	 * unchanged, with value 0, only when sampleCount is 0.
	 */
	public Object[] findMaxIndex(int mode,int index)
	{
		float fmax=0,temp_max=0;
		for(int i=0;i<sampleCount;i++)
		{
			temp_max=samples.get(i);
			if(mode!=0)temp_max=Math.abs(temp_max);
			if(i==0||temp_max>fmax)
			{
				fmax=temp_max;
				index=i;
			}
		}
		Object obj[]=new Object[2];
		obj[0]=fmax;
		obj[1]=index;
		return obj;
	}
	/**
	 * Mirrors findMaxIndex but keeps the smallest value, so [-3,2] with mode 0 gives {-3.0, 0}.
	 */
	public Object[] findMinIndex(int mode,int index)
	{
		float fmax=0,temp_max=0;
		for(int i=0;i<sampleCount;i++)
		{
			temp_max=samples.get(i);
			if(mode!=0)temp_max=Math.abs(temp_max);
			if(i==0||temp_max<fmax)
			{
				fmax=temp_max;
				index=i;
			}
		}
		Object obj[]=new Object[2];
		obj[0]=fmax;
		obj[1]=index;
		return obj;
	}
}
