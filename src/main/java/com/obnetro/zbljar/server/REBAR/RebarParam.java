/*
 * Holds the report details and measured rebar settings for one rebar test. A constructor gives
 * every field a starting value, and toJson serializes the object through Gson.
 */
package com.obnetro.zbljar.server.REBAR;

import com.google.gson.Gson;

import java.util.Date;

//rebar 配制报告参数
public class RebarParam {
    public String constructionTenders;//施工标段
    public String applicationID;//申请编号
    public String constructionUnit;//施工单位
    public String projectName;//工程名称
    public String controlUnit;//监理单位
    public String testItems; //试验项目
    public Date testDate;//试验日期
    public Date applicationDate;//申请日期
    public int testnum;//编号
    public String client;//委托单位

    public float rebarDia;//钢筋直径
    public float rebarInterv;//钢筋间距
    public float thick;//路面厚度
    public int grade;//钢筋等级
    public boolean valid;  //是否有钢筋检测数据
    public int id;

    public String toJson(){
        String tmp = new Gson().toJson(this);
        String t2 = tmp.replaceAll("\"\\[", "[").replaceAll("\"\\]", "]");
        return t2;
    };

    /**
     * Strings start as "" rather than null, so Gson, which leaves out null fields by default,
     * writes all of them. Both dates take the moment of construction, valid starts true and id
     * starts at -1.
     */
    public RebarParam()
    {
        constructionTenders ="";
        applicationID="";
        constructionUnit="";
        projectName="";
        controlUnit="";
        testItems=""; //试验项目
        testDate=new Date();
        applicationDate=new Date();
        testnum=0;
        client="";
        rebarDia=0.0f;
        rebarInterv=0.0f;
        thick = 0.0f;
        grade = 0;
        valid = true;
        id=-1;
    }
}
