/*
 * Holds the statistics computed for one measured section: amplitude, velocity and frequency
 * averages, critical values, standard deviations and dispersion coefficients, plus zero time,
 * spacing and depth data. toJson serializes the section with Gson, and showInfo fills a caller's
 * list with labelled text for display.
 */
package com.obnetro.zbljar.server.DZS.ZPW;

import com.obnetro.zbljar.DataStruct.StringKeyValue;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ZPWSection {
    public int id;  //本地 id
    public int sonicWaveId; //父 id
    public String  sectionId;//上传id
    public String  sectionNo;//剖面名称
    public float zeroTime;//校零
    public float tubeDistance;//管距
    public short validDataCount;//数据计数
    public float sensorDE;//传感器高差
    public float minA;//最小值
    public float AC;//波幅临界值
    public float avgA;//波幅平均值
    public float depth;
    public float minV;//最小声速
    public float avgV;//声速均值
    public float VC;//声速判定值
    public float avgF;//频率平均值
    public float FC;//频率判定值
    public float cveAmp; //波幅离散系数
    public float cveFreq;//频率离散系数
    public float cveV;//声速离散系数
    public float SA;//波幅标准差
    public float SV;//声速标准差
    public float SF; //频率标准差
    public int testMode;//测试方式
    public float homogeneity;//均匀性等级
    public float initialDepth;//起始深度
    public int nodesCount;//节点数量
    public String systemID;//系统id
    public int uploadStatus = -1;//-1:失败 1:成功

    /**
     * After Gson writes the fields, any double quote directly before '[' or ']' is removed, so a
     * sectionNo of "[x" is written as [x" in the output.
     */
    public String toJson(){
        String tmp = new Gson().toJson(this);
        String t2 = tmp.replaceAll("\"\\[", "[").replaceAll("\"\\]", "]");
        return t2;
    };

    /**
     * Clears out first, so anything the caller had in it is lost. It then appends 22 label/value
     * pairs, covering every field except id, sonicWaveId, sectionId, validDataCount, testMode,
     * systemID and uploadStatus.
     */
    public void showInfo(ArrayList<StringKeyValue> out){
        out.clear();
        // Values become text by string concatenation, so a float prints like 3.5 or 0.0 and a null
        // sectionNo shows as the word null.
        StringKeyValue ava =       new StringKeyValue("波幅最小值:",""+this.minA);
        StringKeyValue ac  =       new StringKeyValue("声速异常判定值:",""+this.VC);
        StringKeyValue avgAC  =    new StringKeyValue("波幅临界值:",""+this.AC);
        StringKeyValue fc  =       new StringKeyValue("频率临界值:",""+this.FC);
        StringKeyValue sv  =       new StringKeyValue("声速标准差:",""+this.SV);
        StringKeyValue sa  =       new StringKeyValue("波幅标准差:",""+this.SA);
        StringKeyValue sf  =       new StringKeyValue("频率标准差:",""+this.SF);
        StringKeyValue cva  =      new StringKeyValue("声速离散系数:",""+this.cveV);
        StringKeyValue cvamp  =    new StringKeyValue("波幅离散系数:",""+this.cveAmp);
        StringKeyValue cvf  =      new StringKeyValue("频率离散系数:",""+this.cveFreq);
        StringKeyValue hom  =      new StringKeyValue("均匀性等级:",""+this.homogeneity);
        StringKeyValue depth  =    new StringKeyValue("测试深度:",""+this.depth);
        StringKeyValue sno  =      new StringKeyValue("剖面名称:",""+this.sectionNo);
        StringKeyValue gap  =      new StringKeyValue("跨距:",""+this.tubeDistance);
        StringKeyValue zgc  =      new StringKeyValue("传感器高差:",""+this.sensorDE);
        StringKeyValue adjZero  =  new StringKeyValue("校零:",""+this.zeroTime);
        StringKeyValue beginHeight=    new StringKeyValue("起点高程:",""+this.initialDepth);
        StringKeyValue bdCount  =  new StringKeyValue("测点数量:",""+this.nodesCount);
        StringKeyValue avgv =      new StringKeyValue("平均波速:",""+this.avgV);
        StringKeyValue avga =      new StringKeyValue("平均波幅:",""+this.avgA);
        StringKeyValue avgf  =     new StringKeyValue("频率平均值:",""+this.avgF);
        StringKeyValue minV  =     new StringKeyValue("波速最小值:",""+this.minV);

        // The list order comes from these add calls, not from the order the pairs are built above;
        // for example, the minA entry ends up ninth.
        out.add(sno);
        out.add(gap);    out.add(zgc);        out.add(adjZero); out.add(beginHeight); out.add(bdCount);out.add(avgv); out.add(avga);
        out.add(ava); out.add(ac); out.add(avgAC);out.add(fc);out.add(sv);
        out.add(sf);out.add(cva);out.add(cvamp);out.add(sa);out.add(cvf);out.add(hom); out.add(depth); out.add(avgf); out.add(minV);
    }
}
