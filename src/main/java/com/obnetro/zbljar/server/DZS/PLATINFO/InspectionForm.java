/*
 * Models an inspection form with typed numeric fields and its list of piles, and renders it as
 * label/value rows, a CRLF text block or JSON. convert builds an all-text InspectionFormPlatform
 * copy and converts each pile through pile.convert; InspectionFormPlatform.convert goes the other
 * way. isSame matches forms by id, iType and number, and showInfo chooses its rows from iType.
 */
package com.obnetro.zbljar.server.DZS.PLATINFO;

import com.obnetro.zbljar.DataStruct.StringKeyValue;
import com.google.gson.Gson;

import java.util.ArrayList;

public class InspectionForm {
    //报检单
    public int dbid;
    /**
     * Compared case-insensitively with "桥" in showInfo: that value adds the structure, pier and
     * center-mileage rows, and any other value leaves them out.
     */
    public String iType="桥";//桥或墩
    public long id;
    public String number;//报检单号
    public String applyTime;//报检时间
    public String structName;//构筑物名称
    public String pierNum;//墩号：桩号或者墩号
    public String centerMile;//墩身中心里程
    public String applyMethod;//报检检测方法:1:低应变 2:高应变 3:声测 4:静载
    /**
     * Kept separate from pileCount; neither is worked out from pileList.size() in this class.
     */
    public  int pileNum;//报检根数
    public String applicantName;//申请报检人员姓名
    public String applicantTel;//联系方式
    public String stressType;//受力类型
    public String pileDiameter;//桩径
    public String desPileLength;//设计桩长
    public String holeMethod;//成孔方法
    public String concreteStrength;//混凝土强度等级
    public String desVolume;//设计方量
    public String receiver;//接收人
    public String constructionOrg;//施工单位
    public String supervisionOrg;//监理单位
    public String designOrg;//设计单位
    public String inspectionOrg;//检测单位
    public long sectId;//标段
    public String sectName;//标段名称
    public long siteId;//工点id
    public String siteName;//工点名称
    public int parantid;
    /**
     * Starts empty; convert and downloadInspectionForm both walk it in order, so pile order is
     * kept.
     */
    public ArrayList<pile> pileList=new ArrayList<>();//桩

    /**
     * Has no counterpart in InspectionFormPlatform, so convert drops it.
     */
    public int uploadStatus=-1;

    public String currentTime="";//时间

    public int pileCount=0;//桩数量
    public String startMile;//开始里程
    public String endMile;//结束里程




     /**
      * When the ids are equal, form.iType and form.number are dereferenced and must be non-null; a
      * null value on this side only makes the result false.
      */
     public boolean isSame(InspectionForm form){
         //报检单号作为唯一标识
         return form.id==this.id&&form.iType.equalsIgnoreCase(this.iType)&&form.number.equalsIgnoreCase(this.number);
     }

     /**
      * Maps the codes "1" to "4" to display labels; any other text gives the unknown-method label,
      * and a null applyMethod throws a NullPointerException.
      */
     public String getApplyMethodStr(){
        if(this.applyMethod.equalsIgnoreCase("1"))
            return "低应变";
         if(this.applyMethod.equalsIgnoreCase("2"))
             return "高应变 ";
         if(this.applyMethod.equalsIgnoreCase("3"))
             return "声测";
         if(this.applyMethod.equalsIgnoreCase("4"))
             return "静载";
         return "未知方法";
     }

    /**
     * Replaces the list's contents. Values are appended to an empty string, so null fields show as
     * "null". A bridge form gets eight rows and any other type gets five.
     */
    public void showInfo(ArrayList<StringKeyValue> list)  {

        list.clear();
        StringKeyValue kv1=new StringKeyValue("类型:",""+iType);
        StringKeyValue kv2=new StringKeyValue("报检时间:",""+applyTime);
        StringKeyValue kv3=new StringKeyValue("构筑物名称:",""+structName);
        StringKeyValue kv4=new StringKeyValue("墩号:",""+pierNum);
        StringKeyValue kv5=new StringKeyValue("墩身中心里程:",""+centerMile);
        StringKeyValue kv6=new StringKeyValue("报检检测方法:",getApplyMethodStr());
        StringKeyValue kv7=new StringKeyValue("报检根数:",""+pileNum);
        StringKeyValue kv8=new StringKeyValue("报检员:",""+applicantName);
        StringKeyValue kv9=new StringKeyValue("提交状态",uploadStatus==1? "已提交" : "未提交") ;

        list.add(kv1);
        list.add(kv2);
        if(this.iType.equalsIgnoreCase("桥")){
            list.add(kv3);
            list.add(kv4);
            list.add(kv5);
        }
        list.add(kv6);
        list.add(kv7);
        list.add(kv8);

    }

    /**
     * Lists the form number and every field, joined by CRLF, whatever the iType.
     */
    public String showStr(){

        return  "报检单编号:"+""+number+"\r\n"
                +"类型:"+""+iType+"\r\n"
                +"报检时间:"+""+applyTime+"\r\n"
                +"构筑物名称:"+""+structName+"\r\n"
                +"墩号:"+""+pierNum+"\r\n"
                +"墩身中心里程:"+""+centerMile+"\r\n"
                +"报检检测方法:"+getApplyMethodStr()+"\r\n"
                +"报检根数:"+""+pileNum+"\r\n"
                +"报检员:"+""+applicantName;
    }
    public String toJson(){

        // Gson writes every public field, then any double quote directly before '[' or ']' is
        // removed; this runs over the whole JSON text, field values included.
        return new Gson().toJson(this).replaceAll("\"\\[","[").replaceAll("\"\\]","]");
    }

    /**
     * Longs and ints become decimal text (id 42 becomes "42"), text fields are copied as they are,
     * and each pile is converted in list order.
     */
    public InspectionFormPlatform convert (){
        InspectionFormPlatform iform=new InspectionFormPlatform();
        iform.iType=this.iType;
        iform.dbid=this.dbid;
        iform.id=""+this.id;
        iform.number=this.number;
        iform.applyTime=this.applyTime;
        iform.structName=this.structName;
        iform.pierNum=""+this.pierNum;
        iform.centerMile=this.centerMile;
        iform.applyMethod=this.applyMethod;
        iform.pileNum=""+this.pileNum;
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
        iform.sectId=""+this.sectId;
        iform.sectName=this.sectName;
        iform.siteId=""+this.siteId;
        iform.siteName=this.siteName;
        iform.parantid=this.parantid;
        iform.currentTime=this.currentTime;
            for (int i=0;i<this.pileList.size();i++){
                iform.pileList.add(this.pileList.get(i).convert());
            }
        iform.startMile=this.startMile;
        iform.endMile=this.endMile;
        try {
            iform.pileCount = this.pileCount+"";

        }catch (Exception e){
            iform.pileCount = "0";
        }
        return iform;
    }


}
