package com.quaromex.xieshi.module.mis.bean;

import java.util.List;

/**
 * 转证/补证申请: one page of the certificate transfer applications, and how many pages the whole
 * result has.
 */
public class CertificateTransferBean {

    private long PageCount;
    private List<CertiListBean> ListContent;

    public long getPageCount() {
        return PageCount;
    }

    public List<CertiListBean> getListContent() {
        return ListContent;
    }

    /** One application: whose certificate, from which member to which, and who accepted it when. */
    public static class CertiListBean {
        private String Name;                //姓名
        private String CertificateNumber;   //证书编号
        private String ApplicationType;     //申请类型（转证、补证）
        private String CurrentMemberName;   //现单位
        private String TargetMemberName;    //转入单位
        private String AccepterName;        //受理人
        private String AcceptionDate;       //受理日期
        private String ApplicationId;       //申请编号

        public String getName() {
            return Name;
        }

        public String getCertificateNumber() {
            return CertificateNumber;
        }

        public String getApplicationType() {
            return ApplicationType;
        }

        public String getCurrentMemberName() {
            return CurrentMemberName;
        }

        public String getTargetMemberName() {
            return TargetMemberName;
        }

        public String getAccepterName() {
            return AccepterName;
        }

        public String getAcceptionDate() {
            return AcceptionDate;
        }

        public String getApplicationId() {
            return ApplicationId;
        }
    }
}
