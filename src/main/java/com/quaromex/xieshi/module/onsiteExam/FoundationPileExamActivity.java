/*
 * Shows a filterable list of exam samples for one exam item. The user picks a method and a status
 * from two spinners and can type a construction name, entrust number and project name; a search
 * then asks FoundationPileExamViewModel for the list. initData fills the method spinner from the
 * ExamItemBean that initView reads from the "item" extra, and builds the label-to-number maps that
 * searchAct uses to turn spinner choices into codes. Results arrive through two LiveData streams,
 * the sample rows and their total, and the observer merges the rows into sampleListDetailList
 * before rebuilding the RecyclerView adapter. Leaving by back or by the nav bar opens
 * SelectExamItemActivity and finishes this screen.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.ExamItemBean;
import com.quaromex.xieshi.bean.FoundationPileExamBean;
import com.quaromex.xieshi.module.onsiteExam.adapter.SelectExamItemAdapter;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.FoundationPileExamViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoundationPileExamActivity extends BaseVMActivity<FoundationPileExamViewModel> {
    @BindView(R.id.mthdSpinner)
    Spinner mthdSpinner;
    @BindView(R.id.statSpinner)
    Spinner statSpinner;
    @BindView(R.id.constName)
    EditText constName;
    @BindView(R.id.entrustNum)
    EditText entrustNum;
    @BindView(R.id.projName)
    EditText projName;
    /**
     * Rows currently shown. Null means the next sample emission replaces the list instead of being
     * appended to it, which is why searchAct resets this field.
     */
    private List<FoundationPileExamBean> sampleListDetailList;
    @BindView(R.id.examRV)
    RecyclerView examRv;
    private SelectExamItemAdapter selectExamItemAdapter;
    private String mId;
    private String mthd;
    private Map<String, String> methodNamedMap = new HashMap<>();
    /**
     * Maps each status label to the code sent to getList. 全部 has no entry, so it becomes -1.
     */
    private Map<String, Integer> idMap = new HashMap<>();
    /**
     * Maps each method name to its method id and is filled in initData from the item's method
     * list. If a method name repeats, the map keeps the id of its last occurrence, while the
     * spinner shows the name twice.
     */
    private Map<String, Integer> mthdMap = new HashMap<>();
    private ExamItemBean itemBean;
    /**
     * Holds the latest value from getTotalSamples and stays 0 until that stream emits. The sample
     * observer compares held plus new rows against it.
     */
    private int total;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onsiteexam_foundationpileexam;
    }

    @Override
    protected void initView() {
        // This is null when the intent carries no "item" extra; initData and searchAct both check
        // for that.
        itemBean = getIntent().getParcelableExtra("item");
        if (itemBean != null) {
            setTitle(itemBean.getItemName());
        }
    }

    @Override
    protected void initData() {
        List<String> mthdValues = new ArrayList<>();
        // 全部 is placed first so that position 0 means no method filter. It has no mthdMap entry,
        // so searchAct sends -1 for it.
        mthdValues.add("全部");
        if (itemBean != null) {
            List<ExamItemBean.ProjsiteMethodVos> projsiteMethodVosList = itemBean.getProjsiteMethodVosList();
            if (projsiteMethodVosList != null) {
                for (int i = 0; i < projsiteMethodVosList.size(); i++) {
                    mthdValues.add(projsiteMethodVosList.get(i).getMethodName());
                    mthdMap.put(projsiteMethodVosList.get(i).getMethodName(), Integer.valueOf(projsiteMethodVosList.get(i).getMethodId()));
                }
            }


        }
        ArrayAdapter<String> mthdAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, mthdValues);
        mthdAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mthdSpinner.setAdapter(mthdAdapter);
        final String[] spinValues2 = {"全部", "未检测", "已检测", "检测中"};

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, spinValues2);
        typeAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        statSpinner.setAdapter(typeAdapter);
        mthdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the label is stored here; searchAct looks it up in mthdMap when the search
                // runs, so changing the spinner alone starts no search.
                mthd = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mthd = mthdValues.get(1);
            }
        });
        statSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mId = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mId = spinValues2[0];
            }
        });


        // Codes for the status labels are 未检测 0, 已检测 1 and 检测中 2. For example, choosing 已检测 makes
        // searchAct send stat 1.
        idMap.put("未检测", 0);
        idMap.put("已检测", 1);
        idMap.put("检测中", 2);
        String flg = getIntent().getStringExtra("flag");
        Log.d("TAG_ONSITE", "flg Old");
        // A non-null "flag" extra runs a search at once. If mId and mthd are still unset at this
        // point, searchAct sends -1 for both.
        if (flg != null) {
            Log.d("TAG_ONSITE", "initData: flggggg Old");
         searchAct();
        }
    }

    @Override
    protected void observerData() {
        // The first emission after a search is kept as the list itself. Later emissions are appended, unless the
        // combined size would exceed total. Example: total 25, 20 held, 10 arrive; 30 > 25, so the
        // list is cleared and holds only the 10 new rows.
        mViewModel.getSampleList().observe(this, sampleListDetailList -> {
            if (this.sampleListDetailList == null) {
                this.sampleListDetailList = sampleListDetailList;
            } else {
                if (this.sampleListDetailList.size() + sampleListDetailList.size() > total) {
                    this.sampleListDetailList.clear();
                }
                for (int i = 0; i < sampleListDetailList.size(); i++) {
                    this.sampleListDetailList.add(sampleListDetailList.get(i));
                }
            }
            // Each emission builds a new adapter and layout manager over the merged list and
            // passes the view model and the "itemId" extra to the adapter.
            selectExamItemAdapter = new SelectExamItemAdapter(this, mViewModel, this.sampleListDetailList,getIntent().getStringExtra("itemId"));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            examRv.setLayoutManager(linearLayoutManager);
            examRv.setAdapter(selectExamItemAdapter);
        });
        mViewModel.getTotalSamples().observe(this, total -> this.total = total);
    }

    @OnClick(R.id.searchBtn)
    public void searchAct() {
        // Clearing the list makes the observer treat the next emission as a fresh result rather
        // than appending it to earlier rows.
        sampleListDetailList = null;
        int stat;
        // A status with no code, either 全部 or no selection yet, maps to -1.
        if (idMap.get(mId) == null) {
            stat = -1;
        } else {
            stat = idMap.get(mId);
        }
        if (itemBean != null) {
            int itemId = Integer.valueOf(itemBean.getItemId());
            int mthdd;
            // The same lookup-or-minus-one rule applies to the method, so 全部 or no selection sends
            // -1.
            if (mthdMap.get(mthd) == null) {
                mthdd = -1;
            } else {
                mthdd = mthdMap.get(mthd);

            }
            if(mthdMap.get(mthd)!=null)
            Log.d("TAG_ONSITE", "searchAct: mthddddd "+String.valueOf(mthdMap.get(mthd))+" thddd "+mthd);
            // The text fields go to getList as typed, which is an empty string when a field is
            // blank, followed by the fixed 0 and 10 and then the item id.
            mViewModel.getList(mthdd, constName.getText().toString(), entrustNum.getText().toString(), projName.getText().toString(), stat, 0, 10, itemId);
        } else {
            Log.d("TAG_ONSITE", "searchAct:methodis emptyy -1 itemiddddd " + mthd + " stat " + mId+" && "+stat);
            // Without an item bean there is no method list, so the method filter is always -1 and
            // the item id is parsed from the "itemId" extra. A missing or non-numeric extra makes
            // Integer.valueOf throw NumberFormatException.
            int itemId = Integer.valueOf(getIntent().getStringExtra("itemId"));
            mViewModel.getList(-1, constName.getText().toString(), entrustNum.getText().toString(), projName.getText().toString(), stat, 0, 10, itemId);
        }
    }

    @Override
    protected void leftNavBarClick() {
        Intent intent = new Intent(this, SelectExamItemActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then SelectExamItemActivity is started just as
        // in leftNavBarClick.
        super.onBackPressed();
        Intent intent = new Intent(this, SelectExamItemActivity.class);
        startActivity(intent);
        finish();
    }
}
