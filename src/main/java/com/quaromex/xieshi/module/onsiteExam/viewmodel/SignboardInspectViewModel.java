package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;

/**
 * The outdoor-facility entrustments, a page at a time. The whole reply goes to listDetail; its
 * data holds records and total.
 */
public class SignboardInspectViewModel extends SignboardViewModel {
    private MutableLiveData<JSONObject> listDetail = new MutableLiveData<>();

    public SignboardInspectViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getListDetail() {
        return listDetail;
    }

    /**
     * The filters as the screen gives them: -1 in inspec (entrustment type), facility (facility
     * type), status or self (1 own, 0 all) and an empty keyword, entrustNo or date (yyyy-MM-dd
     * 00:00:00) mean none. startIdx is the offset, mxRtn the page size.
     */
    public void getList(int inspec, int facility, int status, String keyword, String entrustNo, String date, int self,
                        int startIdx, int mxRtn) {
        JSONObject criteria = new JSONObject();
        criteria.put("startIndex", startIdx);
        criteria.put("maxRecordReturn", mxRtn);
        JSONObject params = new JSONObject();
        params.put("entrustmentType", inspec);
        params.put("facilityType", facility);
        params.put("status", status);
        params.put("keyword", keyword);
        params.put("entrustmentNo", entrustNo);
        params.put("entrustmentDate", date);
        params.put("isSelf", self);
        params.put("queryCriteria", criteria);
        post("outdoorFacility/listByCondition", params, listDetail);
    }
}
