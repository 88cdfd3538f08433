/*
 * Builds one page of an InspectionForm for transfer, copying its header fields and at most 20 of
 * its piles, and marks the page with transType. toJson uses the same quote stripping as
 * InspectionForm and now also writes transType.
 */
package com.obnetro.zbljar.server.DZS.PLATINFO;

import com.google.gson.Gson;

import java.util.ArrayList;

public class downloadInspectionForm extends InspectionForm {

    /**
     * pagenum counts from zero. With 45 piles and pagecount 3, page 0 takes piles 0-19 as "First",
     * page 1 takes 20-39 as "Add" and page 2 takes 40-44 as "End". Page 0 stays "First" even when
     * it is the only page.
     */
    public downloadInspectionForm(InspectionForm iform,int pagenum,int pagecount){

        this.iType=iform.iType;
        this.dbid=iform.dbid;
        this.id=iform.id;
        this.number=iform.number;

        this.applyTime=iform.applyTime;
        this.structName=iform.structName;
        this.pierNum=iform.pierNum;
        this.centerMile=iform.centerMile;
        this.applyMethod=iform.applyMethod;
        this.pileNum=iform.pileNum;
        this.applicantName=iform.applicantName;
        this.applicantTel=iform.applicantTel;
        this.stressType=iform.stressType;
        this.pileDiameter=iform.pileDiameter;
        this.desPileLength=iform.desPileLength;
        this.holeMethod=iform.holeMethod;
        this.concreteStrength=iform.concreteStrength;
        this.desVolume=iform.desVolume;
        this.receiver=iform.receiver;
        this.constructionOrg=iform.constructionOrg;
        this.supervisionOrg=iform.supervisionOrg;
        this.designOrg=iform.designOrg;
        this.inspectionOrg=iform.inspectionOrg;
        this.sectId=iform.sectId;
        this.sectName=iform.sectName;
        this.siteId=iform.siteId;
        this.siteName=iform.siteName;
        this.parantid=iform.parantid;
        this.pileList=new ArrayList<>();//桩
        if(pagenum>0) {

            if (pagenum == pagecount - 1) {
                transType="End";
            } else {
                transType="Add";
            }

        }
        //每页最多20根桩
        for(int i=0;i<20;i++){
            int newi=pagenum*20+i;
            if(newi>=iform.pileList.size()) break;
            // The pile objects are shared with the source form, not copied.
            this.pileList.add(iform.pileList.get(newi));
        }
        this.startMile=iform.startMile;
        this.endMile=iform.endMile;
        this.pileCount=iform.pileCount;
        // uploadStatus is not copied, so it keeps its default of -1.
        this.currentTime=iform.currentTime;
    }

    public String transType="First";

    @Override
    public String toJson(){

        return new Gson().toJson(this).replaceAll("\"\\[","[").replaceAll("\"\\]","]");
    }

}
