package com.quaromex.xieshi.http.service;

import com.quaromex.xieshi.module.meet.bean.MeetingBean;
import com.quaromex.xieshi.module.mis.bean.CertificateBean;
import com.quaromex.xieshi.module.mis.bean.CertificateListContentBean;
import com.quaromex.xieshi.module.mis.bean.EvaluationComparisonBean;
import com.quaromex.xieshi.module.mis.bean.SealManageBean;
import com.quaromex.xieshi.module.mis.bean.SealManageListBean;
import com.quaromex.xieshi.module.mis.bean.CertificateTransferBean;
import com.quaromex.xieshi.module.mis.bean.MisAnnualLeaveData;
import com.quaromex.xieshi.module.mis.bean.MisMemberSearchResultData;
import com.quaromex.xieshi.module.mis.bean.NoticeBean;
import com.quaromex.xieshi.module.mis.bean.QualificationLevelBean;
import com.valvirel.Pro.network.bean.XSResultData;

import java.util.List;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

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

    /** 用印管理列表，分页: {Token, key, yzType, yzState, CurrentPageNo, PageSize} */
    @GET("ServiceMis.asmx/GetSealManageList")
    Observable<XSResultData<SealManageListBean>> getSealManageList(@Query("param") String json);

    /** 用印事项通过、驳回或撤销: {Token, id, op: approve | reject | revoke} */
    @GET("ServiceMis.asmx/HandleSealMatter")
    Observable<XSResultData<SealManageBean>> handleSealMatter(@Query("param") String json);

    /** 评价比对打印列表，分页: {Token, key, state, CurrentPageNo, PageSize} */
    @GET("ServiceMis.asmx/GetEvaluationComparisonList")
    Observable<XSResultData<EvaluationComparisonBean>> getEvaluationComparisonList(@Query("param") String json);
    /** 转证/补证申请，分页: {s1: PageSize, s2: CurrentPageNo, s3: 证书编号, s4: 0 申请中 / 1 已批准, token} */
    @GET("ServiceMis.asmx/GetSGZ")
    Observable<XSResultData<CertificateTransferBean>> getSGZ(@Query("param") String json);
    /** 批准转证/补证申请: {s1: ApplicationId, token}; Data true */
    @GET("ServiceMis.asmx/ApproveSGZ")
    Observable<XSResultData<Object>> approveSGZ(@Query("param") String json);
    /** 电子证书: {Token, key: 身份证号}; Data {ListContent} */
    @GET("ServiceMis.asmx/GetCertificateList")
    Observable<XSResultData<Object>> getCertificateList(@Query("param") String json);
    /** 继续教育记录: {token, s1: 证书ID, s2: 证书名称, s3 to s4: 发证日期 to 有效期至} */
    @GET("ServiceMis.asmx/GetContinueList")
    Observable<XSResultData<Object>> getContinueList(@Query("param") String json);
    /** 会议签到: {Token} → the meetings the user is invited to; {Token, MeetingId} → the time of signing */
    @GET("ServiceMis.asmx/GetMeetingList")
    Observable<XSResultData<List<MeetingBean>>> getMeetingList(@Query("param") String json);

    @GET("ServiceMis.asmx/MeetingSign")
    Observable<XSResultData<String>> meetingSign(@Query("param") String json);

    /** 代替参会: {Token, MeetingId, FullName, Phone} */
    @GET("ServiceMis.asmx/MeetingOtherConfirm")
    Observable<XSResultData<MeetingBean.MeetingUserBean>> meetingOtherConfirm(@Query("param") String json);

    /** Word 文档预览: {Token, FileName} → {Title, Html} */
    @GET("ServiceMis.asmx/GetWordPreview")
    Observable<XSResultData<Map<String, String>>> getWordPreview(@Query("param") String json);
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
