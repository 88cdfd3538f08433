package com.quaromex.xieshi.module.login.repository;

import com.google.gson.JsonObject;
import com.quaromex.xieshi.http.service.LoginApiService;
import com.quaromex.xieshi.module.login.bean.LoginUser;
import com.quaromex.xieshi.module.weather.WeatherApiService;
import com.quaromex.xieshi.module.weather.bean.Hourbean;
import com.quaromex.xieshi.utils.GsonUtil;
import com.valvirel.Pro.network.base.BaseRepository;
import com.valvirel.Pro.network.base.BaseRetrofitManage;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;

public class LoginRepository extends BaseRepository {
    /**
     * Credentials are sent as one JSON string; the key spelling is part of the request format.
     */
    public void login(String username,String password,String DeviceId, ResponseObserver<LoginUser> rb) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserName",username);
        jsonObject.addProperty("PassWord",password);
        jsonObject.addProperty("DeviceId",DeviceId);
        // Subscribes through applyTransformer directly, whereas getHourWeather goes through
        // requestApi.
        XSRetrofit.getInstance().getService(LoginApiService.class).login(jsonObject.toString()).compose(BaseRetrofitManage.applyTransformer()).subscribe(rb);
    }


    /**
     * JD and WD are forwarded as given, without parsing or range checks.
     */
    public void getHourWeather(String token,String JD,String WD, ResponseObserver<Hourbean> rb){
        HashMap param=new HashMap();
        param.put("Token", token);
        param.put("JD", JD);
        param.put("WD", WD);
        requestApi(XSRetrofit.getInstance().getService(WeatherApiService.class).getToadyHour(GsonUtil.mapToJsonStr(param)),rb);

    }



}
