/*
 * Fetches a project list with one request whose body is built from an empty map, and posts the
 * returned array to responseDetail. Failures set loadState to FAILURE with the error message,
 * while success leaves loadState unchanged.
 */
package com.quaromex.xieshi.module.construction.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.quaromex.xieshi.http.NewAppRetrofit;
import com.quaromex.xieshi.http.service.ValvirelApiService;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.util.HashMap;

public class PreMakeSampleViewModel extends BaseViewModel {
    private MutableLiveData<JSONArray> responseDetail = new MutableLiveData<>();
    public PreMakeSampleViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<JSONArray> getResponseDetail() {
        return responseDetail;
    }
    public void getProjInfo(){
        HashMap<String, Object> map = new HashMap<>();
        String jsonData = JSON.toJSONString(map);
        // The argument is serialized twice. fastjson turns the empty map into the text {}, and
        // Gson then encodes that text as a JSON string, so the service receives "{}" with its
        // quotes rather than an object.
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .getProjInfo(new Gson().toJson(jsonData))
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONArray>() {
                    @Override
                    public void success(JSONArray data) {
                        // The Gson round trip copies the payload into a new JSONArray before it is
                        // posted.
                        JSONArray rsltData = JSONArray.parseArray(new Gson().toJson(data));
                        responseDetail.postValue(rsltData);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });

    }
}
