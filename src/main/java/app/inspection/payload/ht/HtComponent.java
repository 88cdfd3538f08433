/*
 * Flat public-field record filled by PileFileReader from a ZPW file; ComponentParser then sets its
 * type to ZPW. It holds device settings, thresholds, dates, project and party details, per-day
 * segments and a list of detection areas. It has no methods, so readers and report code access the
 * fields directly. Fields not set by the reader keep Java defaults: zero for numbers and null for
 * strings and lists.
 */
package app.inspection.payload.ht;

import device.model.TrackCircuitBase;

import java.util.ArrayList;

/**
 * ZPW 文件读取得到的构件
 */
public class HtComponent extends TrackCircuitBase {
    public String gpsSupported;
    public short gpsType;
    public short concreteGrade;
    public String contractualPouringDate;
    public String dismantlingMouldDate;
    public float neutralCarbonDepthRange;
    public float neutralCarbonDepthVal;

    public String structuralParts;
    public String testingBases;
    public String basisOfJudgment;
    public String designedMixConstruction;

    public String autoPic;
    public String picCode;
    public short aidDecisionEnabled;
    public float shutterAlarmThreshold;
    public float riskInterpretationJudgment;
    public String coordinate;
    public short skipTips;

    public float extraValue;
    public String plateThickness;
    /**
     * List of DayBlock entries. It stays null until the reader sets it.
     */
    public ArrayList<DayBlock> daySegments;
    /**
     * Each HtArea carries its own rebound and carbonation figures and metrics.
     */
    public ArrayList<HtArea> areas; // 区域集合
    public String extraText;
    public String incrementUnit;

    public short slicePictureCount;

    public String specialProjectFlag;

    public String maxCarbonDepth;
    public String additionalText;
    public String inspectionLotCode;
    public String buildingArea;
    public String uniqueLotCode;
    public String generalContractor;
    public String generalContractorLicenceNo;
    public String generalContractorMark;
    public String supervisionAndMonitoringCompany;
    public String supervisionAndMonitoringCompanyLicenceNo;
    public String supervisionAndMonitoringCompanyMark;
    public String builderConstructionDrawing;

    public short consecutiveAreasWithoutRib;
    public short carbonDepthAlarm;

    /**
     * Standard names stored as plain strings; the list may be null or empty.
     */
    public ArrayList<String> selectedStandards;
    public String totalBuildingArea;
}
