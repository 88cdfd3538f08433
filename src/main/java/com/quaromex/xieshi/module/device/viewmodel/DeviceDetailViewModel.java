/*
 * Loads the details of one borrow record and sends a borrow confirmation to the web service,
 * exposing each reply as a JSONObject in its own LiveData. getDeviceDetail fills borrowDetail and
 * confirmRequest fills confirmRslt; callers observe the getters and start the requests with a
 * record's index id. Both requests add a member code taken from the stored member info as a query
 * parameter, send an asynchronous GET with OkHttp, and pull the JSON text out of the string
 * element of the XML reply. A failed connection shows a toast and posts nothing, so observers
 * receive no new value.
 */
package com.quaromex.xieshi.module.device.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.common.Util.SPUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DeviceDetailViewModel extends BaseViewModel {

    /**
     * Receives the parsed detail reply; postValue is used because OkHttp callbacks run off the
     * main thread.
     */
    private MutableLiveData<JSONObject> borrowDetail = new MutableLiveData<JSONObject>();
    private MutableLiveData<JSONObject> confirmRslt = new MutableLiveData<JSONObject>();

    public DeviceDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getBorrowDetail() {
        return borrowDetail;
    }
    public MutableLiveData<JSONObject> getConfirmRslt() {
        return confirmRslt;
    }

    public void getDeviceDetail(String indexId){
        Map<String, String> params = new HashMap<>();
        params.put("IndexId", indexId);
        String memberInfo = SPUtil.getSPConfig("MemberInfoStr","");
        // Takes up to the first four characters of the stored member info: ABCDEF gives ABCD, and
        // a shorter string is used whole.
        params.put("membercode", memberInfo.substring(0, Math.min(4, memberInfo.length())));
        HttpUrl httpUrl = HttpUrl.parse(Constants.serverUrl("http://ws.example/app.ws/ServiceUST.asmx/Get_BorrowDetail"));
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        // Query parameters are added in HashMap iteration order, not in the order they were put.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String url = httpBuilder.build().toString();
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The toast is posted to the main looper because this callback runs on an OkHttp
                // background thread.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败", Toast.LENGTH_SHORT).show());
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseData = response.body().string();
                Document document = Jsoup.parse(responseData);
                // The reply is XML whose string elements carry the JSON text; text() joins the
                // text of all matching elements.
                String jsonStr = document.select("string").text();
                JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                borrowDetail.postValue(jsonObject);
                Log.d("TAG_DEVICE", "response: " + jsonObject );
            }
        });


    }

    /**
     * Sends the stored user_id as UserId, together with the record's index id and the member code,
     * so the confirmation is recorded under that user id.
     */
    public void confirmRequest(String indexId){
        String memberInfo = SPUtil.getSPConfig("MemberInfoStr", "");
        String memberCode = memberInfo.substring(0, Math.min(4, memberInfo.length()));
        String userId = SPUtil.getSPConfig("user_id", "");
        HashMap<String,String> params = new HashMap<>();
        params.put("IndexId",indexId);
        params.put("UserId",userId);
        params.put("membercode",memberCode);
        Log.d("TAG_DEVICE", "response: " + params );
        HttpUrl httpUrl = HttpUrl.parse(Constants.serverUrl("http://ws.example/app.ws/ServiceUST.asmx/ConfirmBorrowEquipment"));
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String url = httpBuilder.build().toString();
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败", Toast.LENGTH_SHORT).show());
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseData = response.body().string();
                Document document = Jsoup.parse(responseData);
                String jsonStr = document.select("string").text();
                JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                // OkHttp calls onResponse for a reply with any HTTP status, so observers of
                // getConfirmRslt get whatever JSON the string element held.
                confirmRslt.postValue(jsonObject);
                Log.d("TAG_DEVICE", "response: " + jsonObject );
            }
        });
    }
}
