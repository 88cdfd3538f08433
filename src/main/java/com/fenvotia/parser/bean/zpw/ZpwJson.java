package com.fenvotia.parser.bean.zpw;

import com.fenvotia.model.DataJson;

import java.util.ArrayList;

/**
 * A sonic-wave (.ZPW) file as ZpwParser reads it: the header with its test sections, then the pile
 * block with its result sections. Dates are text in the yyyy年MM月dd日 form.
 */
public class ZpwJson extends DataJson {
    public String Version;
    public String TestItem;
    public short TotalObjects;     // number of test sections
    public String Project;
    public String Address;
    public String DesignUnit;
    public String ConstructionUnit;
    public String BuildingUnit;
    public String MonitoringUnit;
    public String SupervisionUnit;
    public String EntrustingUnit;
    public String DetectionUnit;
    public String EntrustingDate;
    public String CalculationDate;
    public String ReportNO;
    public short U530Flag;
    public short DataFlag;         // 0: one byte per wave sample, else two
    public ArrayList<ZpwTestDataSectionDataJson> Test_Sections_Data;

    public String Pile;
    public short Sections;         // number of result sections
    public short StrengthGrade;
    public String CastingDate;
    public String DetectingDate;
    public float PileLength;
    public float Diameter;
    public String TechnicalCode;
    public String Model;
    public String SerialNo;
    public String Certificate;
    public String Tester;
    public String QualificationNo;
    public short TotalPipe;
    public short PileGrade;
    public String PileNote;
    public float AveVel;
    public float AveAmp;
    public float VelCritic;
    public ArrayList<ZpwSectionJson> Result_Sections_Data;
}
