/*
 * Declares Retrofit POST calls on the api/projectSamplingLocate, api/projectSamplingSamplepic,
 * api/onSite and api/lowStrain paths. Each returns an RxJava Observable of NewApiRsltData whose
 * payload is a fastjson JSONArray, JSONObject or Boolean. Most send a String-to-String map as the
 * serialized request body, while a few take a Map<String, Object> or a JSONObject body.
 * getProjInfo alone sends its argument as the query parameter param.
 */
package com.quaromex.xieshi.http.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvirel.Pro.network.bean.NewApiRsltData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Payloads are untyped fastjson values, so the field names callers read from responses are not
 * checked at compile time.
 */
public interface ValvirelApiService {
    /**
     * 检测项目信息
     */
    @POST("api/projectSamplingLocate/getProjectInfo")
    Observable<NewApiRsltData<JSONArray>> getProjInfo(@Query("param") String param);

    /**
     * This lookup posts a flat String map, whereas getProjInfoByLocate takes an Object map and can
     * carry values other than strings.
     */
    @POST("api/projectSamplingLocate/getProjectLocation")
    Observable<NewApiRsltData<JSONObject>> getProjLocation(@Body Map<String, String> map);

    @POST("api/projectSamplingLocate/compareFaceSamplingPersonnel")
    Observable<NewApiRsltData<Boolean>> compareFaceSampingPersonnel(@Body Map<String, String> map);

    @POST("api/projectSamplingLocate/add")
    Observable<NewApiRsltData<JSONObject>> addSampleRecord(@Body Map<String, String> map);

    @POST("api/projectSamplingLocate/getSpecimen")
    Observable<NewApiRsltData<JSONArray>> getPreviewPic(@Body Map<String, String> map);

    @POST("api/projectSamplingLocate/isRequiredCompare")
    Observable<NewApiRsltData<Boolean>> isRequiredCompare(@Body Map<String, String> map);

    /**
     * This is one of two calls on the projectSamplingSamplepic path, and its JSONObject payload is
     * left for the caller to parse.
     */
    @POST("api/projectSamplingSamplepic/getUploadPathUrl")
    Observable<NewApiRsltData<JSONObject>> getUploadPath(@Body Map<String, String> map);

    @POST("api/projectSamplingLocate/getPresetDetectionCategory")
    Observable<NewApiRsltData<JSONArray>> getDefaultDetecItem(@Body Map<String, String> map);

    /**
     * This call and updateRecord take a whole fastjson JSONObject as the body rather than a flat
     * String map, so nested or non-string values can be sent.
     */
    @POST("api/projectSamplingLocate/addOther")
    Observable<NewApiRsltData<Boolean>> createNewRec(@Body JSONObject jsonObject);

    @POST("api/projectSamplingLocate/update")
    Observable<NewApiRsltData<Boolean>> updateRecord(@Body JSONObject jsonObject);

    // 获取签名
    @POST("api/onSite/getJwt")
    Observable<NewApiRsltData<JSONObject>> getMakeSampleJwt(@Body Map<String, String> map);
    // 获取vtoken
    @POST("api/onSite/getVtoken")
    Observable<NewApiRsltData<JSONObject>> getMakeSampleVToken(@Body Map<String, String> map);
    // 验证vtoken校验是否通过
    @POST("api/onSite/checkVtoken")
    Observable<NewApiRsltData<JSONObject>> getMakeSampleVerfiVtoken(@Body Map<String, String> map);
    // 重复ai验证
    @POST("api/onSite/compareFace")
    Observable<NewApiRsltData<JSONObject>> getMakeSampleCompareFaceBackup(@Body Map<String, String> map);
    // 请求制样列表
    @POST("api/projectSamplingLocate/listByCondition")
    Observable<NewApiRsltData<JSONObject>> getMakeSampleList(@Body Map<String, Object> condition);
    // 作废/恢复 制样数据
    @POST("api/projectSamplingLocate/invalid")
    Observable<NewApiRsltData<JSONObject>> invalidDetail(@Body Map<String, Object> map);
    // 获取制样详情
    @POST("api/projectSamplingLocate/getById")
    Observable<NewApiRsltData<JSONObject>> getMakeSampleDetailById(@Body Map<String, String> map);
    // 获取查询检测项列表
    @POST("api/projectSamplingLocate/getDetectionCategoryByCondition")
    Observable<NewApiRsltData<JSONArray>> getSampleSearchRslt(@Body Map<String, String> map);
    /**
     * The body is a Map<String, Object>, so values other than strings can be put in it, unlike the
     * String maps used by most calls here.
     */
    @POST("api/projectSamplingSamplepic/getAccessUrl")
    Observable<NewApiRsltData<JSONArray>> getSamplePicUrl(@Body Map<String, Object> map);

    @POST("api/projectSamplingLocate/getSamplingPersonnel")
    Observable<NewApiRsltData<JSONArray>> getSamplingPersonnel(@Body Map<String, String> map);

    // 工程查询: the projects whose site is located, or not ({located})
    @POST("api/projectSamplingLocate/getProjectInfoByLocate")
    Observable<NewApiRsltData<JSONArray>> getProjInfoByLocate(@Body Map<String, Object> map);

    // 桩基项目: the pile projects of the user's company, with their sites
    @POST("api/lowStrain/getProjectList")
    Observable<NewApiRsltData<JSONArray>> getPileProjectList(@Body Map<String, Object> map);
}
