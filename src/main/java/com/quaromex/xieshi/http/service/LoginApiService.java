/*
 * Declares Retrofit GET calls for login and a two-step bind. Each one sends its single string as
 * the query parameter param and emits an XSResultData-wrapped bean through an RxJava Observable.
 */
package com.quaromex.xieshi.http.service;

import com.quaromex.xieshi.module.login.bean.LoginUser;
import com.quaromex.xieshi.module.login.bean.ValidateCodeBean;
import com.valvirel.Pro.network.bean.XSResultData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A request is made only when a Retrofit-created instance is called and the returned Observable is
 * subscribed.
 */
public interface LoginApiService {
    /**
     * 平台登录
     */
    @GET("ServiceUST.asmx/UserLogin")
    Observable<XSResultData<LoginUser>> login(@Query("param") String phoneData);

    /**
     * 开始绑定，获取验证码
     */
    @GET("ServiceUST.asmx/User_BindStart")
    Observable<XSResultData<ValidateCodeBean>> getVerificationCode(@Query("param") String phoneData);
    /**
     * 校验验证码是否输入正确
     */
    @GET("ServiceUST.asmx/User_BindEnd")
    Observable<XSResultData<LoginUser>> validateVerificationCode(@Query("param") String phoneData);
}
