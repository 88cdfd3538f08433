package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectPhotoBean;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The problem photos of one inspection item of an entrustment's detail: the saved ones
 * ([{id, url, path, description, suggestion, entrustmentDetailId, testItemsId}]), where to
 * upload a new one, and its save and delete (each reply whole).
 */
public class SignboardPhotoViewModel extends SignboardViewModel {
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    private MutableLiveData<JSONArray> savedPhotoList = new MutableLiveData<>();
    private MutableLiveData<JSONObject> saveRslt = new MutableLiveData<>();
    private MutableLiveData<JSONObject> delRslt = new MutableLiveData<>();

    public SignboardPhotoViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getResponseDetail() {
        return responseDetail;
    }

    public MutableLiveData<JSONArray> getSavedPhotoList() {
        return savedPhotoList;
    }

    public MutableLiveData<JSONObject> getSaveRslt() {
        return saveRslt;
    }

    public MutableLiveData<JSONObject> getDelRslt() {
        return delRslt;
    }

    public void getSavedPhoto(String entrustmentDetailId, String testItemsId) {
        fetch("outdoorFacility/getSavedPhotos", item(entrustmentDetailId, testItemsId), JSONArray.class, savedPhotoList);
    }

    /**
     * Copies the photo into the app's cache and asks where to upload it. The reply's data holds
     * the upload keys, bucket and object name (fileName), and path, the local copy to send.
     */
    public void getUploadPath(String entrustmentDetailId, String testItemsId, Uri photo) {
        File copy = new File(getApplication().getCacheDir(), "signboard_" + photo.getLastPathSegment());
        try (InputStream in = getApplication().getContentResolver().openInputStream(photo)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            loadState.setValue(LoadState.FAILURE.setMessage("照片读取失败 " + e));
            return;
        }
        JSONObject params = item(entrustmentDetailId, testItemsId);
        params.put("fileName", copy.getName());
        send("outdoorFacility/getPhotoUploadPath", params, reply -> {
            if (reply.getJSONObject("data") != null) {
                reply.getJSONObject("data").put("path", copy.getPath());
            }
            responseDetail.postValue(reply);
        });
    }

    /** Saves a photo's object name, description and suggestion; a new photo has the id -1. */
    public void savePicBean(InspectPhotoBean bean) {
        JSONObject params = item(String.valueOf(bean.getEntrustmentDetailId()), String.valueOf(bean.getTestItemsId()));
        params.put("id", bean.getId());
        params.put("path", bean.getPhotoPath());
        params.put("description", bean.getPhotoDescription());
        params.put("suggestion", bean.getPhotoSuggestion());
        post("outdoorFacility/savePhoto", params, saveRslt);
    }

    public void delPhoto(String id) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        post("outdoorFacility/deletePhoto", params, delRslt);
    }

    private static JSONObject item(String entrustmentDetailId, String testItemsId) {
        JSONObject params = new JSONObject();
        params.put("entrustmentDetailId", entrustmentDetailId);
        params.put("testItemsId", testItemsId);
        return params;
    }
}
