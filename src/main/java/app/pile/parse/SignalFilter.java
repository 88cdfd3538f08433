/*
 * Runs a chain of conditioning steps over every trace of a Record. processAll first restores each
 * selected trace from its raw copy, and then processTrace picks steps from the record header: mean
 * or trend removal, running sum, low-pass, band filter, moving average, gain window and baseline
 * correction. Each trace-level step records the peak absolute amplitude before it runs and
 * afterwards multiplies trace.gain by old peak over new peak, so a peak that drops from 2 to 0.5
 * turns gain 1 into 4. When smoothFlag is 1, estimateRate runs again after the filters to re-pick
 * timeStart. The record fields control which steps run, while this.header supplies the unit
 * conversions inside each step.
 */
package app.pile.parse;

import java.util.ArrayList;

public class SignalFilter extends PileSettings
{
	public SignalFilter(){super();}
	/**
	 * Trace.run always returns 1, so the result is 1 when either flag or noiseLevel is 1, and 0
	 * otherwise.
	 */
	public int resolveCount(Trace t) {
		int count2=0;
		short i=0;
		if(this.header.flag==1||this.header.noiseLevel==1)
			count2=(int)t.run();
		else count2=i;
		return count2;
	}
	
	/**
	 * Scans [start,end) for a burst in which count reaches 8; two low samples in a row reset the
	 * burst. While scanning, it keeps the largest magnitude of the burst. It returns -1 when
	 * start>end or when the last scanned sample is below threshold.
	 */
	public short findSignalStart(ArrayList<Float> data,float threshold,int start,int end)
	{
		int i=0;
		short result=-1;
		if(start<=end)
		{
			float max=0,peak=0;
			short init=0,find_max=0;
			boolean comp_max=false;
			short count=0;
			int index=0;
			boolean run=false;
			for(i=start;i<end;i++)
			{
				float temp=data.get(i);
				if(Math.abs(temp)>Math.abs(peak))peak=temp;
				float data_temp=Math.abs(data.get(i));
				if(data_temp<threshold)
				{
					//没有到达阈值电平
					if(!comp_max)
					{
						if(find_max==1) //已经开始寻找最大点
						{
							comp_max=true;
							find_max=0;
						}
					}
					else
					{
						count++;
						count=(short)count;
					}
					init++;
					if(init>=2)
					{
						//初始化
						comp_max=false;
						find_max=0;
						count=0;
						max=0;
					}
					if(!(i<end-1))
					{
						return -1;
					}
				}
				else 
				{
					if(!comp_max&&find_max==0)
					{
						find_max=1;
						max=0;
					}
					if(find_max==1)		//开始记录点数
					{	
						if(data_temp>max)
						{
							index=(short)i;
							max=data_temp;
						}
					}	
					count++;
					count=(short)count;
					if(count>=8)
					{
						break;
					}
					init=0;
				}
			}
			//开始判断上沿
			float first=data.get(index);
			short flag=0;
			float f;
			max=first;
			if(max<0){
				flag=-1;
				max=-max;
			}else if(max==0)flag=0;
			else flag=1;
			float temp_max=max;
			short inter_index=(short)index;
			count=0;
			//再次进入循环
			for(;index<end;index++)
			{
				f=data.get(index);
				// If first is 0, the product is never negative, so only the 8-sample rule can stop
				// the walk.
				if(f*first<0)
				{
					run=true;
					break;
				}
				else
				{
					float max_temp=f;
					if(max_temp<0)max_temp=-max_temp;
					if(max_temp>temp_max)
					{
						inter_index=(short)index;
						temp_max=max_temp;
						count=0;
					}
					else 
					{
						count++;
						if(!(count<8))
						{
							run=true;
							break;
						}
					}
				}
			}//for
			if(run)
			{
				result=inter_index;
			}
			else result=0;
		}
		else result=-1;
		return (short)result;
	}
	/**
	 * Multiplies list[a,b) by a ramp and list[b,size) by its end value, and does nothing when f<1.
	 * With count 0 the ramp is exponential from 1 to f: a=0, b=4, f=16 gives factors 1, 2, 4, 8
	 * and then 16. With any other count it is linear from 1 to f+1, so f=4 gives 1, 2, 3, 4 and
	 * then 5.
	 */
	public void applyGainRamp(int count,int a,int b,float f,ArrayList<Float> list,int size)
	{
		if(f<1)return;
		if(count==0)
		{
			double d=Math.log(f)/(b-a);
			for(int i=a;i<b;i++)
			{
				list.set(i,list.get(i)*(float)Math.exp(d*(i-a)));
			}
			for(int i=b;i<size;i++)
			{
				list.set(i,list.get(i)*f);
			}
		}
		else
		{
			double d=f/(b-a);
			for(int i=a;i<b;i++)
			{
				list.set(i,list.get(i)*(float)((i-a)*d+1));
			}
			for(int i=b;i<size;i++)
			{
				list.set(i,list.get(i)*(f+1));
			}
		}
	}
	/**
	 * Subtracts a linear baseline that ends at per percent of the peak magnitude and starts at the
	 * first zero crossing at or after the converted timeStart.
	 */
	public void normalizeTrace(Trace trace,float per)
	{
		if(this.header==null)return;
		if(trace.channel<0)return;
		if(trace.sampleCount<=0)return;
		//查找幅值和道损
		Object obj[]=trace.findMaxIndex(1, 0);
		float result1=(float)obj[0];
		int index1=(int)obj[1];
		// Converts timeStart into a sample index using speedFactor. estimateRate does the inverse
		// conversion.
		int index=(int)(trace.timeStart*1000/this.header.speedFactor);
		int lineCount=trace.sampleCount;
		subtractBaseline(trace.samples,lineCount,per,index,0);
		Object obj2[]=trace.findMaxIndex(1, index1);
		float result2=(float)obj2[0];
		index1=(int)obj2[1];
		if(result2<0.0001f)trace.gain=1;
		else trace.gain=trace.gain*result1/result2;
	}
	/**
	 * With type 2 it removes a smoothed trend curve, fading it in up to the converted timeStart.
	 * With any other type it subtracts a mean.
	 */
	public void applyMode(Trace trace,int type)
	{
		if(this.header==null)return;
		if(trace.channel<0)return;
		if(trace.sampleCount<=0)return;
		//计算幅度
		int index=0;
		Object obj[]=trace.findMaxIndex(1,0);
		float result1=(float)obj[0];
		int index1=(int)obj[1];
		//计算帧宽值
		int frameCode=0;
		// frameCode is the length of the leading mean window; minLevel -40 gives 20 samples.
		if(this.header!=null)frameCode=Math.abs(this.header.minLevel)/2;
		else frameCode=10;
		if(type==2){
			index=(int)(trace.timeStart*1000/this.header.speedFactor);
			smoothCurve(trace.samples,trace.sampleCount,0,index);
		}
		else 
		{
			int lineCount=trace.sampleCount;
			if(this.header.flag==1)
				subtractMean(trace.samples,lineCount,frameCode,0); 
			else subtractMean(trace.samples,lineCount,frameCode,type);
		}
		Object obj2[]=trace.findMaxIndex(1, index1);
		float result2=(float)obj2[0];
		index1=(int)obj2[1];
		if(result2<0.0001f)trace.gain=1;
		else trace.gain=trace.gain*result1/result2;
	}
	/**
	 * Boosts the samples between a start index and an end index with applyGainRamp.
	 */
	public void applyWindow(Trace trace,short type,float distance,float velocity)
	{
		if(this.header==null)return;
		if(trace.channel<0)return;
		if(trace.sampleCount<=0)return;
		//查找幅值和道损
		int index=0,index1;
		Object obj[]=trace.findMaxIndex(1,0);
		float result=(float)obj[0];
		index1=(int)obj[1];
		short npts=trace.sampleCount;
		index=(int)(trace.timeStart*1000/this.header.speedFactor);
		if(index<0)index=0;
		// The start index is the timeStart index plus distance converted through waveSpeed and
		// speedFactor. If the start falls after the end, it falls back to the timeStart index.
		int t_st=index+(int)((distance*2000000/this.header.waveSpeed)/this.header.speedFactor);
		int t_en=index+(int)(trace.timeEnd*1000/this.header.speedFactor);
		if(t_en>=npts)t_en=npts-1;
		if(t_st>t_en)
			t_st=index;
		if(type==2)
		{
			// Type 2 derives the factor from the amplitude ratio: 2.0 at the start index and 0.25
			// at t_en give 8, applied as an exponential ramp.
			velocity=Math.abs(trace.samples.get(index)/trace.samples.get(t_en));
			type=0;
			applyGainRamp(type,t_st,t_en,velocity,trace.samples,npts);
		}
		else applyGainRamp(type,t_st,t_en,velocity,trace.samples,npts);
		Object obj2[]=trace.findMaxIndex(1, index1);
		float result2=(float)obj2[0];
		index1=(int)obj2[1];
		if(result2<0.0001f)trace.gain=1;
		else trace.gain=trace.gain*result/result2;
	}
	/**
	 * Subtracts (i-st_in)*en_va/(n-st_in) from each sample at or after st_in. For example,
	 * st_in=100, n=500 and en_va=0.4 lower sample 300 by 0.2.
	 */
	public void subtractBaseline(ArrayList<Float> data,int n,float per,int index,int type)
	{
		float f=0;
		int i=0;
		int st_in=0;
		float en_va=0;
		Object obj[]=findExtremes(data,n,index,f);
		st_in=(int)obj[0];
		en_va=per*(float)obj[1]/100;
		// Any type other than 0 takes the end value from the mean of the last 50 samples, so n
		// must be at least 50.
		if(type!=0)
		{
			en_va=0;
			for(i=n-50;i<n;i++)
				en_va+=data.get(i);
			en_va=en_va/50;
		}
		for(i=st_in;i<n;i++)
		{
			data.set(i,data.get(i)-(i-st_in)*(en_va/(n-st_in)));
		}
	}
	/**
	 * Builds a trend from [index,n) in three linear segments through four anchors: the first
	 * sample, the mean of the first two thirds, the mean of the last two thirds and the last
	 * sample. It then subtracts that trend.
	 */
	public void smoothCurve(ArrayList<Float> data,int n,int index,int ns)
	{
		double sum=0;
		int inter=(n-index)/3;
		float ave[]=new float[4];
		ave[0]=data.get(index);
		int s_index=0,e_index=0;
		for(int i=1;i<3;i++)
		{
			s_index=(i-1)*inter+index;
			e_index=(i+1)*inter+index;
			if(e_index>n) e_index=n;
			if(i==2)e_index=n;
			sum=0;
			for(int j=s_index;j<e_index;j++)
				sum+=data.get(j);
			ave[i]=(float)(sum/(e_index-s_index));
		}
		ave[3]=data.get(n-1);
		float data_temp[]=new float[n-index];
		for(int i=0;i<3;i++)
		{
			s_index=i*inter+index;
			e_index=(i+1)*inter+index;
			if(e_index>n) e_index=n;
			if(i==2)e_index=n;
			for(int j=s_index;j<e_index;j++)
			{
				data_temp[j-index]=ave[i]+(j-s_index)*(ave[i+1]-ave[i])/(e_index-s_index);
			}
		}
		// Before ns the trend is scaled by exp((i-ns)/20), so it fades in; at ns-20 the factor is
		// about 0.37.
		for(int i=index;i<ns;i++)
		{
			data_temp[i-index]*=(float)Math.exp((i-ns)/20.0);
		}
		for(int i=index;i<n;i++)
		{
			data.set(i,data.get(i)-data_temp[i-index]);
		}
	}
	/**
	 * Averages each window of filterSize samples starting at i and writes the result at i+half,
	 * where filterSize 5 gives half 3. The writes go into the list itself, so later windows read
	 * values that were already smoothed.
	 */
	public void movingAverage(ArrayList<Float> list,float[] data,int size,int filterSize)
	{
		int half = (filterSize + 1) / 2;
		float summed = 0.0F;
		for (int i = 0; i < (size - filterSize + 1); i++) {
			summed = 0.0F;
			for (int k = 0; k < filterSize; k++) {
				summed += list.get(i + k);
			}
			list.set(i + half, summed / filterSize);
		}
		for(int i=0;i<size;i++)data[i]=list.get(i);
	}
	/**
	 * Mode 0 stores the sum of all earlier samples, so [1,2,3] becomes [0,1,3]. Mode 1 stores the
	 * negated sum from i to the end, and any other mode stores the negated sum of up to 512
	 * samples from i.
	 */
	public void cumulativeSum(ArrayList<Float> list,float data[],int size,short mode){
		if(mode==0)//累加求和
		{
			double k=0,sum=0;
			for(int i=0;i<size;i++)
			{
				sum=0;
				for(int j=0;j<i;j++)
				{
					k=list.get(j);
					sum+=k;
				}
				data[i]=(float)sum;
			}
		}
		else if(mode==1)
		{
			double k=0,sum=0;
			for(int i=0;i<size;i++)
			{
				sum=0;
				for(int j=i;j<size;j++)
				{
					k=list.get(j);
					sum+=k;
				}
				data[i]=(float)-sum;
			}
		}
		else
		{
			int move_width=512;
			short min_set=0;
			double k=0,sum=0;
			for(int i=0;i<size;i++)
			{
				sum=0;
				//第一个值，最后一个值
				min_set=(short)(i+move_width);
				if(min_set>size)min_set=(short)size;
				for(int j=i;j<min_set;j++)
				{
					k=list.get(j);
					sum+=k;
				}
				data[i]=(float)-sum;
			}
		}
	}
	public void applyBandFilter(short type,float high,float low,Trace trace)
	{
		if(trace.channel<0)return;
		if(trace.sampleCount<=0)return;
		float result2;
		int index1;
		int i;
		if(type<0||type>3)return;
		Object obj[]=trace.findMaxIndex(1,0);
		float result1=(float)obj[0];
		int index=(int)obj[1];
		boolean ok=true;
		// Type 0 needs low>0 and copies low into high, and type 1 needs high>0. Types 2 and 3 need
		// 0<high<low; any other input leaves the trace unchanged.
		switch(type)
		{
		case 0:
			if(low<=0)ok=false;
			else high=low;
			break;
		case 1:
			if(high<=0)ok=false;
			break;
		case 2:
		case 3:
			if(high<=0||low<=0||high>=low)ok=false;
			break;
		}
		if(ok)
		{
			transferCount=(short)resolveCount(trace);
			int lineCount=trace.sampleCount;
			double window[]=new double[81];
			double filtermem[]=new double[81];
			npow2=lineCount;
			// The filter length and total duration come from sampleCount and the sampleInterval
			// set in processTrace, so processTrace must run first.
			dataLength=npow2*this.sampleInterval;
			double float_data[]=new double[npow2];
			//填充输入信号
			this.setSampleCount(npow2);
			this.setWindowLength(dataLength);
			designFilter(type,high,low,window,filtermem,81);
			for(i=0;i<npow2;i++)
				float_data[i]=trace.samples.get(i);
			runFilter(npow2,float_data,81,window);
			for(i=0;i<npow2;i++)
				trace.samples.set(i,(float)float_data[i]);
			if(smoothFlag==1)estimateRate(trace);
			//缩放为原始振幅
			Object obj2[]=trace.findMaxIndex(1, index);
			result2=(float)obj2[0];
			index1=(int)obj2[1];
			if(result2<0.0001f)trace.gain=1;
			else trace.gain=trace.gain*result1/result2;
		}
	}
	/**
	 * Finds the global maximum and minimum, each measured from 0, and starts at whichever comes
	 * first. From there it walks forward to a near-zero sample or a sign change. It returns {that
	 * index but no less than start, the larger magnitude}; the max argument is not read.
	 */
	public Object[] findExtremes(ArrayList<Float> list,int npts,int start,float max)
	{
		int i_max=0,i_min=0;
		float maxf=0,minf=0;
		for(int i=0;i<npts;i++) 	//寻找最大值和最小值
		{
			if(list.get(i)>maxf)
			{
				maxf=list.get(i);
				i_max=i;
			}
			if(list.get(i)<minf)
			{
				minf=list.get(i);
				i_min=i;
			}
		}
		int st_index=(i_max>i_min)?i_min:i_max;
		float fabs_max=(maxf>-minf)?maxf:-minf;
		int i_temp=st_index;
		// without a zero crossing the start index is used
		st_index=start;
		while(i_temp<npts-1)
		{
			if((Math.abs(list.get(i_temp))<0.001f)||(list.get(i_temp)>0&&list.get(i_temp+1)<0)||(list.get(i_temp)<0&&list.get(i_temp+1)>0))
			{
				st_index=i_temp;
				break;
			}
			i_temp++;
		}
		if(st_index<start)st_index=start;
		Object obj[]=new Object[2];
		obj[0]=st_index;
		obj[1]=fabs_max;
		return obj;
	}
	/**
	 * swapEntry runs before each processTrace, so every pass starts from raw data and repeated
	 * calls do not compound the filters.
	 */
	public void processAll()
	{
		if(record==null)return;
		for(int i=0;i<record.traceCount;i++)
		{
			swapEntry(i);
			processTrace(record.selectedTraces.get(i));
		}
	}
	/**
	 * Replaces selected entry index with a fresh copy of the raw trace and carries over its
	 * display fields. It then rescales gain so the raw peak shows at the filtered trace's size:
	 * filtered peak 4 with gain 2 and raw peak 8 give gain 1.
	 */
	public void swapEntry(int index)
	{
		Trace oldTrace= record.selectedTraces.get(index);
		Trace newTrace= record.traces.get(index).copy();
		short savedType=oldTrace.type;
		float savedScale=oldTrace.scale;
		float savedStart=oldTrace.timeStart;
		float savedEnd=oldTrace.timeEnd;
		float savedGain=oldTrace.gain;
		
		Object obj[]=oldTrace.findMaxIndex(1, 0);
		float result1=(float)obj[0];
		int index1=(int)obj[1];
		
		short savedFlags=oldTrace.flags;
		
		record.selectedTraces.set(index, newTrace);	//当前道=原始道
		//恢复坐标
		newTrace.type=savedType;
		newTrace.scale=savedScale;
		newTrace.timeStart=savedStart;
		newTrace.timeEnd=savedEnd;
		newTrace.offsetValue=0;
		newTrace.gain=savedGain;
		newTrace.flags=savedFlags;
		//缩放为原始振幅
		Object obj2[]=newTrace.findMaxIndex(1, index1);
		float result2=(float)obj2[0];
		int index11=(int)obj2[1];
		if(result2<0.0001f)newTrace.gain=1;
		else newTrace.gain=newTrace.gain*result1/result2;
	}

	/**
	 * Picks the signal start in the first half of the trace, using a threshold of one tenth of
	 * that half's peak. It sets timeStart from that index (index 120 with speedFactor 10 gives
	 * 1.2) and sets timeEnd from headPower.
	 */
	public void estimateRate(Trace trace)
	{
		short st_index = 0;
		short i = 0;
		float max = 0;
		short st_line=(short)trace.sampleCount;
		if(header==null)return;
		if(st_line/2<=0)return;
		st_line/=2;
		for(;i<st_line;i=(short)i)
		{
			if(Math.abs(trace.samples.get(i))>max)
				max=Math.abs(trace.samples.get(i));
			i++;
		}
		st_index = findSignalStart(trace.samples, max / 10, 0, st_line);
		trace.timeStart = (st_index > 0 ? st_index
				: (short)Math.abs(header.minLevel))
				* header.speedFactor / 1000.0f;
		trace.timeEnd = header.convertValue(header.headPower, 1);
	}

	//递归平均，平滑
	public void applyRun(Trace trace,int sensorType)
	{
		if(trace.channel<0)return;
		if(trace.sampleCount<=0)return;
		int index=0,index1;
		float result2;
		//查找幅值和道损
		Object obj[]=trace.findMaxIndex(1,0);
		float result1=(float)obj[0];
		index1=(int)obj[1];
		float data_temp[]=new float[trace.sampleCount];
		
		movingAverage(trace.samples,data_temp,trace.sampleCount,sensorType);
		for(index=0;index<trace.sampleCount;index++)
			trace.samples.set(index,data_temp[index]);
		if(smoothFlag==1)estimateRate(trace);
		//查找幅值和道损
		Object obj2[]=trace.findMaxIndex(1, index1);
		result2=(float)obj2[0];
		index1=(int)obj2[1];
		if(result2<0.0001f)trace.gain=1;
		else trace.gain=trace.gain*result1/result2;
	}
	/**
	 * Subtracts the mean of the first st_line samples from all count samples. The whole trace is
	 * used when st_line is below 5 or sub_mode is non-zero; for example, [2,4,6] with a
	 * whole-trace mean gives [-2,0,2].
	 */
	public void subtractMean(ArrayList<Float> list,int count,int st_line,int sub_mode)
	{
		if(st_line<5||sub_mode!=0)st_line=count;
		int i=0;
		double sum=0;
		int len=st_line-0;
		for(i=0;i<st_line;i++)
			sum+=list.get(i);
		double crude=sum/(len);
		for(i=0;i<count;i++)
			list.set(i,list.get(i)-(float)crude);
	}
	public void applyLowPass(Trace trace)
	{
		if(this.header==null)return;
		if(trace.channel<0)return;
		if(trace.sampleCount<=0)return;
		int index=0;
		int i=0;
		float result2;
		int index2;
		Object obj[]=trace.findMaxIndex(1,0);
		float result1=(float)obj[0];
		index2=(int)obj[1];
		transferCount=(short)resolveCount(trace);
		int lineCount=trace.sampleCount;
		// zeroOffset is forced to 1 on the shared header before every low-pass run.
		header.zeroOffset=1;
		npow2=lineCount;
		//定义谱缓冲区,npow2数组
		dataLength=npow2*this.sampleInterval;
		double data[]=new double[npow2];
		this.setSampleCount(npow2);
		this.setWindowLength(dataLength);
		for(index=0;index<npow2;index++)
		{
			data[index]=trace.samples.get(index);
		}
		lowPassFilter(header.lowPassCutoff,header.zeroOffset,npow2,data);
		for(i=0;i<npow2;i++)
			trace.samples.set(i, (float)data[i]);
		if(smoothFlag==1)estimateRate(trace);
		//缩放为原始振幅
		Object obj2[]=trace.findMaxIndex(1, index2);
		result2=(float)obj2[0];
		index2=(int)obj2[1];
		if(result2<0.0001f)trace.gain=1;
		else trace.gain=trace.gain*result1/result2;
	}
	/**
	 * Replaces the samples by their running sum and re-picks the start. When speedCode is 1 it
	 * then removes the trend curve of the result.
	 */
	public void applyDetrend(Trace trace)
	{
		if(trace.channel<0)return;
		if(trace.sampleCount<=0)return;
		int index=0,index1;
		float result2;
		//查找幅值和道损
		Object obj[]=trace.findMaxIndex(1,0);
		float result1=(float)obj[0];
		index1=(int)obj[1];
		float data_temp[]=new float[trace.sampleCount];
		cumulativeSum(trace.samples,data_temp,trace.sampleCount,(short)0);
		for(index=0;index<trace.sampleCount;index++)
			trace.samples.set(index, data_temp[index]);
		estimateRate(trace);
		if(header.speedCode==1)
			applyMode(trace,2);
		if(smoothFlag==1)estimateRate(trace);
		Object obj2[]=trace.findMaxIndex(1, index1);
		result2=(float)obj2[0];
		index1=(int)obj2[1];
		if(result2<0.0001f)trace.gain=1;
		else trace.gain=trace.gain*result1/result2;
	}
	public void processTrace(Trace trace)
	{
		if(record==null)return;
		if(trace.sampleCount<=0)return;
		PileParams pileHeader=record.header;
		// The step methods convert with speedFactor/1000000 as the sample spacing.
		sampleInterval=pileHeader.speedFactor/1000000.0;
		// speedCode is set to 1 here, so applyMode always runs, and a later applyDetrend also sees
		// 1.
		pileHeader.speedCode=1;
		if(pileHeader.speedCode==1)
		{
			if(pileHeader.flag==1)
				applyMode(trace,2);
			else applyMode(trace,1);
		}
		if(pileHeader.noiseLevel==1&&pileHeader.flag!=1)applyDetrend(trace);
		//低通显示
		if(pileHeader.lowPassCutoff>0)applyLowPass(trace);
		if(pileHeader.index>=0)applyBandFilter(pileHeader.index,pileHeader.frequency,pileHeader.pulseWidth,trace);
		// 平滑显示
		if(pileHeader.sensorType>=3)applyRun(trace,pileHeader.sensorType);
		// 窗口显示
		if(pileHeader.sampleCount==2||(pileHeader.sampleCount<2&&pileHeader.velocity>1)){
			if(pileHeader.amplitude>pileHeader.headPower*0.8f)pileHeader.amplitude=0;
			applyWindow(trace,pileHeader.sampleCount,pileHeader.amplitude,pileHeader.velocity);
		}
		if(pileHeader.timeBase!=0)normalizeTrace(trace,(float)pileHeader.timeBase);
		if(smoothFlag==1)estimateRate(trace);
	}
	/**
	 * Must be set before processAll. Its header decides which steps processTrace runs.
	 */
	public Record record;
	/**
	 * Supplies speedFactor, waveSpeed, minLevel and the other conversion values read inside the
	 * steps.
	 */
	public PileParams header;
	public int mode;
	public int flag;
	public int smoothFlag;
	public int counter;
	protected double sampleInterval;
	protected int npow2;
	protected double dataLength;
}
