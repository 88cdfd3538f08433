/*
 * Lists every inspection method for one entrustment detail, marks the ones already set for it, and
 * saves the selected ids back. initData fills the facility header from intent extras and requests
 * both the full method list and the set ids. The method-list observer appends beans to methodList
 * and the checked-list observer marks them, then builds the adapter over that list. The save
 * button sends the selected ids only when isFirst is not 0 and both status and approval are "0".
 * The save observer reports the outcome.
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
import com.quaromex.xieshi.module.onsiteExam.adapter.InspectMethodAdapter;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectMethodBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardInspectMethodViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 户外设施检测模块-检测方法Activity
 */
public class SignboardInspectMethodsActivity extends BaseVMActivity<SignboardInspectMethodViewModel> {
    @BindView(R.id.rvInspecMthd     )RecyclerView rvInspecMthd ;
    @BindView(R.id.facilityName     )TextView facilityName ;
    @BindView(R.id.facilityAddress     )TextView facilityAddress ;
    @BindView(R.id.client     )TextView client ;
    @BindView(R.id.grade     )TextView grade ;
    @BindView(R.id.entrustNo     )TextView entrustNo ;
    @BindView(R.id.entrustDate     )TextView entrustDate ;
    @BindView(R.id.creator     )TextView creator ;
    /**
     * This list is passed to the adapter. The method-list observer appends to it and the
     * checked-list observer marks entries in it.
     */
    private List<InspectMethodBean> methodList = new ArrayList<>();
    /**
     * Ids already set for this entrustment detail, used to mark beans that arrive after them.
     */
    private List<Integer> checkedIds = new ArrayList<>();
    private String entrustmentDetailId;
    /**
     * Comes from the intent and is -1 when absent. A value of 0 blocks saving, and the value is
     * passed to the adapter.
     */
    private int isFirst ;
    /**
     * The argument for the next select-all call, flipped after each call, so taps alternate true
     * and false.
     */
    private boolean selectFlg = true;
    private InspectMethodAdapter inspectMethodAdapter;
    /**
     * These come from the status and approval extras. Saving proceeds only when both equal "0",
     * and both extras must be present.
     */
    private String isStatus;
    private String isApproval;

    @Override
    protected void initView() {
        setTitle("户外设施检测方法");
    }

    @Override
    protected void initData() {
        entrustmentDetailId = getIntent().getStringExtra("entrustmentDetailId");
        isFirst = getIntent().getIntExtra("isFirst", -1);
        // The paramGrade extra must be present. The "未检测" label is shown at size 26 and any other
        // grade at the layout's size.
        if(getIntent().getStringExtra("paramGrade").equals("未检测")){
            grade.setText(getIntent().getStringExtra("paramGrade"));
            grade.setTextSize(26);
        }else{
            grade.setText(getIntent().getStringExtra("paramGrade"));

        }
        facilityAddress.setText(getIntent().getStringExtra("paramAddress"));
        facilityName.setText(getIntent().getStringExtra("paramFname"));
        entrustNo.setText(getIntent().getStringExtra("paramEnNum"));
        creator.setText(getIntent().getStringExtra("paramCreator"));
        entrustDate.setText(getIntent().getStringExtra("paramEnDate"));
        client.setText(getIntent().getStringExtra("paramClient"));
        isStatus = getIntent().getStringExtra("status");
        isApproval = getIntent().getStringExtra("approval");
        // Both requests go out together. Checked methods are marked whichever response arrives first.
        mViewModel.getAllMthd();
        // 获取已设置的检测方法
        mViewModel.getCheckedMethod(entrustmentDetailId);
    }

    @Override
    protected void observerData() {
        ((SignboardInspectMethodViewModel)mViewModel).getMethodList().observe(this, params -> {
            // Each emission appends beans without clearing, selected if already in the checked list.
            for(int i = 0; i < params.size(); i++){
                JSONObject params02 = params.getJSONObject(i);
                InspectMethodBean bean = new InspectMethodBean();
                // Each entry needs an integer id and a name.
                bean.setMethodID((Integer) params02.get("id"));
                bean.setMethodName(params02.get("name").toString());
                bean.setSelected(checkedIds.contains(bean.getMethodID()));
                methodList.add(bean);
            }
            // The adapter stays null until the checked list arrives. It is built over methodList
            // then, so beans added earlier are included.
            if(inspectMethodAdapter != null){
                inspectMethodAdapter.notifyDataSetChanged();
            }
        });
        ((SignboardInspectMethodViewModel)mViewModel).getCheckedMthdList().observe(this, results -> {
           // An empty result marks nothing but still builds the adapter below.
           if(results.size() > 0){
               for(int i = 0; i < results.size(); i++){
                   JSONObject infoSet = JSONObject.parseObject(results.get(i).toString());
                   int infoID = (Integer) infoSet.get("id");
                   checkedIds.add(infoID);
                   for(InspectMethodBean bean : methodList){
                       // Matching is by method id. Repeated ids in the response are added to
                       // checkedIds again.
                       if(bean.getMethodID() == infoID){
                           bean.setSelected(true);
                       }
                   }
               }
           }
            // The adapter is created only when the checked list arrives. selectAllMthd does nothing
            // before then.
            inspectMethodAdapter = new InspectMethodAdapter(methodList,isFirst,SignboardInspectMethodsActivity.this);
            // Each emission sets a new layout manager and a new adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(SignboardInspectMethodsActivity.this,RecyclerView.VERTICAL, false);
            rvInspecMthd.setLayoutManager(layoutManager);
            rvInspecMthd.setAdapter(inspectMethodAdapter);
        });

        ((SignboardInspectMethodViewModel)mViewModel).getSaveRslt().observe(this, object -> {
            if(object.get("resultCode").equals(200)){
                LSAlert.showAlert(SignboardInspectMethodsActivity.this, "检测方法保存成功！");
            }else{
                LSAlert.showAlert(SignboardInspectMethodsActivity.this, object.get("resultMessage").toString());
            }
        });
    }
    @OnClick(R.id.saveBtn)
    public void saveMethod(){
        Map<String,String> methodMap = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        // A value of 0 refuses the save before status is checked, while -1 from a missing extra
        // lets it through.
        if(this.isFirst == 0){
            LSAlert.showAlert(SignboardInspectMethodsActivity.this, "无法保存","复验检测不能修改检测方法！");
        }else{
            if(isStatus.equals("0") && isApproval.equals("0")){
                for(InspectMethodBean bean : methodList){
                    // Only selected beans are sent. With none selected, the list is sent empty.
                    if(bean.getSelected() == true){
                        methodMap.put("id",String.valueOf(bean.getMethodID()));
                        list.add(bean.getMethodID());
                    }
                }
                ((SignboardInspectMethodViewModel)mViewModel).updateMethod(entrustmentDetailId,list);
                // 网络请求加载状态
                inLoading(LoadState.WAITING);
            }else{
                // Shown when status or approval is anything other than "0".
                LSAlert.showAlert(SignboardInspectMethodsActivity.this, "无法保存","当前委托已被审核或批准！");
            }

        }
    }

    @OnClick(R.id.selectMthd)
    public void selectAllMthd(){
        if(inspectMethodAdapter == null){
            return;
        }
        inspectMethodAdapter.selectAll(selectFlg);
        selectFlg = !selectFlg;
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold every id bound above plus saveBtn and selectMthd.
        return R.layout.activity_signboard_inspectmthod;
    }
}
