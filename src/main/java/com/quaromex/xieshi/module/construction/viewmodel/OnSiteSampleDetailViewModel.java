/*
 * Loads one sample record, resolves its picture paths to URLs and marks a record invalid. Each
 * request goes through a Retrofit service from NewAppRetrofit and a ResponseObserver that splits
 * replies into success and failure. getDetail and fetchImageUrl use applyTransformer and receive
 * the bare payload, while abandonDetail uses applyFullTransformer and receives the whole
 * NewApiRsltData envelope. Each success feeds its own LiveData, and every failure writes
 * LoadState.FAILURE carrying the error message into the inherited loadState.
 */
package com.quaromex.xieshi.module.construction.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quaromex.xieshi.http.NewAppRetrofit;
import com.quaromex.xieshi.http.service.ValvirelApiService;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.bean.NewApiRsltData;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.util.HashMap;

public class OnSiteSampleDetailViewModel extends BaseViewModel {
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    private MutableLiveData<JSONArray> imageUrlLiveData = new MutableLiveData<>();
    private MutableLiveData<JSONObject> invalidRslt = new MutableLiveData<>();
    public OnSiteSampleDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getResponseDetail() {
        return responseDetail;
    }

    public MutableLiveData<JSONArray> getImageUrlLiveData() {
        return imageUrlLiveData;
    }

    public MutableLiveData<JSONObject> getInvalidRslt() {
        return invalidRslt;
    }

    /**
     * Posts the detail payload to responseDetail without touching loadState, so a caller watching
     * loadState only hears about this call when it fails.
     */
    public void getDetail(String id){

        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .getMakeSampleDetailById(params)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONObject>() {
                    @Override
                    public void success(JSONObject data) {
                        responseDetail.postValue(data);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        // Uses setValue rather than postValue, and LiveData allows setValue only
                        // on the main thread, so this path relies on the transformer delivering
                        // the callback there.
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }
    /**
     * Sends the whole array under "path" in a single request rather than one request per picture.
     * The JSONArray that comes back is posted as is, and success leaves loadState unchanged.
     */
    public void fetchImageUrl(String[] imageUrl){
        HashMap<String, Object> params = new HashMap<>();
        params.put("isThumbnail", "0");
        params.put("path", imageUrl);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .getSamplePicUrl(params)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONArray>() {
                    @Override
                    public void success(JSONArray data) {
                        imageUrlLiveData.postValue(data);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });

    }
    public void abandonDetail(String id){

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .invalidDetail(params)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<JSONObject>>() {
                    @Override
                    public void success(NewApiRsltData<JSONObject> data) {
                        // This call keeps the envelope: Gson turns NewApiRsltData into JSON text
                        // and fastjson parses it back. Observers of invalidRslt therefore read the
                        // envelope's fields by key, with the payload nested inside rather than
                        // posted on its own.
                        JSONObject rsltData = JSONObject.parseObject(new Gson().toJson(data));
                        loadState.postValue(LoadState.SUCCESS);
                        invalidRslt.postValue(rsltData);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }
}
