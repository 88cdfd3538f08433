/*
 * Wraps the device-management web service calls behind one request helper and exposes each reply
 * through its own LiveData of JSONObject. Each public request method puts its query parameters in
 * a map and calls httpRequest with an endpoint and a flag string; the asynchronous reply is parsed
 * from the XML string element, and the flag picks which LiveData receives it. Observers get the
 * LiveData from the matching getter and then call the request method. searchDevice also drives the
 * inherited loadState, moving it to loading before the request and to success or failure when the
 * request completes.
 */
package com.quaromex.xieshi.module.device.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.common.Util.Constants;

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

public class DeviceManagementViewModel extends BaseViewModel {

    private MutableLiveData<JSONObject> machineList = new MutableLiveData<JSONObject>();
    private MutableLiveData<JSONObject> info = new MutableLiveData<JSONObject>();
    private MutableLiveData<JSONObject> borrowEqp = new MutableLiveData<JSONObject>();
    private MutableLiveData<JSONObject> confirmList = new MutableLiveData<JSONObject>();
    private MutableLiveData<JSONObject> returnEqpInfo = new MutableLiveData<JSONObject>();
    private MutableLiveData<JSONObject> confirmReturnRslt = new MutableLiveData<JSONObject>();
    private MutableLiveData<JSONObject> searchDeviceList = new MutableLiveData<JSONObject>();
    private MutableLiveData<JSONObject> delBorrow = new MutableLiveData<JSONObject>();

    public DeviceManagementViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * This getter shares its name with the request method getMachineList(String, String) and
     * differs from it only by taking no arguments.
     */
    public MutableLiveData<JSONObject> getMachineList() {
        return machineList;
    }
    public MutableLiveData<JSONObject> getInfo() {
        return info;
    }
    public MutableLiveData<JSONObject> getBorrowEqp() {
        return borrowEqp;
    }
    public MutableLiveData<JSONObject> getConfirmList() {
        return confirmList;
    }
    public MutableLiveData<JSONObject> getReturnEqpInfo() {
        return returnEqpInfo;
    }
    public MutableLiveData<JSONObject> getConfirmReturnRslt() {
        return confirmReturnRslt;
    }
    public MutableLiveData<JSONObject> getSearchDeviceList() {
        return searchDeviceList;
    }
    public MutableLiveData<JSONObject> getDelBorrow() {
        return delBorrow;
    }

    /**
     * Lists the machines for the given user; the reply goes to machineList through the
     * getMachineList flag.
     */
    public void getMachineList(String userId, String memberCode){
        HashMap<String,String> map = new HashMap<>();
        map.put("membercode",memberCode);
        map.put("UserId",userId);
        httpRequest("http://ws.example/app.ws/ServiceUST.asmx/Get_CurrUserMachineList",map,"getMachineList");
    }
    /**
     * Takes memberCode first and then equipmentId, the reverse of borrowEquipment's argument
     * order.
     */
    public void getMachineInfo(String memberCode,String equipmentId){
        HashMap<String,String> map = new HashMap<>();
        map.put("EquipmentID",equipmentId);
        map.put("membercode",memberCode);
        httpRequest("http://ws.example/app.ws/ServiceUST.asmx/Get_MachineInfo",map,"machineInfo");
    }

    public void searchDevice(String memberCode,String equipmentName){
        // Set before the request is queued so the UI can show loading; no other request here
        // touches loadState.
        loadState.postValue(LoadState.LOADING);
        HashMap<String,String> map = new HashMap<>();
        map.put("membercode",memberCode);
        map.put("EquipmentName",equipmentName);
        httpRequest("http://ws.example/app.ws/ServiceUST.asmx/Get_MachineStatus",map,"searchDevice");
    }

    public void borrowEquipment(String equipmentId,String memberCode,String userId){
        HashMap<String,String> map = new HashMap<>();
        map.put("EquipmentId",equipmentId);
        map.put("membercode",memberCode);
        map.put("UserId", userId);
        httpRequest("http://ws.example/app.ws/ServiceUST.asmx/BorrowEquipment",map,"borrowEqp");
    }

    /**
     * Takes only the member code; the reply goes to confirmList.
     */
    public void getNeedConfirmList(String memberCode){
        HashMap<String,String> map = new HashMap<>();
        map.put("membercode",memberCode);
        httpRequest("http://ws.example/app.ws/ServiceUST.asmx/NeedConfirmBorrowEquipmentList",map,"getConfirmList");
    }

    public void returnEqpInfo(String memberCode,String equipmentId){
        HashMap<String,String> map = new HashMap<>();
        map.put("membercode",memberCode);
        map.put("EquipmentId",equipmentId);
        httpRequest("http://ws.example/app.ws/ServiceUST.asmx/GetReturnEquipmentInfo",map,"getReturnEqpInfo");
    }

    /**
     * sUserId is sent as ReturnUserId and userId as UserId, so callers must pass them in that
     * order.
     */
    public void confirmReturn(String memberCode,String indexId,String sUserId,String userId){
        HashMap<String,String> map = new HashMap<>();
        map.put("membercode",memberCode);
        map.put("ReturnUserId",sUserId);
        map.put("UserId",userId);
        map.put("IndexId",indexId);
        httpRequest("http://ws.example/app.ws/ServiceUST.asmx/ConfirmReturnEquipment",map,"confirmReturn");
    }
    /**
     * The reply goes to delBorrow; DeviceManagementAdapter calls this after the user confirms
     * deleting a record that awaits confirmation.
     */
    public void delUnConformBorrow(String userId,String indexId,String membercode){
        HashMap<String,String> map = new HashMap<>();
        map.put("UserId",userId);
        map.put("IndexId",indexId);
        map.put("membercode",membercode);
        httpRequest("http://ws.example/app.ws/ServiceUST.asmx/DelUnConformBorrow",map,"delUnConformBorrow");
    }

    // 以 flag 区分请求，把解析出的结果投递到对应的 LiveData
    private void httpRequest(String url,HashMap<String,String> map,String flag) {
        // The endpoint passes through Constants.serverUrl before parsing, and parameters are added
        // in HashMap iteration order.
        HttpUrl httpUrl = HttpUrl.parse(Constants.serverUrl(url));
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String urlStr = httpBuilder.build().toString();
        Request request = new Request.Builder()
                .url(urlStr)
                .build();
        OkHttpClient client = new OkHttpClient();

        // enqueue runs the call off the calling thread, so both callbacks below run on an OkHttp
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The search's loading state ends here too, as it does on a reply.
                if (flag.equals("searchDevice")) loadState.postValue(LoadState.FAILURE.setMessage("连接失败"));
                // Toasts must be shown on the main thread, hence the post to the main looper;
                // apart from the search state, a failure posts no value, so observers receive
                // nothing new.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getApplication(), "连接失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body().string();
                Document document = Jsoup.parse(body);
                // The service wraps JSON text in an XML string element; text() joins the text of
                // every such element before fastjson parses it.
                String jsonStr = document.select("string").text();
                JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                // The flag must equal one of these case labels exactly; a flag with no matching
                // case has its reply parsed and then dropped. For example, borrowEquipment passes
                // borrowEqp, so its reply lands in the borrowEqp LiveData.
                switch (flag){
                    case "machineInfo":
                        info.postValue(jsonObject);
                        break;
                    case "borrowEqp":
                        borrowEqp.postValue(jsonObject);
                        break;
                    case "getConfirmList":
                        confirmList.postValue(jsonObject);
                        break;
                    case "getReturnEqpInfo":
                        returnEqpInfo.postValue(jsonObject);
                        break;
                    case "confirmReturn":
                        confirmReturnRslt.postValue(jsonObject);
                        break;
                    case "getMachineList":
                        machineList.postValue(jsonObject);
                        break;
                    case  "searchDevice":
                        // Ends the loading state started in searchDevice, then delivers the search
                        // results.
                        loadState.postValue(LoadState.SUCCESS);
                        searchDeviceList.postValue(jsonObject);
                        break;
                    case "delUnConformBorrow":
                        delBorrow.postValue(jsonObject);
                        break;
                }
            }
        });
    }
}
