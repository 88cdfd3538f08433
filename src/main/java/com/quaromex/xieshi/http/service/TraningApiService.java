/*
 * Declares two Retrofit POST calls on the course endpoints. One sends five form-encoded fields and
 * the other sends a caller-built OkHttp RequestBody; both emit TrainingResultData through an
 * RxJava Observable.
 */
package com.quaromex.xieshi.http.service;

import com.quaromex.xieshi.module.training.TrainingResultData;
import com.quaromex.xieshi.module.training.bean.CourseScore;
import com.quaromex.xieshi.module.training.bean.PushToDx;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TraningApiService {
	/**
	 * 个人课程列表
	 */
    @FormUrlEncoded
    @POST("thirdparty/jzjc/appInterfaceApi/getUserCourseScore")
	Observable<TrainingResultData<List<CourseScore>>> getCourseScores(
			@Field("userId") String userId,
			@Field("projectCode") String projectCode,
			@Field("planNo") String planNo,
			@Field("timestamp") String timeData,
			@Field("sign") String sign);

	/**
	 * Unlike getCourseScores, this call has no form encoding and sends the body exactly as given.
	 * The caller therefore chooses its content type and encoding, and no timestamp or sign fields
	 * are added here.
	 */
	@POST("thirdparty/jzjc/appInterfaceApi/updateUserCourse")
	Observable<TrainingResultData<PushToDx>> updateUserCourse(
			@Body RequestBody bodyData);
}
