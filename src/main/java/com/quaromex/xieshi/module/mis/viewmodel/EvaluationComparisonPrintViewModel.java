/*
 * Fetches one page of evaluation comparison records. The caller gives the filters and the page
 * number. getEvaluationComparisonList adds the token and a fixed page size, then posts the map as
 * JSON. MisObserver puts the reply in pageData, or a failure message in the inherited loadState.
 * No LOADING state is posted before the request.
 */
package com.quaromex.xieshi.module.mis.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.bean.EvaluationComparisonBean;
import com.quaromex.xieshi.utils.GsonUtil;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;

/**
 * 评价比对打印: the evaluation comparison records, a page at a time.
 */
public class EvaluationComparisonPrintViewModel extends BaseViewModel {

    /**
     * Sent as PageSize on every request. It is the same for every page, so the page number alone
     * picks the rows.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Holds only the latest page, because each reply replaces the one before it. Joining pages
     * together is left to the observer.
     */
    private final MutableLiveData<EvaluationComparisonBean> pageData = new MutableLiveData<>();

    public EvaluationComparisonPrintViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<EvaluationComparisonBean> getPageData() {
        return pageData;
    }

    /** key: a member number or words of a member name; state: a code, "" for all. Pages count from 1. */
    public void getEvaluationComparisonList(String key, String state, int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Token", Constants.User.GET_TOKEN());
        map.put("key", key);
        map.put("state", state);
        // Pages start at 1: with 10 rows per page, page 2 is rows 11 to 20.
        map.put("CurrentPageNo", page);
        map.put("PageSize", PAGE_SIZE);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .getEvaluationComparisonList(GsonUtil.mapToJsonStr(map))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new MisObserver<>(loadState, pageData));
    }
}
