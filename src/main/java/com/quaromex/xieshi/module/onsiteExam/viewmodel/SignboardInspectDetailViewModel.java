package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The inspection details of one evaluation item of an entrustment's detail: its sub-items' rows
 * ([{entrustmentDetailId, testItemsId, detectionDetails}]), the default result texts of every
 * sub-item ([{id, root, parentId, name, defaultA, defaultB, defaultC, default0}]) and the save of
 * the graded rows; for the structure review (结构复核) also its calculation picture.
 */
public class SignboardInspectDetailViewModel extends SignboardViewModel {
    private MutableLiveData<JSONArray> detailList = new MutableLiveData<>();
    private MutableLiveData<JSONArray> defaultMsgList = new MutableLiveData<>();
    private MutableLiveData<JSONObject> saveRslt = new MutableLiveData<>();
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    private MutableLiveData<JSONObject> computePicRslt = new MutableLiveData<>();
    private MutableLiveData<JSONObject> savedPic = new MutableLiveData<>();
    private MutableLiveData<JSONObject> delRslt = new MutableLiveData<>();

    public SignboardInspectDetailViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<JSONArray> getDetailList() {
        return detailList;
    }

    public MutableLiveData<JSONArray> getDefaultMsgList() {
        return defaultMsgList;
    }

    public MutableLiveData<JSONObject> getSaveRslt() {
        return saveRslt;
    }

    public MutableLiveData<JSONObject> getResponseDetail() {
        return responseDetail;
    }

    public MutableLiveData<JSONObject> getComputePicRslt() {
        return computePicRslt;
    }

    public MutableLiveData<JSONObject> getSavedPic() {
        return savedPic;
    }

    public MutableLiveData<JSONObject> getDelRslt() {
        return delRslt;
    }

    /**
     * The rows of the item's sub-items. The screens ask for the default texts (getMessage) right
     * after this and read them as the rows arrive, so this request goes out once the main thread
     * has finished its turn, after theirs.
     */
    public void getInspectDetail(String entrustmentDetailId, String rootedId) {
        JSONObject params = new JSONObject();
        params.put("entrustmentDetailId", entrustmentDetailId);
        params.put("rootedId", rootedId);
        new Handler(Looper.getMainLooper()).post(() -> fetch("outdoorFacility/getInspectDetail", params, JSONArray.class, detailList));
    }

    public void getMessage() {
        fetch("outdoorFacility/getDefaultMessages", new JSONObject(), JSONArray.class, defaultMsgList);
    }

    /** Each row: entrustmentDetailId, testItemsId, detectionResult and level (1 to 3 for A to C, 0 other). */
    public void saveDetecRslt(List<JSONObject> rows) {
        JSONObject params = new JSONObject();
        params.put("details", rows);
        post("outdoorFacility/saveInspectDetail", params, saveRslt);
    }

    /** Where to upload the calculation picture: keys, bucket and path (the object name). */
    public void getUploadPath(String entrustmentDetailId) {
        post("outdoorFacility/getComputePicUploadPath", detail(entrustmentDetailId), responseDetail);
    }

    public void saveComputePic(String entrustmentDetailId, String path) {
        JSONObject params = detail(entrustmentDetailId);
        params.put("path", path);
        post("outdoorFacility/saveComputePic", params, computePicRslt);
    }

    /** The saved calculation picture, data {id, url}, or no data. */
    public void getSavedComputePic(String entrustmentDetailId) {
        post("outdoorFacility/getComputePic", detail(entrustmentDetailId), savedPic);
    }

    public void delPhoto(int id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        post("outdoorFacility/deleteComputePic", params, delRslt);
    }

    private static JSONObject detail(String entrustmentDetailId) {
        JSONObject params = new JSONObject();
        params.put("entrustmentDetailId", entrustmentDetailId);
        return params;
    }
}
