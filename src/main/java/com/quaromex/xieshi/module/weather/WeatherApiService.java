package com.quaromex.xieshi.module.weather;

import com.quaromex.xieshi.module.weather.bean.Hourbean;
import com.valvirel.Pro.network.bean.XSResultData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The weather service of the .asmx server: the request is one JSON string in "param".
 */
public interface WeatherApiService {
    /**
     * 今日逐小时天气: param {Token, JD (longitude), WD (latitude)}
     */
    @GET("ServiceUST.asmx/GetTodayHour")
    Observable<XSResultData<Hourbean>> getToadyHour(@Query("param") String param);
}
