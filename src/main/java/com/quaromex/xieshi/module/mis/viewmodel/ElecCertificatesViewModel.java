/*
 * Loads a person's electronic certificates and, for one certificate, its continuing-education
 * items, publishing each through LiveData for a view to observe. Both calls post JSON bodies
 * through MisApiService. Replies arrive as untyped objects, so they are round-tripped through
 * fastjson text to get a JSONObject or a JSONArray. Only the continuing-education call drives the
 * inherited loadState; the certificate-list call reports failures to the log alone.
 */
package com.quaromex.xieshi.module.mis.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.meet.bean.ContinueEdBean;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.common.Util.SPUtil;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElecCertificatesViewModel extends BaseViewModel {

    /**
     * Holds the fastjson JSONObject from the last successful certificate query; it is typed as
     * Object, so observers must cast it.
     */
    private MutableLiveData<Object> infoList = new MutableLiveData<>();
    private MutableLiveData<List<ContinueEdBean>> continueList = new MutableLiveData<>();

    public ElecCertificatesViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Object> getInfoList() {
        return infoList;
    }

    public MutableLiveData<List<ContinueEdBean>> getContinueList() {
        return continueList;
    }

    /**
     * The ID card number goes under the key "key" with the token passed in, whereas
     * getContinueItem reads its token from stored preferences.
     */
    public void getList(String token, String idCard) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("key", idCard);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .getCertificateList(new Gson().toJson(params))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void success(Object o) {
                        // Serialising and parsing again turns whatever map or object the converter
                        // produced into a fastjson JSONObject.
                        String jsonStr = JSON.toJSONString(o);
                        JSONObject object = JSONObject.parseObject(jsonStr);
                        infoList.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable throwable) {
                        Log.d("TAG_APP", "elecCertificates failure: 11111 " + throwable);
                    }
                });
    }


    /**
     * Flags LOADING first, and the callbacks later post SUCCESS or FAILURE. The token comes from
     * stored preferences under "Token", or is empty when none is stored.
     */
    public void getContinueItem(String certificateId, String certificateName, String expireDate, String createDate) {
        loadState.postValue(LoadState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        String token = SPUtil.getSPLSUtil("Token", "");
        params.put("token", token);
        params.put("s1", certificateId);
        params.put("s2", certificateName);
        // The slot order differs from the argument order: s3 carries createDate and s4 carries
        // expireDate.
        params.put("s3", createDate);
        params.put("s4", expireDate);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .getContinueList(new Gson().toJson(params))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void success(Object o) {
                        String jsonStr = JSON.toJSONString(o);
                        JSONArray array = JSONArray.parseArray(jsonStr);
                        List<ContinueEdBean> list = new ArrayList<>();
                        ContinueEdBean bean = null;
                        // Each element must hold non-null ItemName, type, SignDatePM and
                        // isEffective values, since toString is called on every one; an empty
                        // array posts an empty list.
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = JSONObject.parseObject(array.get(i).toString());
                            bean = new ContinueEdBean(object.get("ItemName").toString(),
                                    object.get("type").toString(), object.get("SignDatePM").toString(), object.get("isEffective").toString());
                            list.add(bean);
                        }
                        loadState.postValue(LoadState.SUCCESS);
                        continueList.postValue(list);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable throwable) {
                        Log.d("TAG_APP", "continueList failure: " + throwable);
                        // The failure text is attached to the shared FAILURE constant before it is
                        // posted.
                        loadState.postValue(LoadState.FAILURE.setMessage(throwable.message));
                    }
                });
    }
}
