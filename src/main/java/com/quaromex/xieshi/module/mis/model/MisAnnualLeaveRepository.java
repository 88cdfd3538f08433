/*
 * Wraps three annual-leave calls: a paged list query, an application and an approval decision.
 * Each builds its parameters in a map, turns the map into one JSON string, and sends that string
 * through the shared MisApiService. XSRetrofit's transformer is applied before the caller's
 * observer subscribes. Nothing is stored here, so results and errors reach only the observer
 * passed in.
 */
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
        // The state argument goes out under the key "status"; key spelling and case differ from
        // key to key, with "Token" beside lowercase "year".
        params.put("status", state);
        params.put("CurrentPageNo", currentPageNo);
        params.put("PageSize", pageSize);
        String jsonBody = GsonUtil.toJsonStr(params);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .getMisAnnualLeave(jsonBody)
                .compose(XSRetrofit.applyTransformer())
                .subscribe(observer);
    }

    /** 年假申请: startDate as yyyy-MM-dd. */
    public void apply(String token, String startDate, int days, String reason, ResponseObserver<String> observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("StartDate", startDate);
        // Days stays an int, so Gson writes it as a JSON number rather than a string.
        params.put("Days", days);
        params.put("Reason", reason);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .applyAnnualLeave(GsonUtil.toJsonStr(params))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(observer);
    }

    /** 审批: pass true approves the application, false turns it down. */
    public void approve(String token, String id, boolean pass, ResponseObserver<String> observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("Id", id);
        // Pass is sent as a JSON boolean, true or false.
        params.put("Pass", pass);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .approveAnnualLeave(GsonUtil.toJsonStr(params))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(observer);
    }
}
