/*
 * Reads and updates a project's location through two direct OkHttp POSTs. Each POST sends a small
 * JSON object keyed by projectId, plus an Authorization header taken from the value SPUtil stores
 * under "jwt_key". Replies arrive on an OkHttp worker thread, so results reach observers through
 * postValue. The parsed lookup reply goes to siteLoc and the update reply to updateRslt, and both
 * mark the inherited loadState as SUCCESS. Network failures only show a toast and leave both
 * LiveData and loadState untouched.
 */
package com.quaromex.xieshi.module.construction.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class MapSelectionViewModel extends BaseViewModel {
    /**
     * Holds the parsed reply of getCordinates, and stays empty until the first reply arrives.
     */
    private MutableLiveData<JSONObject> siteLoc = new MutableLiveData<>();
    private MutableLiveData<JSONObject> updateRslt = new MutableLiveData<>();
    public MapSelectionViewModel(@NonNull Application application ) {
        super(application);
    }

    public MutableLiveData<JSONObject> getSiteLoc(){
        return siteLoc;
    }
    public MutableLiveData<JSONObject> getUpdateRslt(){
        return updateRslt;
    }


    /**
     * Builds {"projectId": projectId} with fastjson, so "P1" gives {"projectId":"P1"}, and returns
     * at once; the reply is handled later on an OkHttp thread.
     */
    public void getCordinates(String projectId){

        HashMap<String, String> map = new HashMap<>();
        map.put("projectId", projectId);
        String jsonData = JSON.toJSONString(map);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonData);
        Request request = new Request.Builder().url(Constants.serverUrl("https://app-service.example/api/projectSamplingLocate/getProjectLocation"))
                .post(body)
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .build();
        // A fresh OkHttpClient is built for each call, so this request shares no connection pool
        // or settings with any other request.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Toast needs a Looper on the calling thread, and the OkHttp worker thread has
                // none, so the Toast is shown on the main thread.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for every HTTP status, error codes included, so SUCCESS
                // here means only that a reply arrived. It is posted before the body is read, so
                // if reading or parsing throws, loadState already shows SUCCESS while siteLoc
                // keeps its old value.
                loadState.postValue(LoadState.SUCCESS);
                String data = response.body().string();
                siteLoc.postValue(JSONObject.parseObject(data));
            }
        });
    }

    /**
     * Sends projectId and coordinates as string fields of one JSON object. The coordinates text
     * goes out unchanged, in whatever form the caller built it.
     */
    public void updateNewLocation(String projectId,String coordinates){
        HashMap<String, String> map = new HashMap<>();
        map.put("projectId", projectId);
        map.put("coordinates", coordinates);
        String jsonData = JSON.toJSONString(map);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonData);
        Request request = new Request.Builder().url(Constants.serverUrl("https://app-service.example/api/projectSamplingLocate/updateProjectLocation"))
                .post(body)
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadState.postValue(LoadState.SUCCESS);
                String data = response.body().string();
                // Logs the raw reply under the tag TAG_APP before parsing, so the server text is
                // visible even if parsing then fails.
                Log.d("TAG_APP", "onResponse: " + data);
                updateRslt.postValue(JSONObject.parseObject(data));
            }
        });
    }


}
