/*
 * Fetches all equipment of the user's unit into eqpList and the equipment bound to one entrustment
 * detail into bindedEqpList, and posts a new binding whose whole reply goes to saveRslt. Requests
 * run one at a time on SignboardViewModel's single-thread executor, so calling getAllEqp before
 * getBindedEqp delivers the full list first. The bound rows carry only equipmentCode, so they are
 * matched against the full list by that code.
 */
package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectEquipmentBean;

import java.util.List;

/**
 * The inspection equipment: all of the user's unit ([{equipmentCode, equipmentName, model,
 * unitKey, defaultCheck}]), that bound to an entrustment's detail ([{equipmentCode}]) and the
 * binding (saveRslt, the whole reply).
 */
public class SignboardEqpListViewModel extends SignboardViewModel {
    /**
     * Set only when the reply's resultCode is 200; any other reply leaves the old value and shows
     * its resultMessage through loadState.
     */
    private MutableLiveData<JSONArray> eqpList = new MutableLiveData<>();
    private MutableLiveData<JSONArray> bindedEqpList = new MutableLiveData<>();
    private MutableLiveData<JSONObject> saveRslt = new MutableLiveData<>();

    public SignboardEqpListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<JSONArray> getEqpList() {
        return eqpList;
    }

    public MutableLiveData<JSONArray> getBindedEqpList() {
        return bindedEqpList;
    }

    public MutableLiveData<JSONObject> getSaveRslt() {
        return saveRslt;
    }

    public void getAllEqp() {
        // No filter is passed: the body is an empty JSON object.
        fetch("outdoorFacility/getAllEquipment", new JSONObject(), JSONArray.class, eqpList);
    }

    public void getBindedEqp(String entrustmentDetailId) {
        JSONObject params = new JSONObject();
        params.put("entrustmentDetailId", entrustmentDetailId);
        fetch("outdoorFacility/getBoundEquipment", params, JSONArray.class, bindedEqpList);
    }

    /** Binds exactly these pieces of equipment to the detail. */
    public void bindEquipment(String entrustmentDetailId, List<InspectEquipmentBean> equipment) {
        // Each bean becomes {equipmentCode, equipmentName, model, unitKey}; the defaultCheck flag
        // that the full list carries is not sent. An empty list is still posted, as equipments:
        // [].
        JSONArray list = new JSONArray();
        for (InspectEquipmentBean bean : equipment) {
            JSONObject item = new JSONObject();
            item.put("equipmentCode", bean.getEquipmentCode());
            item.put("equipmentName", bean.getEquipmentName());
            item.put("model", bean.getModel());
            item.put("unitKey", bean.getUnitKey());
            list.add(item);
        }
        JSONObject params = new JSONObject();
        params.put("entrustmentDetailId", entrustmentDetailId);
        params.put("equipments", list);
        // post, not fetch, so observers of saveRslt get resultCode and resultMessage and must
        // check the code themselves.
        post("outdoorFacility/bindEquipment", params, saveRslt);
    }
}
