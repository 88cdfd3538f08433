/*
 * Searches outdoor facility inspection records by filter and loads the results page by page. The
 * spinner and three radio groups are turned into integer filter codes, with -1 meaning no filter,
 * and are sent with keyword, entrustment number and date text. searchRecords resets the offset,
 * clears the list and requests the first page. The scroll listener requests the next page when
 * scrolling stops at the bottom and more records remain. The observer appends the parsed records
 * and either builds a new adapter or refreshes the existing one.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.TimePickerCustom;
import com.quaromex.xieshi.module.onsiteExam.adapter.InspectListAdapter;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectListBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardInspectViewModel;

import java.util.ArrayList;
import java.util.List;

public class SignboardInspectActivity extends BaseVMActivity<SignboardInspectViewModel> {

    private InspectListAdapter inspectListAdapter;

    @BindView(R.id.inspecSpin)
    Spinner inspecSpin;
    @BindView(R.id.entrustDate)
    EditText entrustDate;
    @BindView(R.id.keyword)
    EditText keyword;
    @BindView(R.id.entrustNum)
    EditText entrustNum;
    @BindView(R.id.selfGp)
    RadioGroup selfGp;
    @BindView(R.id.statusGp)
    RadioGroup statusGp;
    @BindView(R.id.typeGp)
    RadioGroup typeGp;
    @BindView(R.id.rvRecords)
    RecyclerView rvRecords;

    /**
     * inspec, facility, status and self hold filter codes, with -1 for no filter. startIdx is the
     * current page offset and mxRtn the page size. total is the server's record count; it stays -1
     * until the first response, so a scroll to the bottom before any search only shows the toast
     * (0 + 10 < -1 is false).
     */
    private int inspec, facility, status=-1, startIdx=0, mxRtn=10, total=-1, self=-1;
    private String statusCheck,typeCheck,ifSelf;

    private List<InspectListBean> inspectListBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signborad_inspect;
    }

    @Override
    protected void initView() {
        setTitle("户外设施检测");
        rvRecords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops at the bottom
                if(!recyclerView.canScrollVertically(1) && newState == 0){
                    // With total 25, pages load at offsets 10 and 20. At offset 20, 30 < 25 fails
                    // and the toast appears.
                    if (startIdx + mxRtn < total) {
                        startIdx += mxRtn;
                        String date = entrustDate.getText().toString();
                        // An empty date stays empty; otherwise it gets the same " 00:00:00" suffix
                        // that searchRecords adds.
                        if (!date.equals("")) date = date + " 00:00:00";
                        // Uses the current text fields but the filter codes set by the last
                        // search, so radio changes made since then only affect the next search.
                        mViewModel.getList(inspec, facility, status, keyword.getText().toString(), entrustNum.getText().toString(), date, self, startIdx, mxRtn);
                    } else {
                        Toast.makeText(SignboardInspectActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        String spinnerItem[] = {"全部", "商户委托", "市局委托", "区局委托", "街道委托", "其他"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, spinnerItem);
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        inspecSpin.setAdapter(arrayAdapter);
        inspecSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 ("全部") maps to -1, and the remaining entries map to 0 through 4.
                inspec = position - 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                inspec = -1;
            }
        });
    }

    @Override
    protected void observerData() {
        mViewModel.getListDetail().observe(this, jsonObject -> {
            if (jsonObject.get("resultCode").equals(200)) {
                JSONObject data = JSONObject.parseObject(jsonObject.get("data").toString());
                JSONArray records = JSONArray.parseArray(data.get("records").toString());

                // The count across all pages, which drives the paging check in the scroll
                // listener.
                total = (int) data.get("total");

                for (int i=0;i<records.size();i++){
                    JSONObject record = records.getJSONObject(i);
                    InspectListBean bean = new InspectListBean();
                    // Entrustment number, date, client and creator come from the nested
                    // entrustmentInfoVo object; the other fields come from the record itself.
                    JSONObject info = JSONObject.parseObject(record.get("entrustmentInfoVo").toString());
                    bean.setDetailedAddress(record.getString("detailedAddress"));
                    bean.setEntrustmentNo(info.getString("entrustmentNo"));
                    bean.setEntrustmentDate(info.getString("entrustmentDate"));
                    bean.setFacilityName(record.getString("facilityName"));
                    bean.setComprehensiveGrade(record.getString("comprehensiveGrade"));
                    bean.setClient(info.getString("client"));
                    bean.setFacilityType(record.getString("facilityType"));
                    bean.setCreator(info.getString("creator"));
                    // These numeric fields are read as strings and parsed, so a non-numeric value
                    // throws NumberFormatException.
                    bean.setId(Integer.valueOf(record.getString("id")));
                    bean.setStatus(Integer.valueOf(record.getString("status")));
                    bean.setApproval(Integer.valueOf(record.getString("approval")));
                    bean.setIsFirst(Integer.valueOf(record.getString("isFirst")));

                    inspectListBeanList.add(bean);
                }

                // The adapter is built for each search over the growing list and then notified for
                // every later page.
                if (inspectListAdapter == null || startIdx == 0) {
                    inspectListAdapter = new InspectListAdapter(this, inspectListBeanList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    rvRecords.setLayoutManager(linearLayoutManager);
                    rvRecords.setAdapter(inspectListAdapter);
                } else {
                    inspectListAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure the list and adapter are left as they were and only the message is
                // shown.
                LSAlert.showAlert(this, jsonObject.get("resultMessage").toString());
            }
        });
    }

    @OnClick({R.id.searchBtn})
    public void searchRecords(){
        // Resetting to offset 0 and clearing the list makes the observer take its startIdx == 0
        // branch and build a fresh adapter.
        startIdx = 0;
        inspectListBeanList.clear();
        // Each group is expected to have a checked button, and that button's label text selects
        // the filter code.
        RadioButton radioSelfBtn = (RadioButton) findViewById(selfGp.getCheckedRadioButtonId());
        RadioButton radioStatusBtn = (RadioButton) findViewById(statusGp.getCheckedRadioButtonId());
        RadioButton radioTypeBtn = (RadioButton) findViewById(typeGp.getCheckedRadioButtonId());

        ifSelf=radioSelfBtn.getText().toString();
        // Labels not listed here, such as an "all" option, map to -1.
        switch (ifSelf){
            case "仅限自己":self=1;break;
            case "所有记录":self=0;break;
            default:self=-1;
        }

        statusCheck=radioStatusBtn.getText().toString();
        switch (statusCheck){
            case "待检测":status=0;break;
            case "已检测":status=1;break;
            default:status=-1;
        }

        typeCheck=radioTypeBtn.getText().toString();
        switch (typeCheck){
            case "户外招牌":facility=0;break;
            case "户外广告":facility=1;break;
            default:facility=-1;
        }

        String date = "";
        if (!entrustDate.getText().toString().equals("")) date = entrustDate.getText().toString() + " 00:00:00";
        mViewModel.getList(inspec, facility, status, keyword.getText().toString(), entrustNum.getText().toString(), date, self, startIdx, mxRtn);
    }

    @OnClick({R.id.entrustDate})
    public void getDate(){
        // Month and day are zero-padded to two digits, so month 5 and day 9 become "05" and "09".
        // The second callback clears the field, so the next search sends no date.
        new TimePickerCustom(this,"委托日期", (year, month, day) -> {
            String monthStr = month < 10 ? "0" + month : String.valueOf(month);
            String dayOfMonthStr = day < 10 ? "0" + day : String.valueOf(day);
            entrustDate.setText(year + "-" + monthStr + "-" + dayOfMonthStr);
        },(year, month, day) ->{
            entrustDate.setText("");
        }).show();
    }
}
