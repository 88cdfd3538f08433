/*
 * Sends a project's on-site sampling requests: its location, its sampling personnel, creating a
 * sampling record and two checks tied to a sampling id. Each method builds a string map and
 * subscribes a ResponseObserver. On success it marks loadState SUCCESS and posts the reply to its
 * own LiveData; every failure writes LoadState.FAILURE with the error message. Replies that arrive
 * as a NewApiRsltData envelope become a fastjson JSONObject through a Gson round trip, so
 * observers read the envelope by key. The methods share no state besides loadState, so the class
 * itself imposes no order of calls.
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
import com.quaromex.xieshi.utils.DeviceUtil;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.bean.NewApiRsltData;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.util.HashMap;

public class OnSiteSampleViewModel extends BaseViewModel {
    private MutableLiveData<JSONObject> siteInfo = new MutableLiveData<>();
    /**
     * Holds the whole location envelope from getSiteLocation as a JSONObject, not just its
     * payload.
     */
    private MutableLiveData<JSONObject> siteLoc = new MutableLiveData<>();
    private MutableLiveData<JSONArray> personnelInfo = new MutableLiveData<>();
    private MutableLiveData<JSONObject> addRecordDetail = new MutableLiveData<>();
    /**
     * Holds the Boolean envelope from verifyPersonnel, converted to a JSONObject.
     */
    private MutableLiveData<JSONObject> verifyPersonnelDetaill = new MutableLiveData<>();
    private MutableLiveData<JSONObject> isRequiredCompare = new MutableLiveData<>();
    public OnSiteSampleViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getSiteInfoData(){
        return siteInfo;
    }
    public MutableLiveData<JSONObject> getSiteLoc(){
        return siteLoc;
    }
    public MutableLiveData<JSONArray> getPersonnelInfo(){
        return personnelInfo;
    }
    public MutableLiveData<JSONObject> getAddRecordDetail(){
        return addRecordDetail;
    }
    public MutableLiveData<JSONObject> getVerifyPersonnelDetaill(){
        return verifyPersonnelDetaill;
    }

    public MutableLiveData<JSONObject> getIsRequiredCompare() {
        return isRequiredCompare;
    }

    /**
     * Success posts SUCCESS to loadState before posting the location, so a loadState observer runs
     * before siteLoc changes.
     */
    public void getSiteLocation(String projectId){

        HashMap<String, String> params = new HashMap<>();
        params.put("projectId", projectId);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .getProjLocation(params)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<JSONObject>>() {
                    @Override
                    public void success(NewApiRsltData<JSONObject> data) {
                        JSONObject rsltData = JSONObject.parseObject(new Gson().toJson(data));
                        loadState.postValue(LoadState.SUCCESS);
                        siteLoc.postValue(rsltData);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Uses applyTransformer, so the observer receives the payload array itself. The Gson round
     * trip then copies it into a new JSONArray, so personnelInfo never holds the array the
     * transformer produced.
     */
    public void samplingPersonnel(String projectId){

        HashMap<String, String> params = new HashMap<>();
        params.put("projectId", projectId);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .getSamplingPersonnel(params)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONArray>() {
                    @Override
                    public void success(JSONArray data) {
                        JSONArray object = JSONArray.parseArray(new Gson().toJson(data));
                        loadState.postValue(LoadState.SUCCESS);
                        personnelInfo.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Sends the five project and sampler fields as one string map. A HashMap keeps no insertion
     * order, so the order of the puts below has no bearing on the map's iteration order.
     */
    public void addRecord(String projectId, String projectName, String samplerName, String samplerCerno, String projectAddress){

        HashMap<String, String> params = new HashMap<>();
        params.put("projectAddress", projectAddress);
        params.put("projectId", projectId);
        params.put("projectName", projectName);
        params.put("samplerCerno", samplerCerno);
        params.put("samplerName", samplerName);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .addSampleRecord(params)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<JSONObject>>() {
                    @Override
                    public void success(NewApiRsltData<JSONObject> data) {
                        JSONObject rsltData = JSONObject.parseObject(new Gson().toJson(data));
                        loadState.postValue(LoadState.SUCCESS);
                        addRecordDetail.postValue(rsltData);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }


    /**
     * Submits faceImage with the sampler's sgzh and fname, the project, the picture coordinates
     * and samplingId. The reply envelope wraps a Boolean, which after the Gson round trip sits
     * inside the posted JSONObject rather than being posted as a Boolean.
     */
    public void verifyPersonnel(String faceImage,String sgzh,String fname,String projectId,String picCoordinates,String samplingId){

        HashMap<String, String> params = new HashMap<>();
        params.put("faceImage", faceImage);
        params.put("sgzh", sgzh);
        params.put("fname", fname);
        params.put("projectId", projectId);
        // environmentParam is whatever DeviceUtil.getDeviceId returns for the application context,
        // and isRequiredCompare sends the same value.
        params.put("environmentParam", DeviceUtil.getDeviceId(getApplication()));
        params.put("picCoordinates", picCoordinates);
        params.put("samplingId", samplingId);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .compareFaceSampingPersonnel(params)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<Boolean>>() {
                    @Override
                    public void success(NewApiRsltData<Boolean> data) {
                        // loadState is posted before the Gson round trip, so if that conversion
                        // throws, SUCCESS is already queued while the result LiveData keeps its
                        // old value; isRequiredCompare below has the same order.
                        loadState.postValue(LoadState.SUCCESS);
                        JSONObject result = JSONObject.parseObject(new Gson().toJson(data));
                        verifyPersonnelDetaill.postValue(result);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        // setValue is only allowed on the main thread, unlike the postValue used
                        // on success, so this path relies on the observer being called there.
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Carries the same sgzh, projectId, environmentParam and samplingId as verifyPersonnel, but
     * sends the coordinates under samplingCoordinates instead of picCoordinates, and no image. Its
     * Boolean envelope is posted in the same JSONObject form.
     */
    public void isRequiredCompare(String projectId, String sgzh,String coordinates, String samplingId){
        HashMap<String,String> map = new HashMap<>();
        map.put("sgzh", sgzh);
        map.put("projectId", projectId);
        map.put("samplingCoordinates", coordinates);
        map.put("environmentParam", DeviceUtil.getDeviceId(getApplication()));
        map.put("samplingId", samplingId);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .isRequiredCompare(map)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<Boolean>>() {
                    @Override
                    public void success(NewApiRsltData<Boolean> data) {
                        loadState.postValue(LoadState.SUCCESS);
                        JSONObject result = JSONObject.parseObject(new Gson().toJson(data));
                        isRequiredCompare.postValue(result);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

}
