package com.quaromex.xieshi.module.mis.bean;

import java.io.Serializable;

/**
 * 证书信息: one certificate as the MIS certificate search returns it. It travels to the detail
 * screen in the extra "key_certificate_bean".
 */
public class CertificateBean implements Serializable {

    private String Name;                //姓名
    private String CertificateNumber;   //证书编号
    private String ItemName;            //证书名称
    private String MemberCode;          //会员编号
    private String MemberName;          //所属单位
    private String IssueDate;           //发证日期
    private String CertificateDeadline; //有效期至
    private String Status;              //证书状态

    public String getName() {
        return Name;
    }

    public String getCertificateNumber() {
        return CertificateNumber;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public String getCertificateDeadline() {
        return CertificateDeadline;
    }

    public String getStatus() {
        return Status;
    }
}
