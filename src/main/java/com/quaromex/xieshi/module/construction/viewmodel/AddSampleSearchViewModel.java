/*
 * Loads the default items of one project from the server and posts the raw JSONArray on
 * responseDetail, reporting the outcome on the inherited loadState.
 */
package com.quaromex.xieshi.module.construction.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.quaromex.xieshi.http.NewAppRetrofit;
import com.quaromex.xieshi.http.service.ValvirelApiService;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.util.HashMap;

public class AddSampleSearchViewModel extends BaseViewModel {
    private MutableLiveData<JSONArray> responseDetail = new MutableLiveData<>();

    public AddSampleSearchViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<JSONArray> getResponseDetail() {
        return responseDetail;
    }

    /**
     * The project id is the only parameter, and the array is posted unchanged for the caller to
     * interpret.
     */
    public void getDefault(String projectId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("projectId", projectId);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getDefaultDetecItem(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONArray>() {
                    @Override
                    public void success(JSONArray result) {
                        loadState.postValue(LoadState.SUCCESS);
                        responseDetail.postValue(result);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }
}
