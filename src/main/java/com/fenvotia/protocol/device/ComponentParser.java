/*
 * Builds ComponentData packages from parsed device records, one package per call. Each parse
 * method makes a new builder for its record type and picks which builder method to run from a
 * package index, so a caller sends a record's packages by calling the same method with increasing
 * indexes. The builder is recreated on every call, so nothing a builder holds carries over from
 * one package to the next. parseBmp, parseR82, parseCrackReport and parseRebound take no index and
 * return their builder's single buildComponent result.
 */
package com.fenvotia.protocol.device;

import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.component.CrackReportExporter;
import com.fenvotia.parser.component.CrackWidthComponentBuilder;
import com.fenvotia.parser.component.HtComponentBuilder;
import com.fenvotia.parser.component.LowStrainBuilder;
import com.fenvotia.parser.component.R82ComponentBuilder;
import com.fenvotia.parser.component.RebarExporter;
import com.fenvotia.parser.component.ReboundExporter;
import com.fenvotia.parser.component.SonicWaveExporter;
import com.fenvotia.parser.crackwidth.CrackWidthInfo;
import com.fenvotia.parser.record.ParseResult;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.parser.structure.StructureInfo;

import org.json.JSONException;

/**
 * 解析器
 */
public class ComponentParser {

    private static ComponentParser instance;

    /**
     * Creates the shared instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating one. The constructor stays public, so other instances
     * can still be made directly.
     */
    public static ComponentParser getInstance() {
        if(instance==null){
            synchronized (ComponentParser.class){
                if(instance==null){
                    instance=new ComponentParser();
                }
            }
        }
        return instance;
    }
    public LowStrainBuilder zitParser;

    private SonicWaveExporter zpwParser;

    private HtComponentBuilder rebarParser;

    private RebarExporter otherParser;

    private ComponentParser parentParser;

    public ComponentParser() {
    }
    /**
     * Index 0 gives the info package and index totalPkg-1 gives the end package; any index between
     * gives data package curPkg-1. Example: with totalPkg 5 and curPkg 3, this builds low-strain
     * data 2. With totalPkg 1, index 0 still takes the info branch because it is tested first.
     */
    public ComponentData parseZit(int totalPkg,int curPkg,ZitJson uploadData,String fileName,String inspectionFormId) throws JSONException {
         zitParser= new LowStrainBuilder (uploadData,inspectionFormId,fileName);
        if(curPkg==0){
            return zitParser.buildInfoData();
        }else if(curPkg==(totalPkg-1)){
            return zitParser.buildEndData();
        }else{
          return zitParser.buildLowStrainData(curPkg-1);
        }

    }

    /**
     * totalPkg is not read. Index 0 gives the main package, 1 gives the section package, and every
     * other index gives the end package.
     */
    public ComponentData parseZpw(int totalPkg, int curPkg, ZpwJson uploadData, String fileName, String inspectionFormId) throws JSONException {
         zpwParser= new SonicWaveExporter(uploadData,fileName,inspectionFormId);
        if(curPkg==0){
            return zpwParser.buildComponent();
        }else if(curPkg==1){
            return zpwParser.buildSectionComponent();
        }else{
            return zpwParser.buildEndComponent();
        }
    }

    /**
     * Indexes 0, 1 and 2 give the info, data and area-data packages; anything else, including
     * negatives, gives the end package.
     */
    public ComponentData parseHt(int curPkg, Component info, String fileName)throws JSONException {
         rebarParser = new HtComponentBuilder(info, fileName);
        if(curPkg==0){
            return rebarParser.buildInfoComponent();
        }else if(curPkg==1){
            return rebarParser.buildDataComponent();
        }else if(curPkg==2){
            return rebarParser.buildAreaDataComponent();
        }else{
            return rebarParser.buildEndComponent();
        }
    }

    /**
     * The value named totalPkg acts as the package index here: 0, then 1, then any other value for
     * the end package.
     */
    public ComponentData parseRebar(int totalPkg,StructureInfo uploadData,String fileName)throws JSONException{
         otherParser = new RebarExporter(uploadData,fileName);
        if(totalPkg==0){
            return otherParser.buildComponent();
        }else if(totalPkg==1){
            return otherParser.buildDataComponent();
        }else{
            return otherParser.buildEndComponent();
        }

    }

    public ComponentData parseBmp(CrackWidthInfo info,String fileName)throws JSONException{
        CrackWidthComponentBuilder builder = new CrackWidthComponentBuilder(info, fileName);
        return builder.buildComponent();
    }

    public ComponentData parseR82(ParseResult info,String fileName)throws JSONException{
        R82ComponentBuilder builder = new  R82ComponentBuilder(info, fileName);
        return builder.buildComponent();
    }

    public ComponentData parseCrackReport(TestReport info,String fileName)throws JSONException{
        return new CrackReportExporter(info,fileName).buildComponent();
    }

    public ComponentData parseRebound(TestResult info,String fileName)throws JSONException{
        return new ReboundExporter(info,fileName).buildComponent();
    }

}
