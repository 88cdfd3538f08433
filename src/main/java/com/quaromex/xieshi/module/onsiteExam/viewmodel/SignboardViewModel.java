package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.common.Util.SPUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The outdoor-facility inspection's (户外设施检测) ViewModels: each request posts JSON to the REST
 * service with the session's jwt (LS "jwt_key"). A screen's requests go one after another, so
 * their replies arrive in the order they were asked for.
 */
public class SignboardViewModel extends BaseViewModel {
    private final ExecutorService requests = Executors.newSingleThreadExecutor();

    public SignboardViewModel(Application application) {
        super(application);
    }

    /** Posts the params and hands the whole reply (resultCode, resultMessage, data) to the LiveData. */
    protected void post(String path, Object params, MutableLiveData<JSONObject> reply) {
        send(path, params, reply::postValue);
    }

    /**
     * Posts the params and hands the reply's data to the LiveData when resultCode is 200; any other
     * reply shows its resultMessage.
     */
    protected <T> void fetch(String path, Object params, Class<T> type, MutableLiveData<T> data) {
        send(path, params, response -> {
            if (Integer.valueOf(200).equals(response.get("resultCode"))) {
                data.postValue(response.getObject("data", type));
            } else {
                loadState.postValue(LoadState.FAILURE.setMessage(response.getString("resultMessage")));
            }
        });
    }

    /** Posts the params and hands the parsed reply to the consumer (on the request thread). */
    protected void send(String path, Object params, Consumer<JSONObject> reply) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JSON.toJSONString(params));
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.example/api/" + path))
                .addHeader("Authorization", SPUtil.getSPLSUtil("jwt_key", ""))
                .post(body)
                .build();
        requests.execute(() -> {
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                JSONObject json = JSONObject.parseObject(response.body().string());
                if (json == null) {
                    throw new IOException("empty reply");
                }
                loadState.postValue(LoadState.SUCCESS);
                reply.accept(json);
            } catch (IOException | JSONException e) {
                loadState.postValue(LoadState.FAILURE.setMessage("连接失败 " + e));
            }
        });
    }

    @Override
    protected void onCleared() {
        requests.shutdown();
    }
}
