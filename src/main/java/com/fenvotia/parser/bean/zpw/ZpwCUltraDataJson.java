package com.fenvotia.parser.bean.zpw;

import java.util.ArrayList;

/**
 * Plain field holder for one ultrasonic record. The fields are public and stored without range
 * checks, so the flag fields can hold any short value.
 */
public class ZpwCUltraDataJson {
    public String SEQ;  //记录编号
    public short Delay; //延时起点  延时（精度为0.1ms）
    public short Start; //测读起点（精度为0.1ms）
    public short JudgeFlag; //MHz、KHz  （1MHz，0KHz）
    public short Gain;    //衰减
    public float T;   //测读时间
    public float A;   //测读幅度
    public float OT;  //测量时长
    public short Amplification;      //放大
    public short FNormFlag;   //F标定标志  water 1、 stell 0、
    public short VNormFlag;   //V标定标志  water 1、 stell 2
    public short PNormFlag;   //P标定标志  自动标定 0 1、 手动标定 1
    public short ANormFlag;   //A标定标志
    public short Baseline;     //基线
    public short BaseCor;      //基线校正
    public float F;      //频率
    public float H;      //高度
    public short FirstPeak;      //首波幅度
    public short Decrease;       //缺失
    public short CursorX;        //游标
    public short CursorY;        //游标
    public short deleteFlag;      // 0 no soft delete ,1 soft delete data
    public short FlawFlag;
    public short Integrity;
    public short RealDist;//实际位置

    public ArrayList<Short> WaveData;   //波形数据
}
