/*
 * Runs two certificate searches: an exact lookup by certificate number, and a paged fuzzy search
 * by name or company. Each builds a map from the caller's token and key, posts LOADING, and sends
 * the map as JSON. MisObserver then puts the reply in that search's own LiveData. Both searches
 * share one loadState, so a failure message does not tell which search it came from.
 */
package com.quaromex.xieshi.module.mis.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.bean.CertificateBean;
import com.quaromex.xieshi.module.mis.bean.CertificateListContentBean;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;

/**
 * 证书信息查询: a certificate by its number, or a page of certificates by name or company.
 */
public class MisCertificateSearchViewModel extends BaseViewModel {

    /** Rows per page of a search by name or company. */
    private static final int PAGE_SIZE = 10;

    /**
     * Result of the number lookup. It is replaced on each call.
     */
    private MutableLiveData<CertificateBean> certificateBeanData = new MutableLiveData<>();
    /**
     * The latest page of the name or company search. Each call replaces the page before it.
     */
    private MutableLiveData<CertificateListContentBean> listContentBean = new MutableLiveData<>();

    public MisCertificateSearchViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<CertificateBean> getCertificateBeanData() {
        return certificateBeanData;
    }

    public MutableLiveData<CertificateListContentBean> getListContentBean() {
        return listContentBean;
    }

    /** 证书编号检索 */
    public void getCertificateSearch(String token, String key) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Token", token);
        map.put("key", key);
        // LOADING is posted before the request so the screen can show progress. MisObserver later
        // replaces it with SUCCESS or FAILURE.
        loadState.postValue(LoadState.LOADING);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .searchCertificate(new Gson().toJson(map))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new MisObserver<>(loadState, certificateBeanData));
    }

    /**
     * 证书名称、姓名(flg 1)或公司(flg 2 会员编号, 3 公司名)模糊检索; page counts from 1.
     */
    public void getCertificateSearchByName(String token, String name, int flg, int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Token", token);
        map.put("key", name);
        // flg tells which field key is matched against. For example, flg 2 means key holds a
        // member number.
        map.put("flg", flg);
        map.put("CurrentPageNo", page);
        // This fixed size is why page N covers rows (N-1)*10+1 to N*10.
        map.put("PageSize", PAGE_SIZE);
        loadState.postValue(LoadState.LOADING);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .searchByName(new Gson().toJson(map))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new MisObserver<>(loadState, listContentBean));
    }
}
