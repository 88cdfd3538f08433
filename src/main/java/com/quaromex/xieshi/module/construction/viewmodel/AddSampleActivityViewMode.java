/*
 * Runs a keyword search for items within one project and flattens the server's grouped reply into
 * a list of SearchViewItem entries posted on responseDetail. The server returns kinds, each
 * holding items. parseData copies each kind's name and id into every item, so the list keeps its
 * grouping without nesting.
 */
package com.quaromex.xieshi.module.construction.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.bean.SearchViewItem;
import com.quaromex.xieshi.http.NewAppRetrofit;
import com.quaromex.xieshi.http.service.ValvirelApiService;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddSampleActivityViewMode extends BaseViewModel {

    /**
     * Flat search result, one entry per item across all kinds.
     */
    private MutableLiveData<List<SearchViewItem>> responseDetail = new MutableLiveData<>();

    public AddSampleActivityViewMode(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<SearchViewItem>> getResponseDetail() {
        return responseDetail;
    }

    public void getResult(String keyword, String projectId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("projectId", projectId);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getSampleSearchRslt(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONArray>() {
                    // Success does not touch loadState; only the failure path updates it.
                    @Override
                    public void success(JSONArray results) {

                        List<SearchViewItem> datalist = parseData(results);

                        for (int i = 0; i < datalist.size(); i++) {
                            Log.d("TAG_VALVIREL", "success: datalist " + datalist.get(i).toString());
                        }

                        responseDetail.postValue(datalist);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Walks kinds and then their items, so two kinds holding three and one items yield four
     * entries in server order. getIntValue gives 0 when "limit" or "defaultValue" is missing. A
     * JSONException stops the walk, but the entries collected before it are still returned.
     */
    private List<SearchViewItem> parseData(JSONArray jsonArray) {
        List<SearchViewItem> dataList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject kindObject = jsonArray.getJSONObject(i);
                String kindName = kindObject.getString("kindName");
                String kindId = kindObject.getString("kindId");
                JSONArray itemsArray = kindObject.getJSONArray("items");
                for (int j = 0; j < itemsArray.size(); j++) {
                    JSONObject itemObject = itemsArray.getJSONObject(j);
                    String itemName = itemObject.getString("itemName");
                    String itemId = itemObject.getString("itemId");
                    int limit = itemObject.getIntValue("limit");
                    int defaultValue = itemObject.getIntValue("defaultValue");


                    SearchViewItem data = new SearchViewItem(itemName, itemId, kindName, kindId, limit, defaultValue);
                    dataList.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }
}
