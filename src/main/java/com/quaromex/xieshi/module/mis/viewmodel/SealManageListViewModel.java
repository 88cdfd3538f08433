/*
 * Fetches one page of seal requests. getSealManageList puts the token, the search words, the type
 * and state codes, the page number and a fixed page size into a map, then posts it as JSON.
 * MisObserver puts the SealManageListBean in pageData, or a failure message in the inherited
 * loadState.
 */
package com.quaromex.xieshi.module.mis.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.bean.SealManageListBean;
import com.quaromex.xieshi.utils.GsonUtil;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;

/**
 * 用印管理: the seal requests, a page at a time.
 */
public class SealManageListViewModel extends BaseViewModel {

    private static final int PAGE_SIZE = 10;

    /**
     * Holds only the latest page. Its PageCount tells the screen how many pages exist.
     */
    private final MutableLiveData<SealManageListBean> pageData = new MutableLiveData<>();

    public SealManageListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<SealManageListBean> getPageData() {
        return pageData;
    }

    /**
     * key: words of the request's content or its applicant; yzType, yzState: codes, "" for all.
     * Pages count from 1.
     */
    public void getSealManageList(String key, String yzType, String yzState, int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Token", Constants.User.GET_TOKEN());
        map.put("key", key);
        map.put("yzType", yzType);
        map.put("yzState", yzState);
        // Pages start at 1. A reply whose PageCount equals the page asked for is the last page;
        // for example, page 3 when PageCount is 3.
        map.put("CurrentPageNo", page);
        map.put("PageSize", PAGE_SIZE);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .getSealManageList(GsonUtil.mapToJsonStr(map))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new MisObserver<>(loadState, pageData));
    }
}
