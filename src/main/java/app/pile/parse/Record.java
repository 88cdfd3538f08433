/*
 * Reads a stream of data blocks through the PileParser settings and turns each block of 8-byte
 * doubles into a Trace. It copies every trace into selectedTraces and then runs a SignalFilter
 * over the record, so traces keeps the unfiltered data while selectedTraces ends with filtered
 * copies.
 */
package app.pile.parse;

import app.bytes.ByteConverter;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Record
{
	public Record(){}
	public PileParams header= new PileParams();
	public PileParser settings = new PileParser();
	public ArrayList<Trace> traces=new ArrayList<Trace>();
	public ArrayList<Trace> selectedTraces=new ArrayList<Trace>();
	
	/**
	 * processAll walks this many entries of both lists, so it has to match the number of traces
	 * added.
	 */
	public short traceCount;
	public int channelCount;
	public void readRecords(DataInputStream dataIn) throws IOException
	{
		int i;
		boolean run=true;
		settings.sectionIndex=0;
		traceCount=0;
		while(run)
		{
			run=settings.parseStream(dataIn);
			//读取头数据长度失败
			if(run==false)break;
			if(settings.dataBits<0)throw new IOException("invalid data length: "+settings.dataBits);
			// dataBits is used as a byte count, so a block holds dataBits/8 doubles; for example,
			// 4096 bytes give 512 values.
			byte buf[]=new byte[settings.dataBits];
			dataIn.readFully(buf);
			//寻找头数据.如果头数据满足要求，取回下一个头数据长度，否则，长度自减。
			if(settings.checkHeader(dataIn))
			{
				Trace trace=new Trace();
				double values[]=new double[settings.dataBits/8];
				for(i=0;i<settings.dataBits/8;i++)
				{
					values[i]=ByteConverter.getDouble(buf, i*8, true);
				}
				fillTrace(trace,values);
				traces.add(trace);
				traceCount++;
			}
			else
			{
				// sampleInterval counts down the extra blocks read without a header check. A false
				// parseStream leaves run false, which also ends the outer loop.
				while(settings.sampleInterval-- > 0)
				{
					run=settings.parseStream(dataIn);
					if(run==false)break;
					if(settings.dataBits<0)throw new IOException("invalid data length: "+settings.dataBits);
					byte subBuf[]=new byte[settings.dataBits];
					dataIn.readFully(subBuf);
					Trace trace=new Trace();
					double values[]=new double[settings.dataBits/8];
					for(i=0;i<settings.dataBits/8;i++)
					{
						values[i]=ByteConverter.getDouble(subBuf, i*8, true);
					}
					fillTrace(trace,values);
					traces.add(trace);
					traceCount++;
				}
			}
		}
		for(i=0;i<traceCount;i++)
		{
			selectedTraces.add(traces.get(i));
		}
		SignalFilter filter=new SignalFilter();
		// With noiseLevel 1, processTrace runs applyDetrend on every trace whose header flag is
		// not 1.
		header.noiseLevel=1;
		filter.record=this;
		filter.header=settings;
		filter.mode=0;
		filter.flag=1;
		filter.smoothFlag=1;
		filter.processAll();
	}
	public void fillTrace(Trace trace,double buf[])
	{
		int i=0;
		// sampleCount is capped by fftSize, by the value count and by Short.MAX_VALUE, but every
		// value is still appended. With fftSize 1024 and 2048 values, samples holds 2048 entries,
		// yet later scans only read the first 1024.
		int dataCount=settings.fftSize;
		dataCount=Math.min(dataCount, Math.max(settings.dataBits/8, 0));
		dataCount=Math.min(dataCount, Short.MAX_VALUE);
		trace.sampleCount=(short)dataCount;
		trace.timeStart=settings.velocityEstimate;
		trace.timeEnd=settings.headPower*2000f/settings.waveSpeed;
		trace.gain=(float)1;
		dataCount=settings.dataBits/8;
		for(i=0;i<dataCount;i++)
		{
			trace.samples.add((float)(buf[i]*settings.pileLength));
		}
	}
}
