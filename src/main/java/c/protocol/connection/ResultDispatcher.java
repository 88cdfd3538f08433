/*
 * Turns a parsed component into one report payload per call. Each call builds a fresh report
 * builder for the component type and picks the builder method from a sequence index. Callers loop
 * over seq to get an ordered run of payloads, and each call replaces the stored builder. One
 * shared instance is created lazily under a class lock.
 */
package c.protocol.connection;

import app.inspection.ComponentPayload;
import app.inspection.payload.ht.HtComponent;
import app.inspection.payload.zit.ZitComponent;
import app.inspection.report.HtReportBuilder;
import app.inspection.report.LowStrainReporter;
import app.inspection.report.RebarReportBuilder;
import app.inspection.report.SonicWaveReporter;
import app.model.Component;
import app.thickness.model.ThicknessReport;

import org.json.JSONException;

public class ResultDispatcher {
    private HtReportBuilder sequenceB;
    private RebarReportBuilder sequenceC;
    private SonicWaveReporter sequenceD;
    public LowStrainReporter sequenceE;

    private ResultDispatcher chain;

    private static ResultDispatcher instance;

    public static ResultDispatcher getInstance(){
        if(instance==null){
            synchronized (ResultDispatcher.class){
                if (instance==null)
                    instance = new ResultDispatcher();
            }
        }
        return instance;
    }

    /**
     * seq 0 gives the info report, seq equal to idx-1 gives the end report, and any other seq
     * gives the data report at seq-1. For example, with idx 5, seq 4 returns the end report and
     * seq 2 returns data index 1.
     */
    public ComponentPayload getWifiResult(int idx, int seq, ZitComponent zitComponent, String ssid, String title) throws JSONException {
        sequenceE = new LowStrainReporter(zitComponent,title,ssid);
        if(seq==0){
            return sequenceE.buildInfoReport();
        }else if(seq==idx-1){
            return sequenceE.buildEndReport();
        }else{
            return sequenceE.buildDataReport(seq-1);
        }
    }

    public ComponentPayload getZpwResult(int idx, int seq, HtComponent htComponent, String ssid, String title) throws JSONException {
        sequenceD = new SonicWaveReporter(htComponent,ssid,title);

        // Any seq above 1 falls through to the end report.
        if(seq==0) {
            return sequenceD.buildInfoReport();
        }
        if (seq == 1) { //第二个
            return sequenceD.buildDataReport();
        }
        return sequenceD.buildEndReport();
    }

    /**
     * Any seq of 3 or more returns the end info.
     */
    public ComponentPayload getHtResult(int seq, Component component, String ssid) throws JSONException {
        sequenceB = new HtReportBuilder(component,ssid);
        if (seq == 0) //第一个
            return sequenceB.buildComponentInfo();

        if (seq == 1) //第二个
            return sequenceB.buildComponentData();

        if (seq == 2) //第三个
            return sequenceB.buildAreaData();

        return sequenceB.buildEndInfo();  //最后一个
    }


    /**
     * Any seq of 2 or more returns the end info.
     */
    public ComponentPayload getRebarResult(int seq, ThicknessReport component, String ssid) throws JSONException {
        sequenceC = new RebarReportBuilder(component,ssid);
        if (seq == 0) //第一个
            return sequenceC.buildComponentInfo();

        if (seq == 1) //第二个
            return sequenceC.buildComponentData();

        return sequenceC.buildEndInfo();  //最后一个
    }
}
