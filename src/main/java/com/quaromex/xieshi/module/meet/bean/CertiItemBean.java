package com.quaromex.xieshi.module.meet.bean;

/**
 * 电子证书: one of a person's certificates as the MIS certificate list (getCertificateList) returns
 * it. Status "1" is in force; StatusDescribe is the status as the user reads it.
 */
public class CertiItemBean {

    private String Id;                  //证书ID
    private String ItemName;            //证书名称
    private String CreateTime;          //发证日期
    private String CertificateDeadline; //有效期至
    private String Status;              //状态
    private String StatusDescribe;      //状态说明

    public String getId() {
        return Id;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getCertificateDeadline() {
        return CertificateDeadline;
    }

    public String getStatus() {
        return Status;
    }

    public String getStatusDescribe() {
        return StatusDescribe;
    }
}
