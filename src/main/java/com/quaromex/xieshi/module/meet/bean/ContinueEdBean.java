/*
 * Holds one continuing-education record as four strings set once in the constructor and read only
 * through getters; ElecCertificatesActivity joins them into one text line per record.
 */
package com.quaromex.xieshi.module.meet.bean;

/**
 * 继续教育记录: one continuing-education session attended for a certificate.
 */
public class ContinueEdBean {

    private String itemName;    //课程名称
    private String type;        //类型
    private String signDatePM;  //签到时间
    private String isEffective; //是否有效

    /**
     * Takes the values in field order and checks none of them, so a null passes straight through
     * to its getter.
     */
    public ContinueEdBean(String itemName, String type, String signDatePM, String isEffective) {
        this.itemName = itemName;
        this.type = type;
        this.signDatePM = signDatePM;
        this.isEffective = isEffective;
    }

    public String getItemName() {
        return itemName;
    }

    public String getType() {
        return type;
    }

    public String getSignDatePM() {
        return signDatePM;
    }

    public String getIsEffective() {
        return isEffective;
    }
}
