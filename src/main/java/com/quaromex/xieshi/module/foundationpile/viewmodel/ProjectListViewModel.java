/*
 * Fetches the pile project list and exposes it as live data. getProjectList marks loadState as
 * LOADING, sends an empty parameter map to the pile-project service, and hands both loadState and
 * projects to a MisObserver for the answer.
 */
package com.quaromex.xieshi.module.foundationpile.viewmodel;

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

/**
 * 桩基项目: the pile projects of the user's company, each with its site ("longitude,latitude") once
 * located.
 */
public class ProjectListViewModel extends BaseViewModel {
    /**
     * Observed by ProjectListActivity, which adds a row and possibly a marker for each element it
     * receives.
     */
    private final MutableLiveData<JSONArray> projects = new MutableLiveData<>();

    public ProjectListViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<JSONArray> getProjects() {
        return projects;
    }

    public void getProjectList() {
        loadState.setValue(LoadState.LOADING);
        // The empty map sends no filter; the request itself names no company.
        NewAppRetrofit.getInstance().getService(ValvirelApiService.class)
                .getPileProjectList(new HashMap<>())
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new MisObserver<>(loadState, projects));
    }
}
