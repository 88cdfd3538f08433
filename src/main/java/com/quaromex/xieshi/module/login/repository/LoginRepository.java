/*
 * Builds JSON request bodies for login, the verification-code steps and hourly weather. It sends
 * each one through a service from the XSRetrofit singleton, and the result reaches the caller's
 * ResponseObserver. The verification flow runs in order: getVerificationCode returns a token, and
 * that token goes back in validateVerificationCode together with the user's code.
 */
package com.quaromex.xieshi.module.login.repository;

import com.google.gson.JsonObject;
import com.quaromex.xieshi.http.service.LoginApiService;
import com.quaromex.xieshi.module.login.bean.LoginUser;
import com.quaromex.xieshi.module.login.bean.ValidateCodeBean;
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
     * Sends the credentials and device id as a serialized JSON string under the keys UserName,
     * PassWord and DeviceId.
     */
    public void login(String username,String password,String DeviceId, ResponseObserver<LoginUser> rb) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserName",username);
        jsonObject.addProperty("PassWord",password);
        jsonObject.addProperty("DeviceId",DeviceId);
        // Unlike the other methods, this one applies the shared transformer and subscribes itself
        // instead of going through requestApi.
        XSRetrofit.getInstance().getService(LoginApiService.class).login(jsonObject.toString()).compose(BaseRetrofitManage.applyTransformer()).subscribe(rb);
    }


    /** Asks for a code to be sent to the phone number; the answer carries the code's token. */
    public void getVerificationCode(String phoneNumber, ResponseObserver<ValidateCodeBean> rb) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PhoneNumber", phoneNumber);
        requestApi(XSRetrofit.getInstance().getService(LoginApiService.class).getVerificationCode(jsonObject.toString()), rb);
    }

    /** Checks the code; the answer is the phone's user, whose Token lets the password be set anew. */
    public void validateVerificationCode(String token, String phoneNumber, String code, ResponseObserver<LoginUser> rb) {
        JsonObject jsonObject = new JsonObject();
        // Expects the Token from the ValidateCodeBean that getVerificationCode returned for this
        // same phone number.
        jsonObject.addProperty("Token", token);
        jsonObject.addProperty("PhoneNumber", phoneNumber);
        jsonObject.addProperty("ValidateCode", code);
        requestApi(XSRetrofit.getInstance().getService(LoginApiService.class).validateVerificationCode(jsonObject.toString()), rb);
    }

    public void getHourWeather(String token,String JD,String WD, ResponseObserver<Hourbean> rb){
        // A raw HashMap is turned into JSON with GsonUtil here, where the other methods use a
        // JsonObject. JD and WD are passed on as given, with no parsing or checks.
        HashMap param=new HashMap();
        param.put("Token", token);
        param.put("JD", JD);
        param.put("WD", WD);
        requestApi(XSRetrofit.getInstance().getService(WeatherApiService.class).getToadyHour(GsonUtil.mapToJsonStr(param)),rb);

    }



}
