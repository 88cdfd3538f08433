package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;

/**
 * One entrustment of an outdoor facility: its detail with the grade of each evaluation item
 * (detectionRslt, the reply's data) and the save of its dates, size, area, height and comment
 * (saveRslt, the whole reply).
 */
public class SignboardEntrustDetailViewModel extends SignboardViewModel {
    private MutableLiveData<JSONObject> detectionRslt = new MutableLiveData<>();
    private MutableLiveData<JSONObject> saveRslt = new MutableLiveData<>();

    public SignboardEntrustDetailViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getDetectionRslt() {
        return detectionRslt;
    }

    public MutableLiveData<JSONObject> getSaveRslt() {
        return saveRslt;
    }

    public void getDetial(String id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        fetch("outdoorFacility/getDetail", params, JSONObject.class, detectionRslt);
    }

    /** The dates are "yyyy-MM-dd 00:00:00" or empty; comment is the comprehensive grade's description. */
    public void saveAll(String start, String end, String size, String area, String height, String comment, String id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("detectionStartTime", start);
        params.put("detectionEndTime", end);
        params.put("facilitySize", size);
        params.put("area", area);
        params.put("height", height);
        params.put("detectionResult", comment);
        post("outdoorFacility/saveDetail", params, saveRslt);
    }
}
