/*
 * Loads the list of detection methods and a paged, filtered list of pile inspection records from
 * the server, and exposes both as LiveData. getMethod posts the parsed reply whole to
 * responseDetail. getList sends the filters together with a nested paging object; when the reply
 * has data.records, parseData turns the records into FoundationPileExamBean objects with nested
 * task, detect-user and supervisor lists, which go to sampleList, and their count goes to
 * totalSamples. Both requests run asynchronously through OkHttp with the stored jwt as the
 * Authorization header, so results are published from a worker thread with postValue.
 */
package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.bean.FoundationPileExamBean;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.common.Util.SPUtil;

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
import okhttp3.Response;

public class FoundationPileExamViewModel extends BaseViewModel {
    /**
     * Holds the last parsed reply from getMethod only.
     */
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    /**
     * sampleList and totalSamples are always posted together in the same branch of getList, and a
     * reply without records changes neither.
     */
    private MutableLiveData<List<FoundationPileExamBean>> sampleList = new MutableLiveData<>(); // 当前采样列表数据
    /**
     * This is the number of beans parsed from the current reply, not a count reported by the
     * server: a page of 10 records gives 10, even if more records match on the server.
     */
    private MutableLiveData<Integer> totalSamples = new MutableLiveData<>(); // 总采样数量



    public MutableLiveData<JSONObject> getResponseDetail(){
        return responseDetail;
    }

    public MutableLiveData<List<FoundationPileExamBean>> getSampleList() {
        return sampleList;
    }


    public MutableLiveData<Integer> getTotalSamples() {
        return totalSamples;
    }




    public FoundationPileExamViewModel(Application application) {
        super(application);
    }
    /**
     * Sends an empty POST body with no media type, because the endpoint takes no parameters. The
     * parsed reply replaces responseDetail and is not converted here.
     */
    public void getMethod() {
        RequestBody requestBody = RequestBody.create(null, "");
        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .post(requestBody)
                .url(Constants.serverUrl("https://app-service.example/api/foundationpileTask/queryDetectionMethods"))
                .addHeader("Authorization", jwt)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // As in the other callbacks, the Toast is shown on the main thread, since this
                // worker thread has no Looper.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                loadState.postValue(LoadState.SUCCESS);

                String responseText = response.body().string();

                JSONObject jsonObject = parseReply(this, call, responseText);
                if (jsonObject == null) return;
                responseDetail.postValue(jsonObject);

            }
        });
    }




    /**
     * Builds the filter map for one page of records and sends it. The int filters use sentinel
     * values to mean "no filter", while the string filters are always put into the map.
     */
    public void getList(int foundationpileMethodId,
                        String contractProjectName,
                        String foundationpileSignNumber,
                        String foundationpileTaskName,
                        int detectionPlanStatus,
                        int pageNum,
                        int pageSize,
                        int foundationpileItemId) {


        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> queryCriteria = new HashMap<>();
        String strJson = SPUtil.getSPConfig("MemberInfoStr", "");
        // Paging goes in a nested queryCriteria object with string values: pageNum 1 and pageSize
        // 10 become {"startIndex":"1","maxRecordReturn":"10"}.
        queryCriteria.put("startIndex", String.valueOf(pageNum));
        queryCriteria.put("maxRecordReturn", String.valueOf(pageSize));
        // -1 leaves out the status filter, and a method id of 0 or less leaves out the method
        // filter; foundationpileItemId is sent in every case, 0 included.
        if(detectionPlanStatus != -1){
            params.put("detectionPlanStatus", detectionPlanStatus);
        }
        if(foundationpileMethodId > 0 ) {
            params.put("foundationpileMethodId", foundationpileMethodId);
        }
        
        // These are put without checks. fastjson leaves map entries with null values out of its
        // output by default, so a null filter is omitted from the JSON, while an empty string is
        // sent.
        params.put("foundationpileTaskName", foundationpileTaskName);
        params.put("contractProjectName", contractProjectName);
        params.put("foundationpileSignNumber", foundationpileSignNumber);
        params.put("foundationpileItemId", foundationpileItemId);
        params.put("queryCriteria", queryCriteria);
        Log.d("TAG_VALVIREL", "getListttt: "+params);
        String paramsJson = JSON.toJSONString(params);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, paramsJson);
        final String jwt = SPUtil.getSPLSUtil("jwt_key", "");
        Request request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.example/api/lowStrain/listByCondition"))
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
                JSONObject reply = parseReply(this, call, responseText);
                if (reply == null) return;
                // A reply without a data object or without its records is only logged. In that case
                // sampleList and totalSamples keep their previous values.
                JSONObject dataObject = reply.getJSONObject("data");
                if(dataObject != null && dataObject.get("records") != null){
                    Log.d("TAG_VALVIREL", "onResponse: succcc "+dataObject);
                    // The raw text is parsed a second time here to reach the records. The records
                    // are then turned back into a string, and parseData parses that string again.
                    Object jsondata = JSONObject.parseObject(responseText).getJSONObject("data").get("records");
                    List<FoundationPileExamBean> dataList = parseData(jsondata.toString());
                    // When parseData stops on a JSONException, this is the count of the records
                    // parsed before the failure.
                    int totalRecords = dataList.size();
                    totalSamples.postValue(totalRecords);
                    sampleList.postValue(dataList);
                }else {
                    Log.d("TAG_VALVIREL", "onResponse: faillll "+dataObject);
                }
            }
        });
    }

    /**
     * Turns a JSON array of records into beans. A missing nested array gives an empty list, a
     * missing string field gives null, and a missing int field gives 0 through getIntValue.
     */
    private List<FoundationPileExamBean> parseData(String responseData) {
        List<FoundationPileExamBean> dataList = new ArrayList<>();

        // On a JSONException the records already added are returned. A record is added only after
        // all of its parts are parsed, so a half-parsed record is dropped, never returned
        // incomplete.
        try {

            JSONArray jsonArray = JSONArray.parseArray(responseData);
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is turned into a string and parsed again, so what it yields is a
                // JSONObject whatever type it held in the array.
                JSONObject recordObject = JSONObject.parseObject(jsonArray.get(i).toString());

                JSONArray foundationpileTaskVoArray = recordObject.getJSONArray("foundationpileTaskVo");
                JSONArray supvsrsArray = recordObject.getJSONArray("supvsrs");
                List<FoundationPileExamBean.FoundationpileSupervisorVo> foundationpileSupervisorVoList = new ArrayList<>();
                List<FoundationPileExamBean.FoundationpileTaskVo> foundationpileTaskVoList = new ArrayList<>();
                // 解析 foundationpileTaskVo 数组
                for (int j = 0; foundationpileTaskVoArray != null && j < foundationpileTaskVoArray.size(); j++) {
                    JSONObject foundationpileTaskVoObject = foundationpileTaskVoArray.getJSONObject(j);
                    JSONArray detectUsersArray = foundationpileTaskVoObject.getJSONArray("detectUsers");
                    List<FoundationPileExamBean.FoundationpileTaskVo.DetectUser> detectUserList = new ArrayList<>();

                    // 解析 detectUsers 子数组
                    for (int k = 0; detectUsersArray != null && k < detectUsersArray.size(); k++) {
                        JSONObject detectUserObject = detectUsersArray.getJSONObject(k);
                        // Each detect user is built from the certNo and nam keys of its object; a
                        // missing key passes null to the constructor.
                        FoundationPileExamBean.FoundationpileTaskVo.DetectUser detectUser = new FoundationPileExamBean.FoundationpileTaskVo.DetectUser(detectUserObject.getString("certNo"), detectUserObject.getString("nam"));
                        detectUserList.add(detectUser);
                    }

                    // detectionPlanQuantity, detectionPlanStatus and id are read as ints (0 when
                    // missing), while actualQuantity, foundationpileTaskId and status are read as
                    // strings (null when missing).
                    FoundationPileExamBean.FoundationpileTaskVo foundationpileTaskVo = new FoundationPileExamBean.FoundationpileTaskVo(
                            foundationpileTaskVoObject.getString("foundationpileTaskName"),
                            foundationpileTaskVoObject.getIntValue("detectionPlanQuantity"),
                            foundationpileTaskVoObject.getString("detectionPlanEndTime"),
                            foundationpileTaskVoObject.getIntValue("detectionPlanStatus"),
                            foundationpileTaskVoObject.getIntValue("id"),
                            foundationpileTaskVoObject.getString("detectionPlanStartTime"),
                            detectUserList,
                            foundationpileTaskVoObject.getString("actualStartTime"),
                            foundationpileTaskVoObject.getString("actualEndTime"),
                            foundationpileTaskVoObject.getString("actualQuantity"),
                            foundationpileTaskVoObject.getString("foundationpileTaskId"),
                            foundationpileTaskVoObject.getString("status")
                    );
                    foundationpileTaskVoList.add(foundationpileTaskVo);
                }

                // 解析 supvsrs 数组
                for (int l = 0; supvsrsArray != null && l < supvsrsArray.size(); l++) {
                    JSONObject supvsrsObject = supvsrsArray.getJSONObject(l);

                    // Each supervisor is built from supvsrName and supvsrNo; a record without a
                    // supvsrs array ends up with an empty supervisor list.
                    FoundationPileExamBean.FoundationpileSupervisorVo supervisorVo = new FoundationPileExamBean.FoundationpileSupervisorVo(supvsrsObject.getString("supvsrName"),supvsrsObject.getString("supvsrNo"));
                    foundationpileSupervisorVoList.add(supervisorVo);
                }

                // 创建 FoundationPileExamBean 对象并添加到结果列表中
                FoundationPileExamBean dataBean = new FoundationPileExamBean(
                        recordObject.getString("foundationpileMethodName"),
                        recordObject.getString("foundationpileMethodId"),
                        recordObject.getString("contractProjectName"),
                        recordObject.getString("foundationpileDate"),
                        recordObject.getString("contractIsJlpxjc"),
                        recordObject.getIntValue("id"),
                        recordObject.getString("detectionCompanyMembercode"),
                        recordObject.getString("foundationpileSignNumber"),
                        recordObject.getString("contractSignNumber"),
                        foundationpileTaskVoList,
                        foundationpileSupervisorVoList
                );
                dataBean.setFoundationpileTaskVoList(foundationpileTaskVoList);
                dataList.add(dataBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }
}
