package com.quaromex.xieshi.module.mis.model;

import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.bean.MisAnnualLeaveData;
import com.quaromex.xieshi.utils.GsonUtil;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;

public class MisAnnualLeaveRepository {
    public void getAnnualLeaveData(String token, String year, String state, int currentPageNo, int pageSize, ResponseObserver<MisAnnualLeaveData> observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("year", year);
        params.put("status", state);
        params.put("CurrentPageNo", currentPageNo);
        params.put("PageSize", pageSize);
        String jsonBody = GsonUtil.toJsonStr(params);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .getMisAnnualLeave(jsonBody)
                .compose(XSRetrofit.applyTransformer())
                .subscribe(observer);
    }
}
