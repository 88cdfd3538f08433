/*
 * Lists certificate transfer records from the view model by status and certificate number, ten per
 * page. initData() requests page 1 with status 0. The response observer merges each page into
 * datas, rebuilds the adapter, and attaches a scroll listener that requests the next page when the
 * scroll view reaches its bottom. The search click resets the page and the list, then fetches
 * again with the spinner's choice, and a successful approval result reloads page 1. status, certi,
 * startIdx and totalSize are shared by all these paths, so every request uses the last searched
 * criteria.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.mis.adapter.CertiTrasnformAdapter;
import com.quaromex.xieshi.module.mis.bean.CertificateTransferBean;
import com.quaromex.xieshi.module.mis.viewmodel.MisZhuanZhengViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.ArrayList;
import java.util.List;

public class MisZhuanZhengActivity extends BaseVMActivity<MisZhuanZhengViewModel> {

    @BindView(R.id.mthdSpinner)
    Spinner mthdSpinner;

    @BindView(R.id.tv_pg_search)
    TextView tvSearch;

    @BindView(R.id.certiNumber)
    EditText certiNumber;

    @BindView(R.id.rvZhuanZheng)
    RecyclerView rvZhuanZheng;

    @BindView(R.id.scView)
    NestedScrollView scView;

    /**
     * Status sent with every request; it changes only when a search is run.
     */
    int status  = 0;

    private int selectedStatus = 0;

    /**
     * One-based index of the last requested page.
     */
    int startIdx = 1;

    /**
     * Page count from the latest response; -1 until the first response arrives.
     */
    int totalSize = -1 ;

    private List<CertificateTransferBean.CertiListBean> datas = new ArrayList<>();

    private CertiTrasnformAdapter certiTrasnformAdapter;

    String certi = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_zhuanzheng;
    }

    @Override
    protected void initData() {
        String[] method = {"申请中","已批准"};

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, method);
        statusAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
//        将aa适配器添加到spinner中去
        mthdSpinner.setAdapter(statusAdapter);

        mthdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The new status takes effect only on the next search.
                selectedStatus = position ;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection, the next search uses index 1.
                selectedStatus =1;
            }
        });

        inLoading(LoadState.LOADING);
        Log.d("TAG_VALVIREL", "searchCertiNo: 3333333333333333333333333333333333");
        mViewModel.getCertiInfo(status,certi,startIdx,10);
    }

    @Override
    protected void observerData() {

        mViewModel.getResponseDetail().observe(this,bean -> {

            Log.d("TAG_VALVIREL", "observerData: "+status);
            // Stored so the scroll listener can tell whether more pages remain.
            totalSize = (int) bean.getPageCount();

            if(bean.getListContent().size()>0){
            rvZhuanZheng.setLayoutManager(new LinearLayoutManager(this));

            // A non-empty list means this is a later page, so its rows are appended; otherwise the
            // response list itself becomes datas.
            if(datas.size()>0){
                for(int i=0;i<bean.getListContent().size();i++){
                    datas.add(bean.getListContent().get(i));
                }
            }else{
                datas = bean.getListContent();
            }

            // The adapter and layout manager are recreated for each non-empty page, and the
            // adapter receives the current status and view model.
            certiTrasnformAdapter  = new CertiTrasnformAdapter(this,datas,mViewModel,status);
            rvZhuanZheng.setAdapter(certiTrasnformAdapter);
            scView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    Log.d("TAG_VALVIREL", "onScrollChange: "+scrollY+" old y "+oldScrollY+" -- "+view.getChildAt(0).getMeasuredHeight()+" -- "+view.getMeasuredHeight()+" mines "+(view.getChildAt(0).getMeasuredHeight()-view.getMeasuredHeight()));
                    // 滑动到底部
                    if(scrollY != 0 && scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()){
                        Log.d("TAG_VALVIREL", "onScrollChange: bottom");
                        // With startIdx 2 and totalSize 3, page 3 is requested; at 3 the toast
                        // shows instead.
                        if(startIdx<totalSize){
                            startIdx+=1;
                            inLoading(LoadState.LOADING);
                            Log.d("TAG_VALVIREL", "searchCertiNo: 222222222222222222222222222222");
                            mViewModel.getCertiInfo(status,certi,startIdx,10);
                        }else{
                            Toast.makeText(MisZhuanZhengActivity.this,"没有更多数据!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }else{
            // On an empty response, the existing adapter is refreshed and an alert reports that no
            // data matches.
            if(certiTrasnformAdapter!=null) certiTrasnformAdapter.notifyDataSetChanged();
            LSAlert.showAlert(this,"没有符合查询条件的数据!");
            }
        });

        mViewModel.getErrorMsg().observe(this,msg -> LSAlert.showAlert(this,msg));

        mViewModel.getCertiRslt().observe(this,bean ->{
            // Only a result whose text parses as true shows the success alert; confirming it
            // reloads from page 1 with the current criteria.
            if(Boolean.parseBoolean(bean.toString())){
                LSAlert.showAlert(this, "提示", "批准转证或补证成功!", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        startIdx =1;
                        datas.clear();
                        inLoading(LoadState.LOADING);
                        mViewModel.getCertiInfo(status,certi,startIdx,10);
                    }
                });
            }
        });
    }

    @OnClick(R.id.tv_pg_search)
    public void searchCertiNo(){
        Log.d("TAG_VALVIREL", "searchCertiNo: "+tvSearch.getText());
        // Criteria are copied here, so the spinner and text field affect requests only after a
        // search.
        certi = certiNumber.getText().toString();
        status = selectedStatus;
        // Resetting the page and emptying datas makes the next response replace the list instead
        // of appending to it.
        startIdx =1;
        datas.clear();
        inLoading(LoadState.LOADING);
        scView =(NestedScrollView)findViewById(R.id.scView);
        Log.d("TAG_VALVIREL", "searchCertiNo: 1111111111111111111111111");
        mViewModel.getCertiInfo(status,certi,startIdx,10);
    }

}
