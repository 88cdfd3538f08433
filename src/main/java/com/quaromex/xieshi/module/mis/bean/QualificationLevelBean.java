package com.quaromex.xieshi.module.mis.bean;

/**
 * 资质等级: a member unit's qualification category, its level in each field of testing (text), and
 * the special qualifications it holds (true) or not.
 */
public class QualificationLevelBean {

    private String Category;            //资质类别
    private String BuildingMaterials;   //建筑材料及构配件
    private String Basement;            //地基基础
    private String Structure;           //主体结构
    private String SteelStructure;      //钢结构
    private String IndoorEnv;           //室内环境
    private String CurtainEnergy;       //建筑节能
    private String CurtainWindow;       //建筑幕墙及门窗
    private String Ventilation;         //通风与空调
    private boolean IndoorGreat;        //室内空气质量
    private boolean Efficiency;         //能效测评
    private boolean DeformationQuality; //变形测量
    private boolean StaticElectricity;  //防雷及防静电
    private boolean Greening;           //绿色建筑

    public String getCategory() {
        return Category;
    }

    public String getBuildingMaterials() {
        return BuildingMaterials;
    }

    public String getBasement() {
        return Basement;
    }

    public String getStructure() {
        return Structure;
    }

    public String getSteelStructure() {
        return SteelStructure;
    }

    public String getIndoorEnv() {
        return IndoorEnv;
    }

    public String getCurtainEnergy() {
        return CurtainEnergy;
    }

    public String getCurtainWindow() {
        return CurtainWindow;
    }

    public String getVentilation() {
        return Ventilation;
    }

    public boolean isIndoorGreat() {
        return IndoorGreat;
    }

    public boolean isEfficiency() {
        return Efficiency;
    }

    public boolean isDeformationQuality() {
        return DeformationQuality;
    }

    public boolean isStaticElectricity() {
        return StaticElectricity;
    }

    public boolean isGreening() {
        return Greening;
    }
}
