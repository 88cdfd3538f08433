/*
 * Sends three JSON POST requests with OkHttp: one fetches a JWT, one lists sampling records and
 * one resolves image access URLs. Each result is published through its own LiveData. Every call
 * builds a fresh client and enqueues asynchronously, so results arrive on an OkHttp worker thread
 * and are handed over with postValue. On a network failure the matching LiveData receives null.
 * The sample-list response is checked, split into records and a total, and turned into
 * SampleListDetail objects by parseData, which also gives each one a random height.
 */
package com.quaromex.xieshi.set;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.bean.SampleListDetail;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.common.Util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TestActivity2ViewModel extends BaseViewModel {
    /**
     * Observers of these getters receive null when a request fails, so they must check for null
     * before using the value.
     */
    public MutableLiveData<JSONObject> getResponseDetail() {
        return responseDetail;
    }
    public MutableLiveData<java.util.List<SampleListDetail>> getSampleListDetail() {
        return sampleList;
    }

    public MutableLiveData<JSONObject> getImageUrlLiveData() {
        return imageUrlLiveData;
    }

    public MutableLiveData<Integer> getTotalSamples() {
        return totalSamples;
    }

    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    private MutableLiveData<List<SampleListDetail>> sampleList = new MutableLiveData<>();

    private MutableLiveData<JSONObject> imageUrlLiveData = new MutableLiveData<>();

    /**
     * Set only by a successful sample-list call, from data.total.
     */
    private MutableLiveData<Integer> totalSamples=new MutableLiveData<>();

    public TestActivity2ViewModel(Application application) {
        super(application);
    }

    //拿取jwt的方法
    public void getJWT(String id, String account, String token) {
        //请求服务器的接口
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("userId", id);
        bodyMap.put("account", account);
        bodyMap.put("token", token);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");

        // Serialises the three strings into one JSON object, for example
        // {"userId":"7","account":"a","token":"t"}; the key order may differ.
        String json = JSON.toJSONString(bodyMap);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        Request request = new Request.Builder()
                .post(requestBody)
                .url(Constants.serverUrl("https://app-service.company.example/api/onSite/getJwt"))
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG_APP", "onFailure get JWT", e);
                responseDetail.postValue(null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String resp = response.body().string();
                Log.d("TAG_APP", "onResponse get JWT: " + resp);
                JSONObject jsonObject = JSONObject.parseObject(resp);
                responseDetail.postValue(jsonObject);
            }
        });
    }
    public void getSampleList(int startIndex,int maxRecordReturn,String keyword,String authorization){
//        keyword 关键字  queryCriteria 起始索引startIndex  maxRecordReturn 返回记录数量
        HashMap<String,String > queryCriteria=new HashMap<>();

        HashMap<String,Object > bodyMap=new HashMap<>();
        // The paging numbers are sent as strings, so startIndex 0 and maxRecordReturn 20 become
        // "0" and "20" inside queryCriteria.
        queryCriteria.put("startIndex",String.valueOf(startIndex));
        queryCriteria.put("maxRecordReturn",String.valueOf(maxRecordReturn));

        bodyMap.put("keyword",keyword);
        bodyMap.put("queryCriteria",queryCriteria);
        String json = JSON.toJSONString(bodyMap);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");

        RequestBody requestBody = RequestBody.create(mediaType, json);
        Request request = new Request.Builder()
                .addHeader("Authorization",authorization)
                .post(requestBody)
                .url(Constants.serverUrl("https://app-service.company.example/api/projectSamplingLocate/listByCondition"))
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG_APP", "onFailure sample list", e);
                sampleList.postValue(null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String resp = response.body().string();
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(resp);
                // A null parse result, a non-2xx status, or a missing data or data.records takes
                // the failure branch. That branch posts null to sampleList, while totalSamples
                // keeps its previous value.
                com.alibaba.fastjson.JSONObject dataObject = jsonObject == null ? null : jsonObject.getJSONObject("data");
                if (!response.isSuccessful() || dataObject == null || dataObject.get("records") == null) {
                    Log.e("TAG_APP", "sample list failed: " + response.code() + " " + resp);
                    sampleList.postValue(null);
                    return;
                }
                // Expects data.records and data.total.
                String data = jsonObject.getJSONObject("data").get("records").toString();
                List<SampleListDetail> samples = parseData(data);
                Log.d("TAG_APP", "sample list : " + JSON.toJSONString(samples));
                // The total is posted before the list, so its value is updated first on the main
                // thread.
                int totalSample= (int) jsonObject.getJSONObject("data").get("total");
                totalSamples.postValue(totalSample);
                sampleList.postValue(samples);


            }
        });
    }
    //获取到录制图片的url
    public void fetchImageUrl(String[] path,String JWT){
        HashMap<String,Object> bodyMap=new HashMap<>();
        // isThumbnail is sent as the string "1" and path as a JSON array, for example
        // ["a.jpg","b.jpg"].
        bodyMap.put("isThumbnail","1");
        bodyMap.put("path",path);
        String json = JSON.toJSONString(bodyMap);
        // This local variable named JSON holds the media type and hides the fastjson JSON class
        // for the rest of the method, which is why the body was serialised on the line above.
        MediaType JSON = MediaType.parse("application/json");

        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.company.example/api/projectSamplingSamplepic/getAccessUrl"))
                .addHeader("Authorization",JWT)
                .post(requestBody)
                .build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG_APP", "onFailure fetch image", e);
                imageUrlLiveData.postValue(null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException{
                // As with the JWT call, the body is posted whatever the HTTP status.
                String resp = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(resp);
                Log.d("TAG_APP", "onResponse: fetch image "+resp);
                imageUrlLiveData.postValue(jsonObject);
            }
        });
    }
    private List<SampleListDetail> parseData(String jsonData) {
        List<SampleListDetail> sampleLocationList = new ArrayList<>();
        try {
            // Each element is turned back into text and parsed again as an object, and fields
            // missing from an element come through as null.
            com.alibaba.fastjson.JSONArray jsonArray =  JSONArray.parseArray(jsonData);

            for (int i = 0; i < jsonArray.size(); i++) {
               JSONObject item = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
               SampleListDetail sampleListDetail = new SampleListDetail(
                        item.getString("samplingRecentThumbnailPath"),
                        item.getString("projectId"),
                        item.getString("samplingDatetime"),
                        item.getString("samplerName"),
                        item.getString("samplerCerno"),
                        item.getString("itemId"),
                        item.getString("itemName"),
                        item.getString("samplingCoordinates"),
                        item.getString("projectCoordinates"),
                        item.getString("kindName"),
                        item.getString("kindId"),
                        item.getString("projectAddress"),
                        item.getString("witnessName"),
                        item.getString("witnessCerno"),
                        item.getString("id"),
                        item.getString("projectName"),

                        item.getInteger("invalid"),
                        item.getInteger("status"),
                        item.getDouble("samplingStraightLineDistance"),

                        item.getString("samplingCorecodeBegin"),
                        item.getString("samplingCorecodeEnd"),
                        item.getInteger("isComplete")
                );
                // Math.random() lies in [0, 1), so after truncation the height ranges from 450 to
                // 949; a draw of 0.5 gives 700.
                sampleListDetail.setHeight((int) (450+Math.random()*500));
               sampleLocationList.add(sampleListDetail);

            }
        } catch (JSONException e) {
            // On a JSONException the records parsed so far are kept, so the result may be partial
            // or empty but is not null.
            e.printStackTrace();
        }
        return sampleLocationList;
    }

}
