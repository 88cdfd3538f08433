/*
 * Sends foundation-pile task requests to the server and hands each parsed JSON reply to the view
 * through LiveData. Every public method builds a HashMap of parameters, serializes it with
 * fastjson and POSTs it as a JSON body, with the Authorization header read from SPUtil under
 * jwt_key. The call is enqueued on a fresh OkHttpClient, so it runs off the main thread. On a
 * reply the shared loadState becomes SUCCESS and the body goes through parseReply, and a non-null
 * result is posted to the LiveData belonging to that method. Network failures show a Toast, and
 * only saveWaveData also posts a result.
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

/**
 * Holds one LiveData per request kind, each written with postValue because OkHttp callbacks arrive
 * on worker threads. A LiveData keeps only its latest value, so two overlapping calls of the same
 * method leave whichever reply arrived last.
 */
public class FoundationPileExamDetailViewModel extends BaseViewModel {
    /**
     * Filled by getUploadPath.
     */
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    /**
     * Filled by savePhoto.
     */
    private MutableLiveData<JSONObject> savePhotoRslt = new MutableLiveData<>();
    /**
     * Filled by getTaskById.
     */
    private MutableLiveData<JSONObject> taskDetail = new MutableLiveData<>();
    /**
     * Filled by delPhoto.
     */
    private MutableLiveData<JSONObject> delRslt = new MutableLiveData<>();

    /**
     * Observed for examAction replies. The field is declared below, which Java allows because
     * field initializers run before the constructor body.
     */
    public MutableLiveData<JSONObject> getExamRslt() {
        return examRslt;
    }

    private MutableLiveData<JSONObject> examRslt = new MutableLiveData<>();
    /**
     * Filled by saveWaveData, both with server replies and with the synthetic resultCode -1 reply
     * on network failure.
     */
    private MutableLiveData<JSONObject> saveRslt = new MutableLiveData<>();


    /**
     * getApplication() in the failure callbacks supplies the Toast context from this Application.
     */
    public FoundationPileExamDetailViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getResponseDetail() {
        return responseDetail;
    }

    public MutableLiveData<JSONObject> getTaskDetail() {
        return taskDetail;
    }

    public MutableLiveData<JSONObject> getDelRslt() {
        return delRslt;
    }

    public MutableLiveData<JSONObject> getSaveRslt() {
        return saveRslt;
    }

    /**
     * Posts the task id to getUploadPathUrl as {"foundationpileTaskId": ids} and sends the parsed
     * reply to responseDetail.
     */
    public void getUploadPath(String ids) {

        HashMap<String, Object> hashMap = new HashMap<>();
        // ids is sent as a JSON string, not a number. fastjson leaves out map entries whose value
        // is null by default, so a null ids yields {}.
        hashMap.put("foundationpileTaskId", ids);
        String idddd = JSON.toJSONString(hashMap);
        Log.d("TAG_VALVIREL", "getUploadPath: idddd " + idddd);

        // OkHttp encodes the string with the charset named in the media type, here UTF-8, so
        // Chinese text in parameters is sent intact.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), idddd);

        // Constants.serverUrl receives the full endpoint and returns the URL actually used. The
        // Authorization value is the stored jwt_key, with "" passed as the fallback.
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://api.inspection.example/api/foundationpileTask/getUploadPathUrl"))
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .post(requestBody)
                .build();

        // A new OkHttpClient per request means no connection pool or dispatcher is shared between
        // calls.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once and the callback runs later on an OkHttp worker thread, so this
        // method never blocks and returns no result itself.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs this callback on a worker thread without a Looper, so the Toast is
                // shown on the main thread.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // SUCCESS is posted for every received reply, including non-2xx HTTP statuses and
                // bodies that parseReply rejects, since nothing checks the response first. The
                // failure path never touches loadState.
                loadState.postValue(LoadState.SUCCESS);

                // string() reads the whole body into memory and can be called only once per
                // response.
                String responseData = response.body().string();

                Log.d("TAG_VALVIREL", "onResponse: xxx " + responseData);

                // No resultCode check is done; an empty or non-JSON body goes to onFailure.
                JSONObject resOBJ = parseReply(this, call, responseData);
                // A null parse result posts nothing, so observers keep their previous value.
                if (resOBJ == null) return;
                responseDetail.postValue(resOBJ);
            }
        });
    }

    /**
     * Sends filepath and location for the task; the reply goes to savePhotoRslt.
     */
    public void savePhoto(String filepath, String ids, String location) {
        // The body carries the task id, file path and location, each sent as the string given.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("foundationpileTaskId", ids);
        hashMap.put("filePath", filepath);
        hashMap.put("location", location);

        String idddd = JSON.toJSONString(hashMap);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), idddd);

        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://api.inspection.example/api/foundationpileTask/addOnSitePhoto"))
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);

                String responseData = response.body().string();

                Log.d("TAG_VALVIREL", "onResponse: save phtto " + responseData);

                JSONObject resOBJ = parseReply(this, call, responseData);
                if (resOBJ == null) return;
                savePhotoRslt.postValue(resOBJ);
            }
        });
    }

    /**
     * Sends waveform data for one task, and the reply goes to saveRslt. fastjson serializes
     * waveformData according to its runtime type, nested inside the body; for example, a List of
     * numbers becomes a JSON array.
     */
    public void saveWaveData(Object waveformData, String id) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("foundationpileTaskId", id);
        hashMap.put("waveformData", waveformData);

        String idddd = JSON.toJSONString(hashMap);
        Log.d("TAG_VALVIREL", "saveWaveData: " + idddd);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), idddd);

        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://api.inspection.example/api/foundationpileTask/addWaveformData"))
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Besides the Toast, a failure also reaches saveRslt, so an observer waiting on
                // this save learns that it ended.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败11 " + e, Toast.LENGTH_SHORT).show());
                // This local map shadows the outer hashMap. The failure reply it builds is
                // {"resultCode": -1, "resultMessage": "network error"}.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("resultCode", -1);
                hashMap.put("resultMessage", "network error");

                // Serializing and reparsing turns the map into a fastjson JSONObject, the same
                // type that is posted for server replies, so an observer checking resultCode sees
                // -1.
                String replyJson = JSON.toJSONString(hashMap);
                JSONObject resOBJ = JSONObject.parseObject(replyJson);

                // postValue is needed because this line runs directly on the OkHttp worker thread,
                // not inside the Handler lambda.
                saveRslt.postValue(resOBJ);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);

                String responseData = response.body().string();

                Log.d("TAG_VALVIREL", "onResponse: save dararar " + responseData);

                JSONObject resOBJ = parseReply(this, call, responseData);
                if (resOBJ == null) return;
                saveRslt.postValue(resOBJ);
            }
        });
    }

    /**
     * Requests one task by id with the body {"id": id}, and the reply goes to taskDetail.
     */
    public void getTaskById(String id) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);

        String idddd = JSON.toJSONString(hashMap);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), idddd);

        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://api.inspection.example/api/foundationpileTask/getFoundationpileTaskById"))
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);

                String responseData = response.body().string();

                Log.d("TAG_VALVIREL", "onResponse: get task " + responseData);

                JSONObject resOBJ = parseReply(this, call, responseData);
                if (resOBJ == null) return;
                taskDetail.postValue(resOBJ);
            }
        });
    }

    /**
     * Sends the photo's id as {"id": id}, the same body shape as getTaskById but to the delete
     * endpoint, and the reply goes to delRslt.
     */
    public void delPhoto(String id) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);

        String idddd = JSON.toJSONString(hashMap);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), idddd);

        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://api.inspection.example/api/foundationpileTask/deleteOnSitePhoto"))
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);

                String responseData = response.body().string();

                Log.d("TAG_VALVIREL", "onResponse: get task " + responseData);

                JSONObject resOBJ = parseReply(this, call, responseData);
                if (resOBJ == null) return;

                delRslt.postValue(resOBJ);
            }
        });
    }

    /**
     * Starts a detection on a task at a location and sends the reply to examRslt.
     */
    public void examAction(String location, int examType, String ids) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // examType is stored as an int, so detectionType goes out as a JSON number while the task
        // id and location go out as strings.
        hashMap.put("detectionType", examType);
        hashMap.put("foundationpileTaskId", ids);
        hashMap.put("location", location);

        String idddd = JSON.toJSONString(hashMap);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), idddd);

        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://api.inspection.example/api/foundationpileTask/detection"))
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败 " + e, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);

                String responseData = response.body().string();

                Log.d("TAG_VALVIREL", "onResponse: get task " + responseData);

                JSONObject resOBJ = parseReply(this, call, responseData);
                if (resOBJ == null) return;

                examRslt.postValue(resOBJ);
            }
        });
    }
}
