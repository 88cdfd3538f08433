/*
 * Shows a vertical list of certificate search results handed over by the search screen and lets it
 * grow as more results arrive. initView reads the serialized CertificateListContentBean and the
 * query fields from the intent, then gives the same list object to resultAdapter along with the
 * view model. observerData appends each list the view model publishes to that list and refreshes
 * the adapter. onNewIntent takes a certificate number from a re-delivered intent, fetches that
 * certificate directly and opens CertificateDetailActivity.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.adapter.resultAdapter;
import com.quaromex.xieshi.module.mis.bean.CertificateBean;
import com.quaromex.xieshi.module.mis.bean.CertificateListContentBean;
import com.quaromex.xieshi.module.mis.viewmodel.MisCertificateSearchViewModel;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MisCertificateDisplayActivity extends BaseVMActivity<MisCertificateSearchViewModel> {

    private String key;
    private String name;
    private String company;
    /**
     * Same list instance the adapter displays, so appending here is what makes new rows visible.
     */
    private List<CertificateListContentBean.CertificateBean> dataList;
    private resultAdapter rsltAdapter;
    /**
     * Query type passed on from the search screen; -2 when the intent carries no flg extra.
     */
    private int flg;
    private int cnt = 2;

    @BindView(R.id.ResultrecyclerView)
    RecyclerView RV;

    @Override
    protected void observerData() {
        mViewModel.getListContentBean().observe(this, contentBean -> {
            // The guard keeps get(0) from throwing on an empty page; the addAll below still runs,
            // so an empty result only triggers a refresh with no new rows.
            if (!contentBean.getListContent().isEmpty()) {
                Log.d("TAG_VALVIREL", "observerData: should b e " + contentBean.getListContent().get(0).getName());
            }
            // Appends rather than replaces, so earlier results stay above newer ones.
            dataList.addAll(contentBean.getListContent());
            rsltAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_zssearch_recyclerview;
    }

    @Override
    protected void initView() {
        setTitle("证书信息列表");
        CertificateListContentBean contentBean = (CertificateListContentBean) getIntent().getSerializableExtra("key_certificate_bean");
        key = getIntent().getStringExtra("key");
        name = getIntent().getStringExtra("name");
        company = getIntent().getStringExtra("company");
        flg = getIntent().getIntExtra("flg",-2);
        // dataList and the adapter share this list, which the appending in observerData relies on.
        dataList = contentBean.getListContent();
        rsltAdapter = new resultAdapter(this, dataList, contentBean,key,name,company,flg, mViewModel, cnt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RV.setLayoutManager(layoutManager);
        RV.setAdapter(rsltAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the key extra is read here; the name, company and flg kept from initView are left
        // as they were.
        String Id = intent.getExtras().getString("key");
        Map<String,Object> paraMap = new HashMap<>();
        // The request body is a single JSON string holding Token and key.
        paraMap.put("Token", Constants.User.GET_TOKEN());
        paraMap.put("key",Id);

        XSRetrofit.getInstance().getService(MisApiService.class)
                .searchCertificate(new Gson().toJson(paraMap))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<CertificateBean>() {
                    // On success the fetched bean goes to CertificateDetailActivity under the same
                    // extra name the search screen uses.
                    @Override
                    public void success(CertificateBean certificateBean) {
                        Intent intent = new Intent(MisCertificateDisplayActivity.this, CertificateDetailActivity.class);
                        intent.putExtra("key_certificate_bean", certificateBean);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // A failed request only shows a short toast, and the list stays unchanged.
                        Toast.makeText(MisCertificateDisplayActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
