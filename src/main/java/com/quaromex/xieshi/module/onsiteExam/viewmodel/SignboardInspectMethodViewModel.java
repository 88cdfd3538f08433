/*
 * Fetches every inspection method into methodList and the methods set for one entrustment detail
 * into checkedMthdList, and posts the new set whose whole reply goes to saveRslt. The checked rows
 * hold only id, so they are matched against the full list by id. Requests run one at a time, so
 * replies arrive in call order.
 */
package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The inspection methods: all of them ([{id, name}]), those set for an entrustment's detail
 * ([{id}]) and their update (saveRslt, the whole reply).
 */
public class SignboardInspectMethodViewModel extends SignboardViewModel {
    private MutableLiveData<JSONArray> methodList = new MutableLiveData<>();
    /**
     * Like methodList, set only on resultCode 200; otherwise it keeps its old value.
     */
    private MutableLiveData<JSONArray> checkedMthdList = new MutableLiveData<>();
    private MutableLiveData<JSONObject> saveRslt = new MutableLiveData<>();

    public SignboardInspectMethodViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<JSONArray> getMethodList() {
        return methodList;
    }

    public MutableLiveData<JSONArray> getCheckedMthdList() {
        return checkedMthdList;
    }

    public MutableLiveData<JSONObject> getSaveRslt() {
        return saveRslt;
    }

    public void getAllMthd() {
        fetch("outdoorFacility/getAllMethods", new JSONObject(), JSONArray.class, methodList);
    }

    public void getCheckedMethod(String entrustmentDetailId) {
        JSONObject params = new JSONObject();
        params.put("entrustmentDetailId", entrustmentDetailId);
        fetch("outdoorFacility/getCheckedMethods", params, JSONArray.class, checkedMthdList);
    }

    /** Sets the detail's methods to these ids. */
    public void updateMethod(String entrustmentDetailId, List<Integer> methodIds) {
        JSONObject params = new JSONObject();
        params.put("entrustmentDetailId", entrustmentDetailId);
        // The ids are posted as a JSON array of numbers, e.g. [3, 5]; an empty list posts [].
        params.put("methodIds", methodIds);
        post("outdoorFacility/updateMethods", params, saveRslt);
    }
}
