/*
 * Holds the same inspection form with every identifier and count as text, serializes it directly
 * with Gson, and converts back to an InspectionForm, with piles converted through
 * pilePlatform.convert. Most text fields default to an empty string, so Gson, which skips null
 * fields by default, still writes them; id, startMile, endMile and pileCount have no default.
 */
package com.obnetro.zbljar.server.DZS.PLATINFO;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InspectionFormPlatform {
    //报检单
    public int dbid;
    public String iType="桥";//桥或墩
    public String id;
    public String number="";//报检单号
    public String applyTime="";//报检时间
    public String structName="";//构筑物名称
    public String pierNum="";//墩号：桩号或者墩号
    public String centerMile="";//墩身中心里程
    public String applyMethod="";//报检检测方法:1:低应变 2:高应变 3:声测 4:静载
    public  String pileNum="";//报检根数
    public String applicantName="";//申请报检人员姓名
    public String applicantTel="";//联系方式
    public String stressType="";//受力类型
    public String pileDiameter="";//桩径
    public String desPileLength="";//设计桩长
    public String holeMethod="";//成孔方法
    public String concreteStrength="";//混凝土强度等级
    public String desVolume="";//设计方量
    public String receiver="";//接收人
    public String constructionOrg="";//施工单位
    public String supervisionOrg="";//监理单位
    public String designOrg="";//设计单位
    public String inspectionOrg="";//检测单位
    public String sectId="";//标段
    public String sectName="";//标段名称
    public String siteId="";//工点id
    public String siteName="";//工点名称
    public int parantid;
    public ArrayList<pilePlatform> pileList=new ArrayList<>();//桩
    public String startMile;//开始里程
    public String endMile;//结束里程
    public String pileCount;//桩数量

    public String toJson(){

        return new Gson().toJson(this);
    }
    public String currentTime="";//时间

    /**
     * A missing or non-numeric id makes Long.parseLong throw out of this method, while sectId,
     * siteId and pileCount fall back to 0. pileNum falls back to the pile count: pileNum "" with
     * three piles gives 3.
     */
    public InspectionForm convert(){
        InspectionForm iform=new InspectionForm();
        iform.iType=this.iType;
        iform.dbid=this.dbid;
        iform.id=Long.parseLong(this.id);
        iform.number=this.number;
        iform.applyTime=this.applyTime;
        iform.structName=this.structName;
        try{ iform.pierNum=this.pierNum;
        }catch (Exception e){
            iform.pierNum="0";
        }

        iform.centerMile=this.centerMile;
        iform.applyMethod=this.applyMethod;
       try{ iform.pileNum= Integer.parseInt(this.pileNum);
       }catch (Exception e){
           iform.pileNum=pileList.size();
       }
        iform.applicantName=this.applicantName;
        iform.applicantTel=this.applicantTel;
        iform.stressType=this.stressType;
        iform.pileDiameter=this.pileDiameter;
        iform.desPileLength=this.desPileLength;
        iform.holeMethod=this.holeMethod;
        iform.concreteStrength=this.concreteStrength;
        iform.desVolume=this.desVolume;
        iform.receiver=this.receiver;
        iform.constructionOrg=this.constructionOrg;
        iform.supervisionOrg=this.supervisionOrg;
        iform.designOrg=this.designOrg;
        iform.inspectionOrg=this.inspectionOrg;
        try {
            iform.sectId = Long.parseLong(this.sectId);
        }catch (Exception e){
            iform.sectId=0;
        }
        iform.sectName=this.sectName;
        try {
            iform.siteId = Long.parseLong(this.siteId);
        }catch (Exception e){
            iform.siteId=0;
        }
        iform.siteName=this.siteName;
        iform.parantid=this.parantid;
        iform.startMile=this.startMile;
        iform.endMile=this.endMile;

        // 生成默认时间值
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both this object and the result get the current local time in yyyy-MM-dd HH:mm:ss form,
        // so any received currentTime is replaced, and calling convert changes this object.
        String defaultTime = sdf.format(new Date());
        currentTime=defaultTime;
        iform.currentTime=defaultTime;
        try {
            // Integer.parseInt throws on null as well as on bad text, so an absent pileCount also
            // becomes 0.
            iform.pileCount=Integer.parseInt(this.pileCount);
        }catch (Exception e){
            iform.pileCount=0;
        }
        // Piles are converted in order, and pile fields that fail to parse become 0 inside
        // pilePlatform.convert.
        for(int i=0;i<pileList.size();i++){

            pile p=pileList.get(i).convert();
           iform.pileList.add(p);

        }
        return iform;
    }


}
