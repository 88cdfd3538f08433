/*
 * Lets the user search sample kinds for a project, shows past search terms as buttons, and hands
 * the chosen item on to AddSampleActivity2. initData reads the comma-separated history from the
 * private file myfile, keeps the last eight terms, and builds rows of four buttons with the newest
 * first; tapping a button copies its text into the search box. Submitting a query passes it to
 * writeSearchRecord and asks the view model for results. observerData then lists those results,
 * hides the history and rebinds the search box so that typing filters the list locally. Picking a
 * row forwards the project and location extras from the caller and closes this page.
 */
package com.quaromex.xieshi.module.construction;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.SearchViewItem;
import com.quaromex.xieshi.module.construction.viewmodel.AddSampleActivityViewMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 添加样品的页面一，功能是查询分项内容、查询历史记录
 */
public class AddSampleActivity extends BaseVMActivity<AddSampleActivityViewMode> {


    /**
     * Values taken from the starting intent and passed on unchanged to AddSampleActivity2 when an
     * item is picked.
     */
    private String siteCordinate, realCordinate, pjName, pjAddress, recordId, newCreateId;
    private Double distLmt;
    private int column = 4, dis;  // 一行几个按钮，固定为4
    private Button[] btn = new Button[24];  // 放历史查询的btn
    /**
     * index walks searchRecord backwards while mode 1 buttons are made, and idx walks forward in
     * other modes. repeat becomes 1 once writeSearchRecord has appended a term while history
     * existed.
     */
    private int index = -1, idx = 0, repeat = 0;  // 处理历史记录的顺序

    private String projId;  // 区分是哪个项目

    String filter = "";  // 查询分项输入内容

    // 查询出来的分项内容
    List<SearchViewItem> data;
    private List<Map<String, Object>> originalData;

    // 查询结果的显示文本
    ArrayList<String> dataList = new ArrayList<>();

    // 查询出来的分项内容列表
    @BindView(R.id.listView)
    ListView listView;

    // 查询输入框
    @BindView(R.id.searchView)
    SearchView searchView;

    // 查询按钮
    @BindView(R.id.searchBtn)
    Button searchBtn;

    // 搜索历史按钮列表
    @BindView(R.id.searchHis)
    LinearLayout searchHis;

    // 历史搜索的列表
    @BindView(R.id.listViewHis)
    LinearLayout listViewHis;

    // 放搜索记录的布局，搜索出内容后隐藏
    @BindView(R.id.layoutHis)
    LinearLayout layoutHis;

    /**
     * History terms in file order, oldest first, capped at eight on load. It stays null when the
     * file could not be read.
     */
    String[] searchRecord;
    ArrayAdapter<String> arrayAdapter;  // 查询内容的适配器


    @Override
    protected void initData() {
        projId = getIntent().getStringExtra("projId");

        pjName = getIntent().getStringExtra("projName");
        pjAddress = getIntent().getStringExtra("projAddress");
        siteCordinate = getIntent().getStringExtra("siteCordinate");
        realCordinate = getIntent().getStringExtra("realCordinate");
        // -1 and -1.1 are the fallbacks when the caller sent no distance or no limit.
        dis = getIntent().getIntExtra("dist", -1);
        recordId = getIntent().getStringExtra("recordId");
        newCreateId = getIntent().getStringExtra("newCreateId");
        distLmt = getIntent().getDoubleExtra("distLmt", -1.1);

        // 读取一下历史记录，显示出来
        StringBuffer sb = new StringBuffer();
        // A missing file makes openFileInput throw, so the catch leaves searchRecord null and no
        // history is shown.
        try (FileInputStream fis = openFileInput("myfile");
             BufferedReader bf = new BufferedReader(new InputStreamReader(fis))) {
            String str;
            while ((str = bf.readLine()) != null) {
                sb.append(str);
            }

            // Each term is stored as "term,", so the trailing comma is cut before splitting:
            // "a,b,c," gives ["a","b","c"]. An empty file makes substring(0, -1) throw, and
            // control lands in the catch.
            searchRecord = (sb.toString().substring(0, sb.length() - 1)).split(",");
            // Drops the oldest terms until eight remain, so ten stored terms keep the last eight.
            while (searchRecord.length > 8) {
                searchRecord = removeFirst(searchRecord);
            }
            Log.d("TAG_VALVIREL", "initData: 搜索记录 " + searchRecord.length);
            if (searchRecord.length > 0) {
                // Mode 1 lays out the history buttons newest first, filling btn[0] onward.
                displayColumns(searchRecord.length, 1);
                index = -1;  // 历史记录显示完后重置下标
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached only after displayColumns, because btn[i] exists only once those
        // rows are built. The tag lets one listener shape find its own button.
        if (searchRecord != null) {
            // 历史记录btn的点击事件，把记录填入搜索框
            for (int i = 0; i < searchRecord.length; i++) {
                btn[i].setTag(i);
                btn[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The local index reads the tag, so each button puts its own text in the
                        // search box without submitting it.
                        int index = (int) view.getTag();
                        searchView.setQuery(btn[index].getText(), false);
                    }
                });
            }
        }

    }

    @Override
    protected void initView() {
        setTitle("样品种类查询");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter's filter can hide and shift rows, so position i may not match data,
                // and the row text is matched back to data instead. For example, a filtered list
                // that shows only data[2] at position 0 yields 2. If no text matches, i is kept.
                i = dataIndexOf(adapterView.getItemAtPosition(i), i);
                Log.d("TAG_VALVIREL", "onItemClick: before leave " + data.get(i).getDefaultValue());

                Intent intent = new Intent(AddSampleActivity.this, AddSampleActivity2.class);
                intent.putExtra("itemId", data.get(i).getItemId());
                intent.putExtra("itemName", data.get(i).getItemName());
                intent.putExtra("kindId", data.get(i).getKindId());
                intent.putExtra("kindName", data.get(i).getKindName());
                intent.putExtra("limit", data.get(i).getDefaultValue());
                intent.putExtra("siteCordinate", siteCordinate);
                intent.putExtra("realCordinate", realCordinate);
                intent.putExtra("dist", dis);
                intent.putExtra("projId", projId);
                intent.putExtra("projName", pjName);
                intent.putExtra("projAddress", pjAddress);
                intent.putExtra("recordId", recordId);
                intent.putExtra("newCreateId", newCreateId);
                intent.putExtra("distLmt", distLmt);
                startActivity(intent);

                // finish removes this page from the back stack, so pressing back on the next page
                // skips the search.
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            // 点击查询，记录并查找
            @Override
            public void onClick(View v) {  // 点击按钮去查找
                    // An empty query only shows a toast. Otherwise the term goes to
                    // writeSearchRecord before the view model is asked.
                    if (searchView.getQuery().toString().length() <= 0) {
                        Toast.makeText(AddSampleActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        final String rslt = searchView.getQuery().toString();
                        writeSearchRecord(rslt);
                        mViewModel.getResult(rslt, projId);
                    }
            }
        });

        // 选完内容后，点击搜索的时候也去查找
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Same check and steps as the button, for the keyboard's submit key. observerData
                // replaces this listener once results arrive.
                if (searchView.getQuery().toString().length() <= 0) {
                    Toast.makeText(AddSampleActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    String rslt = searchView.getQuery().toString();
                    writeSearchRecord(rslt);
                    mViewModel.getResult(rslt, projId);
                }
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.sample_add_sample;
    }

    @Override
    protected void observerData() {

        // Runs each time the view model posts results. dataList collects "kind - item" labels in
        // the same order as detaiList, so a label's position matches its data index until the list
        // is filtered.
        mViewModel.getResponseDetail().observe(this, detaiList -> {
            for (int i = 0; i < detaiList.size(); i++) {
                String str = detaiList.get(i).getKindName() + " - " + detaiList.get(i).getItemName();
                dataList.add(str);

            }
            data = detaiList;
            Log.d("TAG_VALVIREL", "observerData: get data1212 " + JSON.toJSONString(data));

            // The adapter gets an array copy, which is why dataList can be cleared at the end
            // without emptying the list view.
            String[] strChange = new String[dataList.size()];
            strChange = dataList.toArray(strChange);


            listView.setVisibility(View.VISIBLE);
            layoutHis.setVisibility(View.GONE);

            arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strChange);
            listView.setAdapter(arrayAdapter);

            // From here on, typing filters the shown results through the adapter instead of
            // querying again, and submitting only records the term.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    writeSearchRecord(s);

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) { // 文本每变化一个字符调用一次
                    arrayAdapter.getFilter().filter(s);
                    filter += s;
                    return false;
                }
            });

            // Cleared so the next result set does not add onto this one's labels.
            dataList.clear();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        SearchView mSearchView = (SearchView) item.getActionView();
        mSearchView.setBackgroundColor(Color.parseColor("#63B8FF"));

        mSearchView.setQueryHint("点击查询");
        // ActionBar中搜索框的键盘上显示为“搜索”
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) { // 文本每变化一个字符调用一次
                // arrayAdapter is null until the first results arrive, so typing before then does
                // nothing.
                if (arrayAdapter != null) {
                    arrayAdapter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Builds nColumns buttons in rows of column (4). For example, 6 terms give nRows 1 and a
     * remainder of 2: one row of four with ids 0–3, then one row of two with ids 4–5. 8 terms give
     * two full rows. Mode 1 starts at id 0 and reads searchRecord from its end; other modes start
     * at id 8.
     */
    private void displayColumns(int nColumns, int mode) {
        if (nColumns <= 0) {   // 判定输入有效性，nColumns 要显示的btn数量，column 每行多少个btn，这里是4个
            return;
        }
        int nRows = nColumns / column;   // 算出整行数
        boolean bColumn = ((nColumns % column) == 0);   // 看是否能整除，是否多一行
        int k = 0;
        if (mode == 1) {
            k = 0;
            index = searchRecord.length - 1;
        } else {
            k = 8;
            index = -1;
        }
        if (bColumn) {
            for (int i = 0; i < nRows; i++) {
                createLinear(column, mode, k);
                k += 4;    // to set id here
            }
        } else {
            for (int i = 0; i < nRows; i++) {    // 4列的多行加到子布局里面
                createLinear(column, mode, k);
                k += 4;    // id need add 4 each layer
            }

            // 多一行时，再建一个子布局，再给他添加几列
            createLinear(nColumns % column, mode, k);


        }

    }

    // 建一行放按钮的linearLayout，nBtn 按钮个数，mode 用来辨别历史记录和查询记录，k 起始下标
    private void createLinear(int nBtn, int mode, int k) {


        // Each row is a horizontal layout, and only mode 1 rows are attached, to searchHis.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        lParams.setMargins(10, 15, 0, 0);
        linearLayout.setLayoutParams(lParams);

        String[] str = null;

        if (mode == 1) {   // 倒序输出的历史记录
            str = searchRecord;
        } else {
            str = null;
        }

        for (int i = 0; i < nBtn; i++) {
            // Each call creates a new button in slot k, replacing any earlier one there, and k
            // also becomes the view id.
            btn[k] = new Button(this);
            btn[k].setPaddingRelative(0,0,0,0);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 120);  // 宽度包含内容，高度120
            btnParams.setMarginEnd(15);  // 右margin 15
            btn[k].setLayoutParams(btnParams);
            btn[k].setBackground(getDrawable(R.drawable.button_shape));  // 圆角

            btn[k].setId(k);  // 以下标作为id

            if (mode == 1) {  // mode ==1 表示是历史记录，写到动态增加的li里面
                // index starts at the last term, so text runs newest to oldest across all rows.
                btn[k].setText(str[index]);
                index--;
            } else {
                btn[k].setText(str[idx]);
                idx++;
            }

            linearLayout.addView(btn[k]);
            k++;
        }
        if (mode == 1) {  // mode = 1 表示写历史记录
            searchHis.addView(linearLayout);
        }
    }

    // 写搜索记录
    final void writeSearchRecord(String rslt) {
        // MODE_APPEND adds to the end of myfile, so entries build up as "a,b," in the order they
        // are written.
        try (OutputStream fileOutputStream = openFileOutput("myfile", MODE_APPEND)) {
            if (searchRecord != null) {
                // Terms already in the history loaded at startup are not written again.
                // searchRecord is not extended here, so the check is only against the loaded set.
                if (Arrays.asList(searchRecord).contains(rslt) || rslt == "") {
                    Log.d("TAG_VALVIREL", "onClick: repet ");
                } else {
                    Log.d("TAG_VALVIREL", "writeSearchRecord: " + (!Arrays.asList(searchRecord).contains(rslt)) + " rslt " + rslt);
                    // Trims only the in-memory copy. The file keeps every appended term, and the
                    // cap of eight applies on the next load.
                    if (searchRecord.length > 8) {
                        searchRecord = removeFirst(searchRecord);
                    }
                    // With existing history, only the first new term in this page's lifetime is
                    // appended, because repeat stays 1 afterwards.
                    if (repeat == 0) {  // 只写入一次
                        fileOutputStream.write((rslt + ",").getBytes());
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        repeat = 1;
                    }
                }

            } else {
                // With no loaded history, every submitted term is appended.
                fileOutputStream.write((rslt + ",").getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            }

        } catch (Exception e) {
            Log.d("TAG_VALVIREL", "writeSearchRecord: hit err ");
            e.printStackTrace();
        }
    }

    // 去掉第一个记录
    private String[] removeFirst(String[] stringArray) {
        // Returns a new array one element shorter. The argument must be non-empty, because
        // copyOfRange throws when from exceeds to.
        return Arrays.copyOfRange(stringArray, 1, stringArray.length);
    }

    // 根据显示文本找到分项内容的下标
    private int dataIndexOf(Object text, int fallback) {
        // Labels are rebuilt the same way as in observerData. The first match wins, so duplicate
        // labels resolve to the earliest item.
        for (int j = 0; j < data.size(); j++) {
            if ((data.get(j).getKindName() + " - " + data.get(j).getItemName()).equals(text)) {
                return j;
            }
        }
        return fallback;
    }

    // 重置搜索历史记录
    @OnClick(R.id.resetRec)
    public void reSetRecord() {
        // deleteFile returns false when myfile does not exist, and that case is reported as no
        // history. On success the buttons are removed and searchRecord becomes empty rather than
        // null, so later writes take the history branch of writeSearchRecord.
        if (deleteFile("myfile")) {

            searchHis.removeAllViews();
            searchRecord = new String[0];
            Toast.makeText(getApplicationContext(), "清除搜索记录成功", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getApplicationContext(), "当前没有历史记录", Toast.LENGTH_SHORT).show();
        }

    }

}
