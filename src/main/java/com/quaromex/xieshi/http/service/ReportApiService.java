package com.quaromex.xieshi.http.service;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.quaromex.xieshi.bean.ProjectQueryTestingBean;
import com.quaromex.xieshi.bean.ReportContentBean;
import com.quaromex.xieshi.bean.Yangpinxinxi;
import com.valvirel.Pro.network.bean.XSResultData;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The sites and their testing reports (ServiceUST.asmx): today's statistics, unqualified reports and
 * data examination. As in LoginApiService, every call is a GET carrying the whole request, as JSON
 * with the log-in Token, in one "param" query string.
 */
public interface ReportApiService {
    /**
     * 查询条件的可选项: {Token, Name, Parent}; Name is ProjectArea, ManageUnit, EntrustType, CheckItem,
     * TestingType or TestingProject (of the TestingType Parent)
     */
    @GET("ServiceUST.asmx/GetDictionary")
    Observable<XSResultData<List<String>>> getDictionary(@Query("param") String json);

    /**
     * 今日工地按条件查询: {Token, ProJectName, ProjectArea, ReportNo, BuildUnitName, MemberName,
     * SuperviseUnitName, DetectionUnitName, IsAll}
     */
    @GET("ServiceUST.asmx/SearchSiteByCondition")
    Observable<XSResultData<List<JSONObject>>> searchSiteByCondition(@Query("param") String json);

    /**
     * 工地详情: {Token, Project_SSN}
     */
    @GET("ServiceUST.asmx/GetSiteDetailInfo")
    Observable<XSResultData<JSONObject>> getSiteDetailInfo(@Query("param") String json);

    /**
     * 工地现场检测统计: {Token, Project_SSN}
     */
    @GET("ServiceUST.asmx/GetProjectQueryTesting")
    Observable<XSResultData<ProjectQueryTestingBean>> getProjectQueryTesting(@Query("param") String json);

    /**
     * 有不合格报告的工程: {Token, Type, 查询条件}
     */
    @GET("ServiceUST.asmx/GetUnqualifiedProjectList")
    Observable<XSResultData<List<ReportContentBean>>> getUnqualifiedProjectList(@Query("param") String json);

    /**
     * 检测报告列表: {Token, Project_SSN, Type, Unqualified, 查询条件}
     */
    @GET("ServiceUST.asmx/GetTestingReportList")
    Observable<XSResultData<List<ReportContentBean>>> getTestingReportList(@Query("param") String json);

    /**
     * 报告内容: {Token, Report_ID}
     */
    @GET("ServiceUST.asmx/GetReportContent")
    Observable<XSResultData<ReportContentBean>> getReportContent(@Query("param") String json);

    /**
     * 报告的样品及结果: {Token, Report_ID}
     */
    @GET("ServiceUST.asmx/GetReportSamples")
    Observable<XSResultData<List<Yangpinxinxi>>> getReportSamples(@Query("param") String json);

    /**
     * 待审核报告，每页一份: {Token, CurrentPageNo} → {PageCount, ListContent[{Report_ID, RptUrl}]}
     */
    @GET("ServiceUST.asmx/GetExamineReportList")
    Observable<XSResultData<JSONObject>> getExamineReportList(@Query("param") String json);

    /**
     * 报告的样品: {Token, Report_ID}
     */
    @GET("ServiceUST.asmx/GetExamineSample")
    Observable<XSResultData<JsonObject>> getExamineSample(@Query("param") String json);
}
