/*
 * Looks up a person's certificates by ID card number and shows the continuing-education records of
 * the certificate the user picks. The query button sends the saved token and the typed number to
 * the view model. Its certificate LiveData replaces the card list and clears the record list. The
 * record LiveData, fed through the CertiItemAdapter that holds the view model, fills the record
 * list.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.meet.bean.CertiItemBean;
import com.quaromex.xieshi.module.meet.bean.ContinueEdBean;
import com.quaromex.xieshi.module.mis.adapter.CertiItemAdapter;
import com.quaromex.xieshi.module.mis.viewmodel.ElecCertificatesViewModel;
import com.quaromex.xieshi.utils.GsonUtil;
import com.valvirel.Pro.common.Util.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 电子证书: the certificates of the person with an ID card number, one card each; tapping a card
 * lists the continuing-education records of that certificate's period below.
 */
public class ElecCertificatesActivity extends BaseVMActivity<ElecCertificatesViewModel> {

    private EditText etIdCard;
    private RecyclerView rvCertificates;
    private ListView lvContinue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eleccertificates;
    }

    @Override
    protected void initView() {
        setTitle("电子证书");
        // initView must run before observerData, because both observers write to the views found
        // here.
        etIdCard = findViewById(R.id.et_id_card);
        rvCertificates = findViewById(R.id.rv_certificates);
        rvCertificates.setLayoutManager(new LinearLayoutManager(this));
        lvContinue = findViewById(R.id.lv_continue);
        findViewById(R.id.bt_query).setOnClickListener(v ->
                mViewModel.getList(SPUtil.getSPLSUtil("Token", ""), etIdCard.getText().toString()));
    }

    @Override
    protected void observerData() {
        mViewModel.getInfoList().observe(this, info -> {
            // The reply is read as a JSON object whose ListContent array is turned back into text,
            // so Gson can map it onto CertiItemBean by field name.
            String rows = ((JSONObject) info).getJSONArray("ListContent").toJSONString();
            List<CertiItemBean> certificates = Arrays.asList(GsonUtil.JsonToObject(rows, CertiItemBean[].class));
            // A new adapter is made per query and given the view model, so a tap on a card can
            // request that certificate's records.
            rvCertificates.setAdapter(new CertiItemAdapter(certificates, mViewModel));
            // Clears the records of the previous query's certificate so they never show under a
            // new list.
            lvContinue.setAdapter(null);
            if (certificates.isEmpty()) {
                // An empty ListContent still replaces the list, and the alert explains the blank
                // screen.
                LSAlert.showAlert(this, "没有查到证书!");
            }
        });

        mViewModel.getContinueList().observe(this, records -> {
            List<String> lines = new ArrayList<>();
            for (ContinueEdBean record : records) {
                // Fields are joined with a full-width space, so one record reads as name, type,
                // sign time and validity on one line.
                lines.add(record.getItemName() + "　" + record.getType() + "　" + record.getSignDatePM() + "　" + record.getIsEffective());
            }
            lvContinue.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        });
    }
}
