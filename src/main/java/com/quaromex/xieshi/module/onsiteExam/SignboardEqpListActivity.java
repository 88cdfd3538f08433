/*
 * Shows one entrustment's facility details, taken from the launching Intent, and lets the user
 * choose which inspection equipment to bind to it. initData fills the header views and asks the
 * view model for all equipment. The equipment observer turns each JSON entry into an unselected
 * bean and only then requests the already-bound equipment. That observer marks matching codes as
 * selected and builds the list adapter. Saving sends the selected beans to the view model, and the
 * save-result observer reports success or the server's message.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.onsiteExam.adapter.InspectEqpAdapter;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectEquipmentBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardEqpListViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.ArrayList;
import java.util.List;

public class SignboardEqpListActivity extends BaseVMActivity<SignboardEqpListViewModel>{

    @BindView(R.id.rvInspecEqp)
    RecyclerView rvInspecEqp;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.facilityAddress)
    TextView facilityAddress;
    @BindView(R.id.client)
    TextView client;
    @BindView(R.id.grade)
    TextView grade;
    @BindView(R.id.entrustNo)
    TextView entrustNo;
    @BindView(R.id.entrustDate)
    TextView entrustDate;
    @BindView(R.id.creator)
    TextView creator;

    /**
     * entrustmentDetailId keys both the bound-equipment query and the save. isStatus and
     * isApproval come from the Intent, and both must be "0" for saveSelect to send anything.
     */
    private String entrustmentDetailId, isStatus, isApproval;
    private InspectEqpAdapter inspectEqpAdapter;
    /**
     * Filled by the all-equipment observer, marked by the bound-equipment observer, handed to the
     * adapter, and scanned by saveSelect for selected beans.
     */
    private List<InspectEquipmentBean> eqpList = new ArrayList<>();
    /**
     * The value passed to the next selectAll call. It flips after every press, so the first press
     * passes true, the second false, and so on.
     */
    private boolean selectFlg = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_eqplist;
    }

    @Override
    protected void initView() {
        setTitle("户外设施设备绑定");
    }

    @Override
    protected void initData() {
        entrustmentDetailId = getIntent().getStringExtra("entrustmentDetailId");
        facilityName.setText(getIntent().getStringExtra("paramFname"));
        // A grade of "未检测" is shown at 26sp, while any other grade keeps the layout's text size.
        if (getIntent().getStringExtra("paramGrade").equals("未检测")){
            grade.setText(getIntent().getStringExtra("paramGrade"));
            grade.setTextSize(26f);
        } else {
            grade.setText(getIntent().getStringExtra("paramGrade"));
        }
        grade.setText(getIntent().getStringExtra("paramGrade"));
        facilityAddress.setText(getIntent().getStringExtra("paramAddress"));
        facilityName.setText(getIntent().getStringExtra("paramFname"));
        entrustNo.setText(getIntent().getStringExtra("paramEnNum"));
        creator.setText(getIntent().getStringExtra("paramCreator"));
        entrustDate.setText(getIntent().getStringExtra("paramEnDate"));
        client.setText(getIntent().getStringExtra("paramClient"));
        isStatus=getIntent().getStringExtra("status");
        isApproval=getIntent().getStringExtra("approval");

        // Starts the load chain; the bound-equipment request only follows once this list has
        // arrived.
        mViewModel.getAllEqp();
    }

    @Override
    protected void observerData() {
        mViewModel.getEqpList().observe(this, eqpJSONArray -> {
            // Each entry must carry equipmentCode, equipmentName, model, unitKey and a boolean
            // defaultCheck. Every bean starts unselected whatever defaultCheck says.
            for (int i=0; i<eqpJSONArray.size(); i++) {
                JSONObject eqp = eqpJSONArray.getJSONObject(i);
                InspectEquipmentBean bean = new InspectEquipmentBean();
                bean.setEquipmentCode(eqp.get("equipmentCode").toString());
                bean.setEquipmentName(eqp.get("equipmentName").toString());
                bean.setModel(eqp.get("model").toString());
                bean.setUnitKey(eqp.get("unitKey").toString());
                bean.setDefaultCheck((Boolean) eqp.get("defaultCheck"));
                bean.setSelected(false);
                eqpList.add(bean);
            }

            // Issued here rather than in initData so that eqpList is already filled when the bound
            // codes are matched against it.
            mViewModel.getBindedEqp(entrustmentDetailId);
        });

        mViewModel.getBindedEqpList().observe(this, bindedArray -> {
            // mark equipment already bound to this entrustment as selected
            for (int i=0; i<bindedArray.size(); i++) {
                JSONObject bindedEqp = JSONObject.parseObject(bindedArray.get(i).toString());
                String code = bindedEqp.get("equipmentCode").toString();
                // A bound code selects every bean with that code, and codes not in eqpList are
                // ignored. For example, bound codes [A2] against beans A1, A2, A3 select only A2.
                for (InspectEquipmentBean bean:eqpList) {
                    if (bean.getEquipmentCode().equals(code)) bean.setSelected(true);
                }
            }

            // The adapter is created only after the selections are applied, so the first render
            // already shows bound equipment checked.
            inspectEqpAdapter = new InspectEqpAdapter(eqpList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SignboardEqpListActivity.this, LinearLayoutManager.VERTICAL,false);
            rvInspecEqp.setLayoutManager(linearLayoutManager);
            rvInspecEqp.setAdapter(inspectEqpAdapter);
        });

        mViewModel.getSaveRslt().observe(this, jsonObject -> {
            // Any resultCode other than 200 shows the server's resultMessage instead of the
            // success text.
            if (jsonObject.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, "检测设备绑定成功！");
            } else {
                LSAlert.showAlert(this, jsonObject.get("resultMessage").toString());
            }
        });
    }

    @OnClick({R.id.chooseAll})
    public void chooseAll() {
        // A press before the bound-equipment observer has run does nothing, because the adapter
        // does not exist yet.
        if (inspectEqpAdapter == null) return;
        inspectEqpAdapter.selectAll(selectFlg);
        selectFlg = !selectFlg;
    }

    @OnClick({R.id.saveSelect})
    public void saveSelect() {
        // Only when both flags are "0" is the binding saved. Otherwise the alert explains that the
        // entrustment has already been reviewed or approved.
        if (isStatus.equals("0")&&isApproval.equals("0")){
            List<InspectEquipmentBean> selectEqpList = new ArrayList<>();
            for (InspectEquipmentBean bean:eqpList) {
                if (bean.getSelected()) selectEqpList.add(bean);
            }
            // Only selected beans are sent; with nothing selected, an empty list is still sent.
            mViewModel.bindEquipment(entrustmentDetailId, selectEqpList);
            inLoading(LoadState.WAITING);
        }else {
            LSAlert.showAlert(SignboardEqpListActivity.this,"无法保存","当前委托已被审核或批准！");
        }
    }
}
