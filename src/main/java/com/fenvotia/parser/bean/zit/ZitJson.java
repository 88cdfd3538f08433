package com.fenvotia.parser.bean.zit;

import com.fenvotia.model.DataJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain field holder for one ZIT low-strain record. LowStrainBuilder reads BlowData for processed
 * waves and srcBlowData for source waves.
 */
public class ZitJson extends DataJson{
    public String Version;	//版本
    public short Rotation;	//旋转扫描0(正序)1（逆序）
    public short DispNap;	//变量
    public short RemoveFlag;	//划除标志
    public String TestDate;	//检测日期：
    public String DateOfPileFormation;	//成桩日期：
    public String PileNo;	//桩号：
    public String ProjectName;	//工程名称
    public double Longitude;	//经度
    public double Latitude;	//纬度
    public short ValidGpsFlag;	//GPS有效标志
    public short PileDia;	//设计桩径mm
    public float EstimatedPileLength;	//设计桩长m
    /**
     * LowStrainBuilder recognises only "Low Pass", "High Pass" and "Band Pass". Any other value
     * produces no filter keys in a blow payload.
     */
    public String FilterType;	//滤波方式
    public String AnalogFilter;	//滤波频率
    public float LowPassF;	//低通频率
    public float HighPassF;	//高通频率
    /**
     * LowStrainBuilder maps "是" or null to 0 and any other text to 1.
     */
    public String IntegralFlag;	//积分标志
    public String PileType;	//桩型
    public String OtherPileType;	//其它桩型
    /**
     * LowStrainBuilder reads "ICP", "Speed" and "Acceleration". A null value makes it throw.
     */
    public String SensorType;	//传感器类型
    public short PileDim2;	//设计桩径mm
    public float PileTop;	//桩顶m
    public float PileBottom;	//桩底m
    public float MagFactor;	//放大系数
    public float MagStart;	//放大起点m
    public float AccCal1;	//加速度1
    public float Sensitivity;	//灵敏度
    public String MagType;	//一根转换方式（默认自动
    public float SamplingInterval;	//采样间隔us
    public short SmoothingPoints;	//平滑点数
    public short DelayPoints;	//延迟点数
    public short Gain;	//增益dB
    public String TriggerMode;	//触发方式
    public String TriggerLevel;	//触发电平V
    public short SamplingLength;	//采样长度
    public String Analyzed;	//信号分析
    public short EstimatedWaveVelocity;	//波速估计
    public short BottomType;	//硬底
    public String IntegrityEvaluation;	//完整性评价
    public short P820Flag;	//821特有指标
    public short FlawNum;	//缺陷桩号
    public short WaveletType;	//小波类型
    public float WaveletScale;	//小波比例系数
    public short IntegrityClassification;
    public short ConGrad;
    public String GpsTime;	//GPS时间
    public short CursorX;	//当前曲线的游标位置
    public short Amplify;	//放大


    public short Chanel;	//通道

    /**
     * Must be non-null before LowStrainBuilder.buildInfoData runs.
     */
    public ArrayList<ZitBlowDataJson> BlowData;	//锤击数据
    public List<ZitBlowDataJson> srcBlowData;	//锤击数据
    public ArrayList<Flaw> FlawData;	//缺陷信息
    public short BlowTimes;
}
