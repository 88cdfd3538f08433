/*
 * search sets loadState to LOADING, sends {"located": located} to getProjInfoByLocate through the
 * shared transformer, and gives both loadState and projects to a MisObserver. The activity
 * observes projects and, through BaseVMActivity, loadState.
 */
package com.quaromex.xieshi.module.construction.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.quaromex.xieshi.http.NewAppRetrofit;
import com.quaromex.xieshi.http.service.ValvirelApiService;
import com.quaromex.xieshi.module.mis.viewmodel.MisObserver;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.HashMap;
import java.util.Map;

/**
 * 工程查询: the projects whose site is located, or those whose site is not.
 */
public class ConstructionSearchViewModel extends BaseViewModel {
    /**
     * Handed out through getProjects, where the activity only observes it.
     */
    private final MutableLiveData<JSONArray> projects = new MutableLiveData<>();

    public ConstructionSearchViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<JSONArray> getProjects() {
        return projects;
    }

    public void search(boolean located) {
        Map<String, Object> map = new HashMap<>();
        map.put("located", located);
        // setValue must run on the main thread, so search is called from it, as the button's click
        // listener does.
        loadState.setValue(LoadState.LOADING);
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .getProjInfoByLocate(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new MisObserver<>(loadState, projects));
    }
}
