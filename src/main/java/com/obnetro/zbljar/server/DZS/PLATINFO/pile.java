/*
 * Holds one pile's record with numeric elevations and volume, lists it as display rows or a CRLF
 * text block, and converts it to the all-text pilePlatform.
 */
package com.obnetro.zbljar.server.DZS.PLATINFO;

import com.obnetro.zbljar.DataStruct.StringKeyValue;

import java.util.ArrayList;

public class pile {
    public int dbid;
    public long pileId;
    public String pileNo;//桩号
    public String date;//浇筑日期
    public float pileBottomH;//桩底标高
    public float pileTopH;//桩顶标高
    public float actualvolume ;//实际浇筑方量
    public int parantid ;
    public String desPileLength = "";//设计桩长
    public String desVolume = "";//设计浇筑方量

    /**
     * Replaces the list with seven rows. pileId is left out, though showStr includes it, and both
     * volumes get the m³ suffix.
     */
    public void showInfo(ArrayList<StringKeyValue> list)  {

        list.clear();
        StringKeyValue kv2=new StringKeyValue("桩号:",""+pileNo);
        StringKeyValue kv3=new StringKeyValue("浇筑日期:",""+date);
        StringKeyValue kv4=new StringKeyValue("桩底标高:",""+pileBottomH);
        StringKeyValue kv5=new StringKeyValue("桩顶标高:",""+pileTopH);
        StringKeyValue kv6=new StringKeyValue("实际浇筑方量:",actualvolume+"m³");
        StringKeyValue kv7=new StringKeyValue("设计桩长:",desPileLength);
        StringKeyValue kv8=new StringKeyValue("设计浇筑方量:",""+desVolume +"m³");
        list.add(kv2);
        list.add(kv3);
        list.add(kv4);
        list.add(kv5);
        list.add(kv6);
        list.add(kv7);
        list.add(kv8);
    }
    /**
     * Six lines joined by CRLF; the design length and design volume are left out.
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
     * Numbers become Java's default text form, so 12.5f becomes "12.5". isCommited is always sent
     * as 0, whatever this pile holds.
     */
    public pilePlatform convert(){
        pilePlatform p=new pilePlatform();
        p.dbid=this.dbid;
        p.pileId=""+this.pileId;
        p.pileNo=this.pileNo;
        p.date=this.date;
        p.pileBottomH=""+this.pileBottomH;
        p.pileTopH=""+this.pileTopH;
        p.actualvolume=""+this.actualvolume;
        p.isCommited=0;
        p.parantid=this.parantid;
        p.desPileLength=this.desPileLength;
        p.desVolume=this.desVolume;
        return p;
    }
}
