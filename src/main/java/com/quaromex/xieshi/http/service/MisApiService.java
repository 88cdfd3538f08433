package com.quaromex.xieshi.http.service;

import com.quaromex.xieshi.module.mis.bean.CertificateBean;
import com.quaromex.xieshi.module.mis.bean.CertificateListContentBean;
import com.quaromex.xieshi.module.mis.bean.MisAnnualLeaveData;
import com.quaromex.xieshi.module.mis.bean.MisMemberSearchResultData;
import com.quaromex.xieshi.module.mis.bean.NoticeBean;
import com.quaromex.xieshi.module.mis.bean.QualificationLevelBean;
import com.valvirel.Pro.network.bean.XSResultData;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The MIS services (ServiceMis.asmx). As in LoginApiService, every call is a GET carrying the whole
 * request, as JSON, in one "param" query string.
 */
public interface MisApiService {
    /**
     * 证书编号查询: {Token, key}
     */
    @GET("ServiceMis.asmx/SearchCertificate")
    Observable<XSResultData<CertificateBean>> searchCertificate(@Query("param") String json);

    /**
     * 证书名称、姓名或公司名查询，分页: {Token, key, flg, CurrentPageNo, PageSize}
     */
    @GET("ServiceMis.asmx/SearchCertificateByName")
    Observable<XSResultData<CertificateListContentBean>> searchByName(@Query("param") String json);

    /** 年假管理，分页: {Token, year, status, CurrentPageNo, PageSize}; 年假申请: {Token, StartDate, Days, Reason}; 审批: {Token, Id, Pass} */
    @GET("ServiceMis.asmx/GetAnnualLeave")
    Observable<XSResultData<MisAnnualLeaveData>> getMisAnnualLeave(@Query("param") String json);
    @GET("ServiceMis.asmx/ApplyAnnualLeave")
    Observable<XSResultData<String>> applyAnnualLeave(@Query("param") String json);
    @GET("ServiceMis.asmx/ApproveAnnualLeave")
    Observable<XSResultData<String>> approveAnnualLeave(@Query("param") String json);

    /** 会员查询，分页: {Token, key, CurrentPageNo, PageSize}; 会员资质等级: {Token, MemberCode} */
    @GET("ServiceMis.asmx/SearchMember")
    Observable<XSResultData<MisMemberSearchResultData>> search(@Query("param") String json);
    @GET("ServiceMis.asmx/GetQualificationLevel")
    Observable<XSResultData<QualificationLevelBean>> getQualificationLevel(@Query("param") String json);

    /** 通知公告: {Token} */
    @GET("ServiceMis.asmx/GetNotices")
    Observable<XSResultData<List<NoticeBean>>> getNotices(@Query("param") String json);
}
