/*
 * Fetches all notices in one request from initData, with the user token in a JSON body. Results go
 * into a RecyclerView whose layout manager initView sets up beforehand. A progress hud covers the
 * wait, and both callbacks dismiss it. The adapter is attached only on success, so after a failure
 * the list stays empty behind an alert with the error message. There is no paging or pull to
 * refresh.
 */
package com.quaromex.xieshi.module.mis.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.adapter.NoticeListAdapter;
import com.quaromex.xieshi.module.mis.bean.NoticeBean;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.List;

/**
 * 通知公告: the notices, newest first as the server gives them; a tap opens one.
 */
public class MisNoticesActivity extends NavigationActivity {

    @BindView(R.id.mis_notice_rv)
    RecyclerView misNoticeRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_notices;
    }

    @Override
    protected void initView() {
        setTitle("通知公告");
        misNoticeRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // The body is a JSON object whose only property is "Token", sent as its string form
        // through getNotices.
        JsonObject params = new JsonObject();
        params.addProperty("Token", Constants.User.GET_TOKEN());
        LSAlert.showProgressHud(this, "加载中");
        XSRetrofit.getInstance().getService(MisApiService.class)
                .getNotices(params.toString())
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<List<NoticeBean>>() {
                    @Override
                    public void success(List<NoticeBean> notices) {
                        // Dismissed before anything else in both success and failure, so the hud
                        // goes away however the request ends.
                        LSAlert.dismissProgressHud();
                        // A new adapter is built for each load, and the list is handed over as
                        // received, so rows keep the server's order.
                        misNoticeRv.setAdapter(new NoticeListAdapter(notices));
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        LSAlert.dismissProgressHud();
                        LSAlert.showAlert(MisNoticesActivity.this, e.message);
                    }
                });
    }
}
