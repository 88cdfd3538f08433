/*
 * Lists the projects the user can pick for sampling. initData stores the "from" extra and asks the
 * view model for project info. The observer turns each returned JSON element into a bean and shows
 * the beans in a vertical list, passing "from" to the adapter.
 */
package com.quaromex.xieshi.module.construction;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.PreMakeSampleBean;
import com.quaromex.xieshi.module.construction.adapter.PreMakeSampleAdapter;
import com.quaromex.xieshi.module.construction.viewmodel.PreMakeSampleViewModel;

import java.util.ArrayList;
import java.util.List;

public class PreMakeSampleActivity extends BaseVMActivity<PreMakeSampleViewModel> {
    @BindView(R.id.rvLayout)
    RecyclerView rvLayout;
    private PreMakeSampleAdapter preMakeSampleAdapter;
    private List<PreMakeSampleBean> sampleBeanList=new ArrayList<>();
    /**
     * Read from the intent and only handed to the adapter; it is null if the caller set no such
     * extra.
     */
    private String from ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_construction_premakesample_activity;
    }

    @Override
    protected void initData() {
         from = getIntent().getStringExtra("from");

        mViewModel.getProjInfo();
    }

    @Override
    protected void initView() {
        setTitle("工地列表");

    }

    @Override
    protected void observerData() {

        mViewModel.getResponseDetail().observe(this,responseDetail -> {
            // A null response leaves the list empty and creates no adapter.
            if(responseDetail!=null){
                for (int i = 0; i < responseDetail.size(); i++) {
                    // Each element is serialised and parsed again, so it is read as a JSONObject
                    // whatever type the array holds it as.
                    JSONObject jsonObject = JSONObject.parseObject(responseDetail.get(i).toString());
                    PreMakeSampleBean preMakeSampleBean=new PreMakeSampleBean();
                    preMakeSampleBean.setProjectAddress(jsonObject.get("projectaddress").toString());
                    preMakeSampleBean.setProjectName(jsonObject.get("projectname").toString());
                    preMakeSampleBean.setProjId(jsonObject.get("id").toString());
                    // distanceLimit is optional; when it is missing, the bean's limit setter is
                    // not called.
                    if(jsonObject.get("distanceLimit")!=null){

                        preMakeSampleBean.setDistLmt(Double.valueOf(jsonObject.get("distanceLimit").toString()));
                    }
                    // Beans are appended to the field list, so a second delivery adds to the
                    // entries already collected.
                    sampleBeanList.add(preMakeSampleBean);
                }
                preMakeSampleAdapter = new PreMakeSampleAdapter(this,sampleBeanList,from);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
                rvLayout.setLayoutManager(linearLayoutManager);
                rvLayout.setAdapter(preMakeSampleAdapter);
            }
        });
    }
}
