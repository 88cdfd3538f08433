/*
 * Holds a pile with every field as text, offers the same display helpers as pile, and converts
 * back to pile, parsing each numeric field and using 0 when parsing fails.
 */
package com.obnetro.zbljar.server.DZS.PLATINFO;

import com.obnetro.zbljar.DataStruct.StringKeyValue;

import java.util.ArrayList;

public class pilePlatform {

    public int dbid;
    public String pileId;
    public String pileNo;//桩号
    public String date;//浇筑日期
    public String pileBottomH;//桩底标高
    public String pileTopH;//桩顶标高
    public String actualvolume ;//实际浇筑方量
    public int parantid ;
    public String desPileLength = "";//设计桩长
    public String desVolume = "";//设计浇筑方量

    /**
     * Replaces the list with eight rows, starting with pileId, which pile.showInfo leaves out.
     */
    public void showInfo(ArrayList<StringKeyValue> list)  {

        list.clear();
        StringKeyValue kv1=new StringKeyValue("桩ID:",""+pileId);
        StringKeyValue kv2=new StringKeyValue("桩号:",""+pileNo);
        StringKeyValue kv3=new StringKeyValue("浇筑日期:",""+date);
        StringKeyValue kv4=new StringKeyValue("桩底标高:",""+pileBottomH);
        StringKeyValue kv5=new StringKeyValue("桩顶标高:",""+pileTopH);
        StringKeyValue kv6=new StringKeyValue("实际浇筑方量:",actualvolume+"m³");
        StringKeyValue kv7=new StringKeyValue("设计桩长:",desPileLength);
        StringKeyValue kv8=new StringKeyValue("设计浇筑方量:",""+desVolume +"m³");
        list.add(kv1);
        list.add(kv2);
        list.add(kv3);
        list.add(kv4);
        list.add(kv5);
        list.add(kv6);
        list.add(kv7);
        list.add(kv8);
    }
    /**
     * Six CRLF-joined lines in the same order as pile.showStr, with values printed as stored text.
     */
    public String showStr(){

        return  "桩ID:"+""+pileId+"\r\n"
                +"桩号:"+""+pileNo+"\r\n"
                +"浇筑日期:"+""+date+"\r\n"
                +"桩底标高:"+""+pileBottomH+"\r\n"
                +"桩顶标高:"+""+pileTopH+"\r\n"
                +"实际浇筑方量:"+""+actualvolume+"m³";
    }

    public int isCommited=0;
    /**
     * Each numeric field is parsed on its own. Null, empty or malformed text becomes 0 without
     * affecting the others: pileTopH "12.50" gives 12.5 while actualvolume "abc" gives 0.
     * isCommited is reset to 0.
     */
    public pile convert(){
        pile p=new pile();
        p.dbid=this.dbid;
        try {
            p.pileId = Long.parseLong(this.pileId);
        }catch (Exception e){
            p.pileId=0;
        }
        p.pileNo=this.pileNo;
        p.date=this.date;
        try {
            // Catching Exception also covers the NullPointerException that Float.parseFloat throws
            // for null text.
            p.pileBottomH=Float.parseFloat(this.pileBottomH);
        }catch (Exception e){

            p.pileBottomH=0;
        }
        try {
            p.pileTopH = Float.parseFloat(this.pileTopH);
        }catch (Exception e){
            p.pileTopH=0;
        }
        try {
            p.actualvolume=Float.parseFloat(this.actualvolume);
        }catch (Exception e){
            p.actualvolume=0;
        }
        p.isCommited=0;
        p.parantid=this.parantid;
        p.desPileLength=this.desPileLength;
        p.desVolume=this.desVolume;
        return p;
    }
}
