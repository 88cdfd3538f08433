/*
 * Wraps ReportApiService calls so that screens pass a condition map and a ResponseObserver. Every
 * request goes through param, which copies the condition, adds the log-in Token and serializes the
 * result to one JSON string. BaseRepository's requestApi then runs the call and reports to the
 * observer. The static observer adapts a lambda into a ResponseObserver that shows failures as an
 * alert, and putText builds condition maps from form fields, skipping blank ones.
 */
package com.quaromex.xieshi.module.unqualified.repository;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.bean.ProjectQueryTestingBean;
import com.quaromex.xieshi.bean.ReportContentBean;
import com.quaromex.xieshi.bean.Yangpinxinxi;
import com.quaromex.xieshi.http.service.ReportApiService;
import com.quaromex.xieshi.utils.GsonUtil;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.base.BaseRepository;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sites and testing reports (ReportApiService) for today's statistics, the unqualified reports
 * and data examination. Each request is its conditions with the log-in Token.
 */
public class ReportRepository extends BaseRepository {

    /** What a screen does with an answer; a failure shows its message in an alert. */
    public interface Answer<T> {
        void success(T t);
    }

    private final ReportApiService service = XSRetrofit.getInstance().getService(ReportApiService.class);

    /**
     * Only the success path is handed to the caller. Every failure goes to an alert on context, so
     * callers do not handle errors themselves.
     */
    public static <T> ResponseObserver<T> observer(Context context, Answer<T> answer) {
        return new ResponseObserver<T>() {
            @Override
            public void success(T t) {
                answer.success(t);
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                // The message is shown as it is, and the screen stays in its current state.
                LSAlert.showAlert(context, e.message);
            }
        };
    }

    /** A condition from a form field; an empty field sets none. */
    public static void putText(Map<String, Object> condition, String key, TextView view) {
        // The text is trimmed, so a field holding only spaces counts as empty and sets no key. A
        // value that is set is stored trimmed.
        String text = view.getText().toString().trim();
        if (!text.isEmpty()) {
            condition.put(key, text);
        }
    }

    private static String param(Map<String, Object> condition) {
        // Copying leaves the caller's map unchanged, so a screen can reuse its condition without a
        // Token in it. A Token key already in condition is overwritten.
        Map<String, Object> param = new HashMap<>(condition);
        // The token is read on every request, so each request carries the current log-in's token.
        param.put("Token", Constants.User.GET_TOKEN());
        return GsonUtil.mapToJsonStr(param);
    }

    private static Map<String, Object> of(String key, Object value) {
        // A mutable HashMap, so getDictionary can add Parent to the map it returns.
        Map<String, Object> condition = new HashMap<>();
        condition.put(key, value);
        return condition;
    }

    /** The values a condition can take; parent is the TestingType of the TestingProject asked for. */
    public void getDictionary(String name, String parent, ResponseObserver<List<String>> rb) {
        Map<String, Object> condition = of("Name", name);
        // Parent is put even when it is null, so every dictionary request's map has the key.
        condition.put("Parent", parent);
        requestApi(service.getDictionary(param(condition)), rb);
    }

    public void searchSiteByCondition(Map<String, Object> condition, ResponseObserver<List<JSONObject>> rb) {
        requestApi(service.searchSiteByCondition(param(condition)), rb);
    }

    public void getSiteDetailInfo(String projectSsn, ResponseObserver<JSONObject> rb) {
        // Requests about a single site or report build their one-key condition with of.
        requestApi(service.getSiteDetailInfo(param(of("Project_SSN", projectSsn))), rb);
    }

    public void getProjectQueryTesting(String projectSsn, ResponseObserver<ProjectQueryTestingBean> rb) {
        requestApi(service.getProjectQueryTesting(param(of("Project_SSN", projectSsn))), rb);
    }

    public void getUnqualifiedProjectList(Map<String, Object> condition, ResponseObserver<List<ReportContentBean>> rb) {
        requestApi(service.getUnqualifiedProjectList(param(condition)), rb);
    }

    public void getTestingReportList(Map<String, Object> condition, ResponseObserver<List<ReportContentBean>> rb) {
        requestApi(service.getTestingReportList(param(condition)), rb);
    }

    public void getReportContent(String reportId, ResponseObserver<ReportContentBean> rb) {
        requestApi(service.getReportContent(param(of("Report_ID", reportId))), rb);
    }

    public void getReportSamples(String reportId, ResponseObserver<List<Yangpinxinxi>> rb) {
        requestApi(service.getReportSamples(param(of("Report_ID", reportId))), rb);
    }

    /** The reports to examine, one a page; pageNo counts from 1. */
    public void getExamineReportList(int pageNo, ResponseObserver<JSONObject> rb) {
        // CurrentPageNo goes into the map as an int, not as a string.
        requestApi(service.getExamineReportList(param(of("CurrentPageNo", pageNo))), rb);
    }

    public void getExamineSample(String reportId, ResponseObserver<JsonObject> rb) {
        requestApi(service.getExamineSample(param(of("Report_ID", reportId))), rb);
    }
}
