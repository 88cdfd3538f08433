/*
 * Lets the user choose a sample kind and then a sample item for a project, and hands that choice
 * on to the next sample screen. The project and location extras from the launching intent are
 * stored, and the view model is asked for the project's kinds. When the kinds arrive, the observer
 * splits each one into its items and default values, and dispCol builds one heading per kind with
 * rows of item buttons below it. Every per-kind list is filled in the same kind order, so the kind
 * index stored in each button's tag selects the right entry in each of them. Tapping a button
 * opens AddSampleActivity2, and touching the search field opens AddSampleActivity; both pass the
 * stored extras on and finish this screen.
 */
package com.quaromex.xieshi.module.construction;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.construction.viewmodel.AddSampleSearchViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSampleSearch extends BaseVMActivity<AddSampleSearchViewModel> implements View.OnClickListener{
    @BindView(R.id.mainItemLayout) LinearLayout mainItemLayout;
    private TextView[] tv;                                        // 样品文字
    private Button[] btn;                                         // 按钮样品
    private LayoutInflater inflater;                              // 页面生成工具
    private int index = 0;                                        // 记录文字下标
    /**
     * Button index within the current kind; createLinear advances it across rows, and dispCol
     * resets it for each kind.
     */
    private int count = 0;                                        // 记录控件下标
    private int column = 4;                                       // 列数
    private ArrayList<String> kindData = new ArrayList<>();       // 样品类型名称
    private ArrayList<String> itemData  = new ArrayList<>();      // 样品名称
    /**
     * Maps kind position to the kind's id string.
     */
    private HashMap<Integer,String> kindInfo = new HashMap<>();
    private HashMap<Integer, String> itemInfo = new HashMap<>();
    /**
     * One list of item ids per kind, in kind order, read as itemIdSet.get(kindPos).get(buttonId).
     */
    private List<List<Integer>> itemIdSet = new ArrayList<>();
    private List<List<String>> itemNameSet = new ArrayList<>();
    private HashMap<String, String> allData = new HashMap<>();
    private Map<Integer, Integer> buttonToSetMap = new HashMap<>();
    private ArrayList<JSONArray> itemsArr =new ArrayList<>();
    private String projId;// 测试样品送达地点所属项目id
    private String pjName;
    private String pjAddress;
    private String siteCordinate;
    private String realCordinate;
    private int dis;
    private Double distLmt;
    private String recordId; //复检取样id
    private String newCreateId;
    /**
     * Holds each kind's item defaultValue strings in item order, so entry [k][j] matches the
     * button with id j and tag k.
     */
    private List<List<String>> defaultValList = new ArrayList<>();
    /**
     * Index of the kind whose buttons are being built; it is written into each button's tag.
     */
    private int kindFlg = 0;
    private int limit;

    @Override
    protected void initView() {
        setTitle("样品种类选择");
        inflater=LayoutInflater.from(this);
    }

    @Override
    protected void initData() {
        projId = getIntent().getStringExtra("projId");
        pjName = getIntent().getStringExtra("projName");
        pjAddress = getIntent().getStringExtra("projAddress");
        siteCordinate = getIntent().getStringExtra("siteCordinate");
        realCordinate = getIntent().getStringExtra("realCordinate");
        // A missing "dist" extra gives -1, and a missing "distLmt" extra gives -1.1.
        dis = getIntent().getIntExtra("dist", -1);
        distLmt = getIntent().getDoubleExtra("distLmt", -1.1);
        recordId = getIntent().getStringExtra("recordId");
        newCreateId = getIntent().getStringExtra("newCreateId");
        // Loading is shown before the request is sent; the view model's answer is handled by the
        // observer registered in observerData.
        inLoading(LoadState.LOADING);
        mViewModel.getDefault(projId);
    }

    @Override
    protected void observerData() {
        mViewModel.getResponseDetail().observe(this,data->{
            // Each entry is turned into JSON with Gson and read back with fastjson. Per kind, this
            // keeps the items array, the kindId under position i, the kindName and every item's
            // defaultValue. It assumes each of these keys is present, because a missing one makes
            // toString throw.
            if(data.size()>0){
                for(int i=0;i<data.size();i++){
                    String string = new Gson().toJson(data.get(i));
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    itemsArr.add((JSONArray) jsonObject.get("items"));
                    kindInfo.put(i, jsonObject.get("kindId").toString());
                    kindData.add(jsonObject.get("kindName").toString());
                    JSONArray defaultArr = JSONArray.parseArray(jsonObject.get("items").toString());
                    List<String> tmpDefaultList = new ArrayList<>();
                    for(int j=0;j<defaultArr.size();j++){
                        JSONObject jsonObject1 = JSONObject.parseObject(defaultArr.get(j).toString());
                        tmpDefaultList.add(jsonObject1.get("defaultValue").toString());
                    }
                    defaultValList.add(tmpDefaultList);
                }
            }
            // dispCol reads itemsArr by kind index, so it relies on itemsArr and kindData having
            // been filled together, one entry each per kind.
            tv = new TextView[kindData.size()];
            dispCol(kindData.size(),kindData);
            // dispCol has already cleared itemData, so this refills itemData and itemInfo with the
            // first kind's items only, and btn is sized to that count.
            if (!itemsArr.isEmpty()) {
                for(int i=0;i<itemsArr.get(0).size();i++){
                    JSONObject jsonObject1  = itemsArr.get(0).getJSONObject(i);
                    itemData.add(jsonObject1.get("itemName").toString());
                    itemInfo.put(i,jsonObject1.get("itemId").toString());
                }
            }
            btn = new Button[itemData.size()];
            count = 0;
        });
        // Buttons take this field's value when they are created, so it must be set before the data
        // is displayed.
        itemClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // The view id is the button's position within its kind, and the tag is the kind
                // index. Together they pick the default value, item id and item name. The default
                // is parsed as a double and truncated, so "3.7" gives a limit of 3, and text that
                // is not a number throws.
                int kindPos = (int) view.getTag();
                limit = (int) Double.parseDouble(defaultValList.get(kindPos).get(id));
                Intent intent = new Intent(AddSampleSearch.this, AddSampleActivity2.class);
                intent.putExtra("itemId", String.valueOf(itemIdSet.get(kindPos).get(id)));
                intent.putExtra("itemName", itemNameSet.get(kindPos).get(id));
                intent.putExtra("kindId", kindInfo.get(kindPos));
                intent.putExtra("kindName", kindData.get(kindPos));
                intent.putExtra("limit", limit);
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
                // Finishing removes this screen from the back stack, so going back from the next
                // screen skips it.
                AddSampleSearch.this.finish();
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sample_add_search;
    }

    @Override
    public void onClick(View view) {

    }

    @OnTouch(R.id.searchEt)
    public void startSearch(){
        // The touch binding calls this for every event of a gesture, such as down, move and up.
        // Without the flag, one touch would start the activity several times.
        if (searchStarted) {
            return;
        }
        searchStarted = true;
        Intent intent = new Intent(this, AddSampleActivity.class);
        intent.putExtra("projId", projId);
        intent.putExtra("siteCordinate", siteCordinate);
        intent.putExtra("realCordinate", realCordinate);
        intent.putExtra("dist", dis);
        intent.putExtra("projName", pjName);
        intent.putExtra("projAddress", pjAddress);
        intent.putExtra("recordId", recordId);
        intent.putExtra("newCreateId", newCreateId);
        intent.putExtra("distLmt", distLmt);
        startActivity(intent);
        this.finish();
    }

    /**
     * 分布UI
     * @param count
     * @param data
     */
    private void dispCol(int count, ArrayList<String> data){
        // The count parameter hides the field, which is why the field is reset further down
        // through this.count.
        for(int i=0;i<count;i++){
            createMainItem(data,i);
            List<Integer> tmpItemId = new ArrayList<>();
            List<String> tmpItemName = new ArrayList<>();
            // itemData gathers only this kind's names and is cleared at the end of the pass. Item
            // ids go through Integer.valueOf, so an id that is not a whole number throws. allData
            // is keyed by kind name, so it ends up holding the last item's id for that kind.
            // itemInfo is keyed by item position, so later kinds overwrite earlier ones.
            for (int j=0;j<itemsArr.get(i).size();j++){
                JSONObject jsonObject1  = itemsArr.get(i).getJSONObject(j);
                itemData.add(jsonObject1.get("itemName").toString());
                tmpItemId.add(Integer.valueOf(jsonObject1.get("itemId").toString()));
                tmpItemName.add(jsonObject1.get("itemName").toString());
                itemInfo.put(j,jsonObject1.get("itemId").toString());
                allData.put(kindData.get(i), jsonObject1.get("itemId").toString());
            }
            itemIdSet.add(tmpItemId);
            itemNameSet.add(tmpItemName);
            btn = new Button[itemData.size()];
            displayColumns(itemData.size(),1, itemData);
            // Moving kindFlg forward before the next kind makes that kind's buttons carry its own
            // index in their tags. Resetting count restarts button ids at 0, which matches the
            // per-kind lists.
            kindFlg++;
            itemData.clear();
            this.count = 0;
        }
    }

    /**
     * 创建大项
     * @param data
     */
    private  void createMainItem(ArrayList<String> data, int mainPos) {
        LinearLayout linearLayout = new LinearLayout(AddSampleSearch.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams sp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        sp1.setMargins(10, 20, 0, 20);
        linearLayout.setLayoutParams(sp1);
        TextView mainText = new TextView(this);
        // The heading's id is the kind position. Its clicks go to onClick, which does nothing.
        mainText.setId(mainPos);
        mainText.setText(data.get(mainPos));
        mainText.setTextSize(20);
        mainText.setTextColor(Color.BLACK);
        mainText.setOnClickListener(this);
        mainText.setPadding(10, 20,100,20);
        linearLayout.addView(mainText);
        mainItemLayout.addView(linearLayout);
    }

    /**
     * 项目
     * @param outPutCount
     * @param itemFlg:0:文字	1:按钮
     * */
    private  void displayColumns(int outPutCount, int itemFlg, ArrayList<String> data){
        // Rows hold column (4) items each. Ten items give two full rows plus a row of 2; eight
        // items give exactly two rows; zero items give no rows.
        if (outPutCount > 0) {
            if (outPutCount % column == 0) {
                for (int j = 0; j < outPutCount / column; j++) {
                    createLinear(column, itemFlg,data);
                }
            } else {
                for (int j = 0; j < outPutCount / column; j++) {
                    createLinear(column, itemFlg,data);
                }
                createLinear(outPutCount % column, itemFlg,data);
            }
        }
    }

    /**
     * 创建行
     * @param column
     * @param itemFlg
     */
    private void createLinear(int column,int itemFlg, ArrayList<String> data) {
        LinearLayout linearLayout = new LinearLayout(AddSampleSearch.this);
        LinearLayout.LayoutParams sp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置控件的显示方向为横向
        sp1.setMargins(10, 20, 0, 0);
        linearLayout.setLayoutParams(sp1);
        for (int i = 0; i < column; i++) {
            if(itemFlg==0){
                tv[i] = new TextView(this);
                tv[i].setId(i);
                tv[i].setText(data.get(index));
                index++;
                tv[i].setTextSize(20);
                tv[i].setTextColor(Color.BLACK);
                tv[i].setOnClickListener(this);
                tv[i].setPadding(10, 20,100, 20);
                linearLayout.addView(tv[i]);
            }else if(itemFlg == 1){
                // Each button takes the next count index, so the second row of a kind starts at id
                // 4. Its text is data.get(count), so data must hold this kind's names starting at
                // index 0.
                btn[count]  = new Button(AddSampleSearch.this);
                btn[count].setPaddingRelative(0,0,0,0);
                LinearLayout.LayoutParams sp2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 120);
                sp2.setMarginEnd(15);
                btn[count].setLayoutParams(sp2);
                btn[count].setBackground(getDrawable(R.drawable.button_shape));
                btn[count].setId(count);
                btn[count].setText(data.get(count));
                btn[count].setOnClickListener(itemClickListener);
                btn[count].setTag(kindFlg);
                linearLayout.addView(btn[count]);
                count++;
            }
        }
        // 只有按钮行加入主布局
        if(itemFlg == 1) {
            mainItemLayout.addView(linearLayout);
        }
    }

    /**
     * Set in observerData and attached to every item button.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Stays true once a search launch has started, which blocks any further launches.
     */
    private boolean searchStarted = false;


}
