package com.quaromex.xieshi.module.onsiteExam.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.utils.DeviceUtil;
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
 * Backs the exam-item screen: the JWT for the log-in session, the vtoken and its check after a
 * face check, then the exam items with their detection methods. Each reply envelope goes whole to
 * its own LiveData.
 */
public class SelectExamItemViewModel extends BaseViewModel {
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    private MutableLiveData<JSONObject> vtokenDetail = new MutableLiveData<>();
    private MutableLiveData<JSONObject> verifyVtokenDetail = new MutableLiveData<>();
    private MutableLiveData<JSONObject> itemList = new MutableLiveData<>();

    public SelectExamItemViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getResponseDetail() {
        return responseDetail;
    }

    public MutableLiveData<JSONObject> getVtokenDetail() {
        return vtokenDetail;
    }

    public MutableLiveData<JSONObject> getVerifyVtokenDetail() {
        return verifyVtokenDetail;
    }

    public MutableLiveData<JSONObject> getItemList() {
        return itemList;
    }

    /**
     * Asks for the JWT of the log-in session (the .asmx token), for this account, user and member
     * code. The reply goes to responseDetail.
     */
    public void getJWT(String token, String account, String userId, String memberCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("account", account);
        params.put("userId", userId);
        params.put("memberCode", memberCode);
        post("api/onSite/getJwt", params, null, responseDetail);
    }

    /**
     * Asks whether this device needs a face check; data holds isPassed and the vtoken. The reply
     * goes to vtokenDetail.
     */
    public void getVToken(String jwt) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("environmentParam", DeviceUtil.getDeviceId(getApplication()));
        post("api/onSite/getVtoken", params, jwt, vtokenDetail);
    }

    /**
     * Asks whether the face check of this vtoken passed. The reply goes to verifyVtokenDetail.
     */
    public void verifyVtoken(String jwt, String vtoken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vtoken", vtoken);
        params.put("environmentParam", DeviceUtil.getDeviceId(getApplication()));
        post("api/onSite/checkVtoken", params, jwt, verifyVtokenDetail);
    }

    /**
     * Fetches the exam items, each with its detection methods (projsiteMethodVos). The reply goes
     * to itemList.
     */
    public void getItem() {
        post("api/foundationpileTask/queryDetectionMethods", new HashMap<>(), SPUtil.getSPLSUtil("jwt_key", ""), itemList);
    }

    /**
     * Posts the params as JSON to the REST service and publishes the parsed reply; a failed
     * connection shows its message instead.
     */
    private void post(String path, HashMap<String, Object> params, String jwt, MutableLiveData<JSONObject> reply) {
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, JSON.toJSONString(params));
        Request.Builder request = new Request.Builder()
                .url(Constants.serverUrl("https://app-service.example/" + path))
                .post(requestBody);
        if (jwt != null) {
            request.addHeader("Authorization", jwt);
        }
        new OkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadState.postValue(LoadState.FAILURE.setMessage("连接失败 " + e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    loadState.postValue(LoadState.FAILURE.setMessage("连接失败 " + response.code()));
                    return;
                }
                loadState.postValue(LoadState.SUCCESS);
                reply.postValue(JSONObject.parseObject(response.body().string()));
            }
        });
    }
}
