/*
 * Serves the sample-making screen with a paged list of samples and several token and face-check
 * calls. Each method sends one request through the NewAppRetrofit singleton and posts the reply on
 * its own LiveData. Requests wrapped by applyFullTransformer deliver the whole NewApiRsltData
 * envelope, which is converted to a fastjson JSONObject via Gson before posting. The vtoken and
 * face-comparison calls all send the device id from DeviceUtil as environmentParam. Failures go to
 * the inherited loadState, but several success paths leave loadState untouched.
 */
package com.quaromex.xieshi.module.construction.viewmodel;

import android.app.Application;
import android.util.Log;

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

public class MakeSampleViewModel extends BaseViewModel {

    /**
     * Reply wrapper of getJWT.
     */
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    /**
     * Current page of sample records from getMakeSampleList; totalSamples carries the server's
     * full count alongside it.
     */
    private MutableLiveData<JSONArray> sampleList = new MutableLiveData<>();
    private MutableLiveData<JSONArray> imageUrlLiveData = new MutableLiveData<JSONArray>();

    private MutableLiveData<Integer> totalSamples = new MutableLiveData<>();

    /**
     * Reply wrapper of abandonDetail.
     */
    private MutableLiveData<JSONObject> invalidRslt = new MutableLiveData<>();

    /**
     * Reply wrapper of getVToken.
     */
    private MutableLiveData<JSONObject> vTokenDetail = new MutableLiveData<>();

    /**
     * Reply wrapper of verifyVtoken.
     */
    private MutableLiveData<JSONObject> verifyVtokenDetail = new MutableLiveData<>();

    /**
     * Reply wrapper of compareFaceBackup.
     */
    private MutableLiveData<JSONObject> compareFaceRslt = new MutableLiveData<>();

    public MakeSampleViewModel(@NonNull Application application) {
        super(application);
        // Replaces the instance from the field initializer. Because this happens in the
        // constructor, it comes before any getter can hand out the old one.
        imageUrlLiveData = new MutableLiveData<JSONArray>();
    }

    public MutableLiveData<JSONObject> getResponseDetail() {
        return responseDetail;
    }

    public MutableLiveData<JSONArray> getSampleList() {
        return sampleList;
    }

    public MutableLiveData<JSONArray> getImageUrlLiveData() {
        return imageUrlLiveData;
    }

    public MutableLiveData<Integer> getTotalSamples() {
        return totalSamples;
    }

    public MutableLiveData<JSONObject> getInvalidRslt() {
        return invalidRslt;
    }

    public MutableLiveData<JSONObject> getVtokenDetail() {
        return vTokenDetail;
    }

    public MutableLiveData<JSONObject> getVerifyVtokenDetail() {
        return verifyVtokenDetail;
    }

    public  MutableLiveData<JSONObject> getCompareFaceRslt() {
        return compareFaceRslt;
    }

    /**
     * Requests one page of samples. Paging values go as strings inside a nested queryCriteria
     * object next to keyword and projectId; for example, st 20 and maxRecordReturn 10 ask for at
     * most 10 records starting at index 20.
     */
    public void getMakeSampleList(int st, int maxRecordReturn, String kw, String projectId) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, String> criteria = new HashMap<>();
        criteria.put("startIndex", String.valueOf(st));
        criteria.put("maxRecordReturn", String.valueOf(maxRecordReturn));

        map.put("keyword", kw);
        map.put("projectId", projectId);
        map.put("queryCriteria", criteria);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getMakeSampleList(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        // Re-serializes the records with Gson and parses them back, so observers
                        // receive a fastjson JSONArray whatever type the value held.
                        String rslt = new Gson().toJson(result.get("records"));
                        JSONArray datalist = JSONArray.parseArray(rslt);

                        // Going through Double accepts total both as an integer and as decimal
                        // text: "25" and "25.0" both become 25, and any fraction is truncated.
                        totalSamples.postValue((int) Double.parseDouble(result.get("total").toString()));
                        sampleList.postValue(datalist);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Exchanges the session token, account and user id for a JWT; the full reply wrapper goes to
     * responseDetail.
     */
    public void getJWT(String token, String account, String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("account", account);
        map.put("userId", userId);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getMakeSampleJwt(map)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<JSONObject>>() {
                    @Override
                    public void success(NewApiRsltData<JSONObject> datas) {
                        JSONObject object = JSONObject.parseObject(new Gson().toJson(datas));
                        loadState.postValue(LoadState.SUCCESS);
                        responseDetail.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Same endpoint as in AddSampleActivity2ViewModel, but isThumbnail "1" asks for thumbnails.
     * Success leaves loadState unchanged.
     */
    public void fetchImageUrl(String[] fileNames) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isThumbnail", "1");
        map.put("path", fileNames);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getSamplePicUrl(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONArray>() {
                    @Override
                    public void success(JSONArray results) {
                        imageUrlLiveData.postValue(results);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Marks the record with the given id as invalid; the reply wrapper goes to invalidRslt.
     */
    public void abandonDetail(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .invalidDetail(params)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<JSONObject>>() {
                    @Override
                    public void success(NewApiRsltData<JSONObject> datas) {
                        JSONObject object = JSONObject.parseObject(new Gson().toJson(datas));
                        loadState.postValue(LoadState.SUCCESS);
                        invalidRslt.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * The request carries only the device id as environmentParam. The reply wrapper goes to
     * vTokenDetail without a loadState update.
     */
    public void getVToken(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("environmentParam", DeviceUtil.getDeviceId(getApplication()));

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getMakeSampleVToken(params)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<JSONObject>>() {
                    @Override
                    public void success(NewApiRsltData<JSONObject> datas) {
                        JSONObject object = JSONObject.parseObject(new Gson().toJson(datas));
                        vTokenDetail.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Sends the vtoken to be checked together with the device id from the same DeviceUtil call
     * that getVToken uses, and posts the wrapper to verifyVtokenDetail.
     */
    public void verifyVtoken(String token, String vtoken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vtoken", vtoken);
        params.put("environmentParam", DeviceUtil.getDeviceId(getApplication()));

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getMakeSampleVerfiVtoken(params)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<JSONObject>>() {
                    @Override
                    public void success(NewApiRsltData<JSONObject> datas) {
                        JSONObject object = JSONObject.parseObject(new Gson().toJson(datas));
                        Log.d("TAG_VALVIREL", "getMakeSampleVerfiVtoken  --- " + object);
                        verifyVtokenDetail.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Sends the face image string under "faceImage" along with the device id; the comparison
     * wrapper goes to compareFaceRslt.
     */
    public void compareFaceBackup(String forbackCoo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("faceImage", forbackCoo);
        params.put("environmentParam", DeviceUtil.getDeviceId(getApplication()));
        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getMakeSampleCompareFaceBackup(params)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<JSONObject>>() {
                    @Override
                    public void success(NewApiRsltData<JSONObject> datas) {
                        JSONObject object = JSONObject.parseObject(new Gson().toJson(datas));
                        Log.d("TAG_VALVIREL", "comparerFaceeee  --- " + object);
                        compareFaceRslt.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }
}
