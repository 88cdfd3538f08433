/*
 * Shows one on-site sampling record fetched by id through the view model, and lets the user delete
 * it or open it for editing. initData reads the intent extras and requests the detail. The detail
 * observer fills the text views, the core-code list and the status fields, then asks the view
 * model to resolve the picture paths. A second observer builds the picture banner from the
 * resolved URLs, and a handler-driven runnable advances that banner while the screen is resumed.
 * Deleting goes through a confirmation dialog; its result observer either shows the server's error
 * or opens the sampling screen with the project extras.
 */
package com.quaromex.xieshi.module.construction;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.BannerItem;
import com.quaromex.xieshi.module.construction.adapter.BannerPagerAdapter;
import com.quaromex.xieshi.module.construction.adapter.CodeSetAdapter;
import com.quaromex.xieshi.module.construction.viewmodel.OnSiteSampleDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class OnSiteSampleDetailActivity extends BaseVMActivity<OnSiteSampleDetailViewModel> {

    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    @BindView(R.id.kName)
    TextView kName;
    @BindView(R.id.iName)
    TextView iName;
    @BindView(R.id.siteName)
    TextView siteName;
    @BindView(R.id.siteAddress)
    TextView siteAddress;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.wName)
    TextView wName;
    @BindView(R.id.sName)
    TextView sName;
    @BindView(R.id.sampleDate)
    TextView sampleDate;
    @BindView(R.id.invalidBtn)
    Button invalidBtn;
    @BindView(R.id.rvCodeSet)
    RecyclerView rvCodeSet;
    @BindView(R.id.btnLayout)
    LinearLayout btnLayout;
    private CodeSetAdapter codeSetAdapter;

    /**
     * Resolved picture URLs, filled by the image observer in the order the server returns them and
     * then turned into banner items.
     */
    ArrayList<String> picCollection = new ArrayList<>();
    ArrayList<BannerItem> bannerItemList = new ArrayList<>();

    /**
     * One entry per core-code range: a two-element list holding the begin code and then the end
     * code, as built in the detail observer.
     */
    private List<List<String>> codeSet = new ArrayList<>();

    private String detailId;
    /**
     * The whole detail response, kept so the edit button can forward it. It stays null until the
     * detail arrives, which makes editDetail do nothing before then.
     */
    private JSONObject forwardData;
    private int valid;
    private int stats;

    /**
     * Type value of each sample picture, in the same order as the picture paths, forwarded to the
     * edit screen.
     */
    private ArrayList<String > typeList;
    double distLmt;
    String projId;

    String projName;
    String projAddress;
    @Override
    protected int getLayoutId() {
        return R.layout.sample_sample_detial;
    }

    private Handler mHandler = new Handler();
    private static final int AUTO_SCROLL_DELAY = 3500; // 3500毫秒延迟

    /**
     * Advances the banner one page and reposts itself, so one post from onResume keeps it cycling
     * until onPause removes it. With 3 pages and page 2 showing, (2 + 1) % 3 = 0 wraps back to the
     * first page.
     */
    private Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Until the image observer has created the pager and adapter, or when there are no
            // pictures, this only reschedules. The check also keeps the modulo below from dividing
            // by zero.
            if (viewPager == null || adapter == null || adapter.getCount() == 0) {
                mHandler.postDelayed(this, AUTO_SCROLL_DELAY);
                return;
            }
            int currentItem = viewPager.getCurrentItem();
            int nextItem = (currentItem + 1) % adapter.getCount();
            viewPager.setCurrentItem(nextItem, true);

            // 重复执行自动滚动
            mHandler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    @Override
    protected void initView() {
        setTitle("取样记录详情");

    }

    @Override
    protected void initData() {
        detailId = getIntent().getStringExtra("id");
        // Falls back to -1.1 when the caller sent no limit; the value is only passed on to the
        // next screens.
        distLmt = getIntent().getDoubleExtra("distLmt", -1.1);
        projId = getIntent().getStringExtra("projId");

        projName = getIntent().getStringExtra("projName");
        projAddress = getIntent().getStringExtra("projAddress");
        // The result arrives through getResponseDetail, which is observed in observerData.
        mViewModel.getDetail(detailId);
    }

    @Override
    protected void observerData() {
        mViewModel.getResponseDetail().observe(this,responseDetail -> {
            // Each picture entry supplies a storage path and a type. The paths go to the view
            // model for URL resolution, and the types are kept for editing.
            JSONArray images = responseDetail.getJSONArray("projectSamplingSamplepic");
            String [] picUrlArray = new String[images.size()];
            typeList = new ArrayList<>(images.size());
            for (int i = 0; i < images.size(); i++) {
                JSONObject item = images.getJSONObject(i);
                String  path = item.getString("path");
                picUrlArray[i] = path;
                typeList.add(item.get("type").toString());
            }
            forwardData=responseDetail;
            // 对SetCodes处理
            JSONArray codes = responseDetail.getJSONArray("projectSamplingCorecodeList");
            // Appends to the field list instead of replacing it, so the adapter created next shows
            // every range collected so far.
            for (int i = 0; i < codes.size(); i++) {
                JSONObject code = codes.getJSONObject(i);
                List<String > subCodes = new ArrayList<>();
                subCodes.add(code.getString("samplingCorecodeBegin"));
                subCodes.add(code.getString("samplingCorecodeEnd"));
                codeSet.add(subCodes);
            }
            codeSetAdapter = new CodeSetAdapter(codeSet);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            rvCodeSet.setLayoutManager(gridLayoutManager);
            rvCodeSet.setAdapter(codeSetAdapter);

            // 对TextView 赋值
            kName.setText(responseDetail.getString("kindName"));
            iName.setText(responseDetail.getString("itemName"));
            siteName.setText(responseDetail.getString("projectName"));
            siteAddress.setText(responseDetail.getString("projectAddress"));
            distance.setText(responseDetail.getString("samplingStraightLineDistance"));
            wName.setText(responseDetail.getString("witnessName"));
            sName.setText(responseDetail.getString("samplerName"));
            sampleDate.setText(responseDetail.getString("samplingDatetime"));
            valid = responseDetail.getInteger("invalid");
            // A missing status is stored as 0.
            stats = responseDetail.getInteger("status")==null?0:responseDetail.getInteger("status");
            // Starts the second step; its answer reaches the image observer below, which builds
            // the banner.
            mViewModel.fetchImageUrl(picUrlArray);
        });
        mViewModel.getImageUrlLiveData().observe(this,urls->{
            // Each element of the answer carries a url field; the URLs are appended to
            // picCollection and then mapped to banner items.
            for (int i = 0; i < urls.size(); i++) {
                JSONObject url = urls.getJSONObject(i);
                picCollection.add(url.getString("url"));
            }
            for (int i = 0; i < picCollection.size(); i++) {
                // The title is the prefix, then the 1-based index: "取样图片1" for i = 0.
                bannerItemList.add(new BannerItem("取样图片"+(i+1),picCollection.get(i)));
            }
            // The pager and adapter are only assigned here, which is why the auto-scroll runnable
            // checks them for null.
            viewPager = findViewById(R.id.banner_viewpager);
            adapter = new BannerPagerAdapter(bannerItemList,this);
            viewPager.setAdapter(adapter);
        });
        mViewModel.getInvalidRslt().observe(this,rslt->{
            // Success means a resultCode equal to the Integer 200; any other value shows the
            // server's resultMessage in a failure alert.
            if(rslt.get("resultCode").equals(200)){
                LSAlert.showAlert(this,
                        "操作成功",
                        "该条记录删除成功！",
                        "确定",
                        new LSAlert.AlertCallback() {
                            @Override
                            public void onConfirm() {
                                // Confirming the success alert opens the sampling screen with the
                                // same limit and project extras this screen received.
                                Intent intent=new Intent(OnSiteSampleDetailActivity.this, MakeSampleActivity.class);
                                intent.putExtra("distLmt",distLmt);
                                intent.putExtra("projId",projId);
                                intent.putExtra("projName",projName);
                                intent.putExtra("projAddress",projAddress);
                                startActivity(intent);

                            }
                        });
            }else {
                LSAlert.showAlert(this,"操作失败",rslt.get("resultMessage").toString(),"确定",null);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeCallbacks in onPause, so only one chain of scroll posts runs while the
        // screen is visible.
        mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_DELAY); // 启动自动滚动
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }

    @OnClick(R.id.invalidBtn)
    public void invalidDetail(){
        LSAlert.showDialog(this,"提示","是否删除该条记录?","确定","取消",new LSAlert.DialogCallback(){

            @Override
            public void onConfirm() {
                mViewModel.abandonDetail(detailId);
            }

        });
    }

    @OnClick(R.id.editBtn)
    public void editDetail(){
        if (forwardData == null) return;
        Intent intent = new Intent(OnSiteSampleDetailActivity.this,AddSampleActivity2.class);
        String detailData = forwardData.toJSONString();
        Log.d("TAG_VALVIREL", "editDetail: "+detailData);
        intent.putExtra("detailData",detailData);
        intent.putExtra("distLmt",distLmt);
        intent.putExtra("detailId",detailId);
        intent.putStringArrayListExtra("typeList",typeList);
        startActivity(intent);
        finish();
    }
}
