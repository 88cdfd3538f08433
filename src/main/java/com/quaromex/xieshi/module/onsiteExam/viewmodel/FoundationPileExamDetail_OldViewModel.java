/*
 * Sends on-site pile inspection requests to the server and publishes each parsed reply through its
 * own LiveData. Each public method builds a JSON body from its arguments, reads the stored jwt as
 * the Authorization header and posts the request asynchronously with OkHttp. The callbacks run on
 * an OkHttp worker thread, so results reach observers through postValue, and connection errors are
 * shown as a Toast on the main thread. The methods share no state except these LiveData fields and
 * the inherited loadState, and the code needs no order between calls, since each call sends only
 * the arguments it is given.
 */
package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.common.Util.SPUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FoundationPileExamDetail_OldViewModel extends BaseViewModel {
    /**
     * Each of these seven fields is written by one request method only: projLocInfo by getProjLoc,
     * verifyPersonnelDetaill by verifyPersonnel, responseDetail by start_stopDetection,
     * uploadPathInfo by getUploadPath, savePhotoRslt by savePhoto, delRslt by delPhoto and
     * taskDetail by getAllpicById. A reply that parseReply rejects leaves the previous value in
     * place, so an observer can still hold data from an earlier call.
     */
    private MutableLiveData<JSONObject> projLocInfo = new MutableLiveData<>();
    private MutableLiveData<JSONObject> verifyPersonnelDetaill = new MutableLiveData<>();
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    private MutableLiveData<JSONObject> uploadPathInfo = new MutableLiveData<>();
    private MutableLiveData<JSONObject> savePhotoRslt = new MutableLiveData<>();
    private MutableLiveData<JSONObject> delRslt = new MutableLiveData<>();
    private MutableLiveData<JSONObject> taskDetail = new MutableLiveData<>();

    public FoundationPileExamDetail_OldViewModel(Application application) {
        super(application);
    }

    /**
     * The getters return the mutable fields themselves, not read-only LiveData, so an observer
     * registered through them receives every postValue made by the matching request method.
     */
    public MutableLiveData<JSONObject> getProjLocInfo() {
        return projLocInfo;
    }

    public MutableLiveData<JSONObject> getVerifyPersonnelDetaill() {
        return verifyPersonnelDetaill;
    }

    public MutableLiveData<JSONObject> getResponseDetail(){
        return responseDetail;
    }

    public MutableLiveData<JSONObject> getUploadPathInfo(){
        return uploadPathInfo;
    }

    public MutableLiveData<JSONObject> getSavePhotoRslt(){
        return savePhotoRslt;
    }

    public MutableLiveData<JSONObject> getDelRslt(){
        return delRslt;
    }

    public MutableLiveData<JSONObject> getTaskDetail(){
        return taskDetail;
    }


    /**
     * Sends only contractSignNumber to the project-location endpoint, and the parsed reply
     * replaces projLocInfo.
     */
    public void getProjLoc(String contractSignNumber){
        HashMap<String, Object> params = new HashMap<>();
        params.put("contractSignNumber",contractSignNumber);
        String paramsJson = JSON.toJSONString(params);
        Log.d("TAG_VALVIREL", ":  "+paramsJson);

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, paramsJson);
        // The token is read from storage on every call rather than once in the constructor, so a
        // token stored after this ViewModel was created is still sent.
        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.example/api/lowStrain/getProjectLocation"))
                .addHeader("Authorization", jwt)
                .post(requestBody)
                .build();
        // A new OkHttpClient is built for every request, so no connection pool, dispatcher or
        // settings are shared between the methods of this class.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once and the caller gets no result directly; the only outputs are the
        // LiveData update, loadState and the failure Toast.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Toast needs a Looper on the calling thread, and OkHttp runs callbacks on its own
                // worker thread, so the Toast is shown on the main thread.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // loadState is set to SUCCESS before the body is read or parsed, so it reports
                // success even when parseReply then rejects the reply; onFailure never changes
                // loadState.
                loadState.postValue(LoadState.SUCCESS);
                // string() reads the whole body into memory and closes it, so it can be called
                // only once per response.
                String responseText = response.body().string();
                Log.d("TAG_VALVIREL", "onResponse: getPotjLoc " +responseText);
                // A body that is empty or not JSON goes to onFailure, so projLocInfo is not updated.
                JSONObject jsonObject = parseReply(this, call, responseText);
                if (jsonObject == null) return;
                projLocInfo.postValue(jsonObject);
            }
        });
    }

    /**
     * Sends the face image together with the worker's identity and task fields to the
     * face-comparison endpoint, and the parsed reply replaces verifyPersonnelDetaill.
     * foundationpileSignNumber must not be null: trim() runs on the caller's thread before the
     * request is built, and it throws NullPointerException there.
     */
    public void verifyPersonnel(String contractSignNumber,String sgzh,String fname,String foundationpileTaskId,String faceImage,String location,String foundationpileSignNumber,String foundationpileItemId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("faceImage",faceImage);

        params.put("sgzh",sgzh);
        params.put("fname",fname);
        params.put("foundationpileTaskId",foundationpileTaskId);
        params.put("contractSignNumber",contractSignNumber);
        params.put("location",location);
        // Only this field is trimmed, so " A12 " is sent as "A12"; the other values go out exactly
        // as passed.
        params.put("foundationpileSignNumber",foundationpileSignNumber.trim());
        params.put("foundationpileItemId",foundationpileItemId);

        String paramsJson = JSON.toJSONString(params);
        Log.d("TAG_VALVIREL", "inhere: personnel "+faceImage);

        //找到接口，并提交请求，返回数据
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, paramsJson);

        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .post(requestBody)

                .url(Constants.serverUrl("https://app-service.example/api/lowStrain/compareFace"))
                .addHeader("Authorization", jwt)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 111 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);
                String responseText = response.body().string();
                Log.d("TAG_VALVIREL", "onResponse: personnel "+responseText);
                JSONObject jsonObject = parseReply(this, call, responseText);
                if (jsonObject == null) return;
                verifyPersonnelDetaill.postValue(jsonObject);

            }
        });
    }

    /**
     * Posts the detection parameters to the detection endpoint, with every value sent as a string,
     * detectCount included. The method does the same for whatever detectionType it is given, and
     * the parsed reply replaces responseDetail.
     */
    public void start_stopDetection(String contractSignNumber, String detectCount,
                          String detectionType,String foundationpileMethodId,
                          String foundationpileTaskId,String location,String foundationpileItemId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("foundationpileTaskId",foundationpileTaskId);
        params.put("foundationpileMethodId",foundationpileMethodId);
        params.put("detectionType",detectionType);
        params.put("detectCount",detectCount);
        params.put("contractSignNumber",contractSignNumber);
        params.put("location",location);
        params.put("foundationpileItemId",foundationpileItemId);
        String paramsJson = JSON.toJSONString(params);
        Log.d("TAG_VALVIREL", " detection "+paramsJson);

        //找到接口，并提交请求，返回数据
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, paramsJson);
        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .post(requestBody)
                .url(Constants.serverUrl("https://app-service.example/api/lowStrain/detection"))
                .addHeader("Authorization", jwt)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 111 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);
                String responseText = response.body().string();
                Log.d("TAG_VALVIREL", "onResponse: personnel "+responseText);
                JSONObject jsonObject = parseReply(this, call, responseText);
                if (jsonObject == null) return;
                responseDetail.postValue(jsonObject);
            }
        });
    }

    /**
     * Asks the server for an upload path for one task, and the parsed reply replaces
     * uploadPathInfo.
     */
    public void getUploadPath(String foundationpileTaskId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("foundationpileTaskId",foundationpileTaskId);
        String paramsJson = JSON.toJSONString(params);
        Log.d("TAG_VALVIREL", "getUploadPath: idddd "+paramsJson);

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, paramsJson);
        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.example/api/lowStrain/getUploadPathUrl"))
                .addHeader("Authorization", jwt)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);
                String responseText = response.body().string();
                Log.d("TAG_VALVIREL", "onResponse: xxx "+responseText);
                JSONObject jsonObject = parseReply(this, call, responseText);
                if (jsonObject == null) return;
                uploadPathInfo.postValue(jsonObject);
            }
        });
    }



    /**
     * Records a photo that is already stored at filePath against a task. The method does not read
     * uploadPathInfo; the caller must supply filePath. sign is sent under the key
     * foundationpileSignNumber and itemId under foundationpileItemId, so the order of the
     * arguments matters.
     */
    public void savePhoto(String filePath, String foundationpileTaskId, String location,String sign,String itemId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("foundationpileTaskId",foundationpileTaskId);
        params.put("filePath",filePath);
        params.put("location",location);
        params.put("foundationpileSignNumber",sign);
        params.put("foundationpileItemId",itemId);
        String paramsJson = JSON.toJSONString(params);

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, paramsJson);
        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.example/api/lowStrain/addOnSitePhoto"))
                .addHeader("Authorization", jwt)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);
                String responseText = response.body().string();
                Log.d("TAG_VALVIREL", "onResponse: save phtto "+responseText);
                JSONObject jsonObject = parseReply(this, call, responseText);
                if (jsonObject == null) return;
                savePhotoRslt.postValue(jsonObject);
            }
        });
    }


    /**
     * Deletes one photo by its id within a task, and the reply goes to delRslt only. taskDetail is
     * not refreshed here, so a caller that needs the new photo list must call getAllpicById again.
     */
    public void delPhoto(String id, String foundationpileTaskId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id",id);
        params.put("foundationpileTaskId",foundationpileTaskId);
        String paramsJson = JSON.toJSONString(params);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, paramsJson);
        Log.d("TAG_VALVIREL", "getUploadPath: idddd "+paramsJson);
        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.example/api/lowStrain/deleteOnSitePhoto"))
                .addHeader("Authorization", jwt)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);
                String responseText = response.body().string();
                Log.d("TAG_VALVIREL", "onResponse: del task "+responseText);
                JSONObject jsonObject = parseReply(this, call, responseText);
                if (jsonObject == null) return;
                delRslt.postValue(jsonObject);
            }
        });

    }


    /**
     * Fetches every photo for a task by sending foundationpileTaskId. The whole parsed reply
     * replaces taskDetail, so any earlier list is overwritten and not merged.
     */
    public void getAllpicById(String foundationpileTaskId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("foundationpileTaskId",foundationpileTaskId);
        String paramsJson = JSON.toJSONString(params);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, paramsJson);
        Log.d("TAG_VALVIREL", "getUploadPath: idddd "+paramsJson);
        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.example/api/lowStrain/getAllPicsByPlanId"))
                .addHeader("Authorization", jwt)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);
                String responseText = response.body().string();
                Log.d("TAG_VALVIREL", "onResponse: get task "+responseText);
                JSONObject jsonObject = parseReply(this, call, responseText);
                if (jsonObject == null) return;
                taskDetail.postValue(jsonObject);
            }
        });
    }
}
