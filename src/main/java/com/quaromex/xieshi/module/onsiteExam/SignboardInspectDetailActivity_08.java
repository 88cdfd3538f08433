/*
 * Shows and edits the results of six inspection items for one facility. initData fills the header
 * from intent extras and asks the view model for the detail rows and the default messages.
 * observerData writes each loaded row into its result box and grade group, then attaches a
 * listener that fills in default texts when a grade is picked. saveAct copies every box and group
 * back into the row objects in rsltList and hands them to the view model. The outcome returns
 * through getSaveRslt as an alert.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.onsiteExam.bean.DefaultMsgBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardInspectDetailViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.ArrayList;
import java.util.List;

public class SignboardInspectDetailActivity_08 extends BaseVMActivity<SignboardInspectDetailViewModel> {

    @BindView(R.id.facilityAddress)
    TextView facilityAddress;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.entrustNo)
    TextView entrustNo;
    @BindView(R.id.creator)
    TextView creator;
    @BindView(R.id.entrustDate)
    TextView entrustDate;
    @BindView(R.id.client)
    TextView client;
    @BindView(R.id.grade)
    TextView grade;
    @BindView(R.id.inspecTtl)
    TextView inspecTtl;
    /**
     * Groups and boxes pair up by number: rgpDetNN and rsltDetNN hold the grade and result text of
     * one detail row, with 01 being row index 0 and 06 being index 5.
     */
    @BindView(R.id.rgpDet01)
    RadioGroup rgpDet01;
    @BindView(R.id.rgpDet02)
    RadioGroup rgpDet02;
    @BindView(R.id.rsltDet01)
    EditText rsltDet01;
    @BindView(R.id.rsltDet02)
    EditText rsltDet02;
    @BindView(R.id.rgpDet03)
    RadioGroup rgpDet03;
    @BindView(R.id.rsltDet03)
    EditText rsltDet03;
    @BindView(R.id.rgpDet04)
    RadioGroup rgpDet04;
    @BindView(R.id.rsltDet04)
    EditText rsltDet04;
    @BindView(R.id.rgpDet05)
    RadioGroup rgpDet05;
    @BindView(R.id.rsltDet05)
    EditText rsltDet05;
    @BindView(R.id.rgpDet06)
    RadioGroup rgpDet06;
    @BindView(R.id.rsltDet06)
    EditText rsltDet06;

    /**
     * The entrustment id and root id come from the intent, and both are passed to getInspectDetail
     * to load the rows.
     */
    private String enId;
    private String rootedId;
    /**
     * Holds one object per loaded detail row, in arrival order, each carrying entrustmentDetailId
     * and testItemsId. saveAct adds detectionResult and level to these same objects.
     */
    private List<JSONObject> rsltList = new ArrayList<>();
    /**
     * Test item id of the row whose grade was last changed. getCurMsgBean matches default messages
     * against this field, so it must be set before that call. It starts at -1, and the load loop
     * leaves it at the last row's id.
     */
    private int testedItemId = -1;
    private JSONArray msgArr = new JSONArray();
    /**
     * Scratch slot that getCurMsgBean reuses for each parsed entry.
     */
    private JSONObject obj;

    @Override
    public void initView() {
        // Title and heading are fixed here; the item data arrives later through initData.
        setTitle("户外设施检测详情");

        inspecTtl.setText("电气供配电及控制装置");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail_08;
    }


    @Override
    protected void initData() {
        enId = getIntent().getStringExtra("id");
        rootedId = getIntent().getStringExtra("rootedId");

        // When the grade extra is the literal 未检测 it is shown at text size 26; any other grade
        // keeps the layout's size. The extra must be present, because equals is called on it.
        if (getIntent().getStringExtra("paramGrade").equals("未检测")) {
            grade.setText(getIntent().getStringExtra("paramGrade"));
            grade.setTextSize(26);
        } else {
            grade.setText(getIntent().getStringExtra("paramGrade"));
        }
        // Header fields are shown straight from the intent extras.
        facilityAddress.setText(getIntent().getStringExtra("paramAddress"));
        facilityName.setText(getIntent().getStringExtra("paramFname"));
        entrustNo.setText(getIntent().getStringExtra("paramEnNum"));
        creator.setText(getIntent().getStringExtra("paramCreator"));
        entrustDate.setText(getIntent().getStringExtra("paramEnDate"));
        client.setText(getIntent().getStringExtra("paramClient"));

        // Both requests answer through LiveData that observerData watches.
        mViewModel.getInspectDetail(enId, rootedId);
        mViewModel.getMessage();


    }

    @Override
    protected void observerData() {

        mViewModel.getDefaultMsgList().observe(this, jsonArray -> {
            // Only the latest array is kept. A grade picked before this has been set looks up
            // defaults in an empty array and gets a bean with no texts.
            msgArr = jsonArray;
        });

        // Row i of the array drives the i-th group and box; only indices 0 to 5 have views.
        mViewModel.getDetailList().observe(this, jsonArray -> {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = JSONObject.parseObject(jsonArray.get(i).toString());
                // The cast requires testItemsId to be parsed as an Integer.
                testedItemId = (int) obj.get("testItemsId");

                Log.d("TAG_VALVIREL", "observerData:" + (i + 1) + " " + obj.get("testItemsId"));
                JSONObject newObj = new JSONObject();
                newObj.put("entrustmentDetailId", obj.get("entrustmentDetailId"));
                newObj.put("testItemsId", obj.get("testItemsId"));
                // Inserted at index i, so rsltList keeps the row order of the array.
                rsltList.add(i, newObj);

                if (obj.get("detectionDetails") != null) {
                    JSONObject detectionsObj = JSONObject.parseObject(obj.get("detectionDetails").toString());
                    // Each branch maps level to a child position. Levels 1, 2 and 3 select
                    // children 0, 1 and 2, while level 0 or below gives -1, which is moved to
                    // child 3. For example, level 2 gives position 1 (the second button), and
                    // level 0 gives the fourth.
                    if (i == 0) {
                        // detectionResult must be present whenever detectionDetails is, since
                        // toString is called on it.
                        rsltDet01.setText(detectionsObj.get("detectionResult").toString());
                        if (detectionsObj.get("level") != null) {
                            int checkedLevel01 = Integer.valueOf(detectionsObj.get("level").toString());
                            int truePos01 = checkedLevel01 - 1;
                            if (truePos01 < 0) {
                                //默认状态
                                truePos01 = 3;
                            }
                            // On the first load this check runs before the row's listener is
                            // attached below, so restoring a saved grade does not fill in default
                            // texts.
                            RadioButton checkedBtn = (RadioButton) rgpDet01.getChildAt(truePos01);
                            rgpDet01.check(checkedBtn.getId());
                        }
                    } else if (i == 1) {
                        rsltDet02.setText(detectionsObj.get("detectionResult").toString());
                        if (detectionsObj.get("level") != null) {
                            int checkedLevel01 = Integer.valueOf(detectionsObj.get("level").toString());
                            int truePos01 = checkedLevel01 - 1;
                            if(truePos01 <0){
                                //默认状态
                                truePos01 = 3;
                            }
                            RadioButton checkedBtn = (RadioButton) rgpDet02.getChildAt(truePos01);
                            rgpDet02.check(checkedBtn.getId());
                        }
                    } else if (i == 2) {
                        rsltDet03.setText(detectionsObj.get("detectionResult").toString());
                        if (detectionsObj.get("level") != null) {
                            int checkedLevel01 = Integer.valueOf(detectionsObj.get("level").toString());
                            int truePos01 = checkedLevel01 - 1;
                            if(truePos01 <0){
                                //默认状态
                                truePos01 = 3;
                            }
                            RadioButton checkedBtn = (RadioButton) rgpDet03.getChildAt(truePos01);
                            rgpDet03.check(checkedBtn.getId());
                        }
                    } else if (i == 3) {
                        rsltDet04.setText(detectionsObj.get("detectionResult").toString());
                        if (detectionsObj.get("level") != null) {
                            int checkedLevel01 = Integer.valueOf(detectionsObj.get("level").toString());
                            int truePos01 = checkedLevel01 - 1;
                            if(truePos01 <0){
                                //默认状态
                                truePos01 = 3;
                            }
                            RadioButton checkedBtn = (RadioButton) rgpDet04.getChildAt(truePos01);
                            rgpDet04.check(checkedBtn.getId());
                        }
                    } else if (i == 4) {
                        rsltDet05.setText(detectionsObj.get("detectionResult").toString());
                        if (detectionsObj.get("level") != null) {
                            int checkedLevel01 = Integer.valueOf(detectionsObj.get("level").toString());
                            int truePos01 = checkedLevel01 - 1;
                            if(truePos01 <0){
                                //默认状态
                                truePos01 = 3;
                            }
                            RadioButton checkedBtn = (RadioButton) rgpDet05.getChildAt(truePos01);
                            rgpDet05.check(checkedBtn.getId());
                        }
                    } else if (i == 5) {
                        rsltDet06.setText(detectionsObj.get("detectionResult").toString());
                        if (detectionsObj.get("level") != null) {
                            int checkedLevel01 = Integer.valueOf(detectionsObj.get("level").toString());
                            int truePos01 = checkedLevel01 - 1;
                            if(truePos01 <0){
                                //默认状态
                                truePos01 = 3;
                            }
                            RadioButton checkedBtn = (RadioButton) rgpDet06.getChildAt(truePos01);
                            rgpDet06.check(checkedBtn.getId());
                        }
                    }
                }

                //默认消息集
                final int rowItemId = testedItemId;


                EditText specRslt;
                RadioGroup specGroup;

                // Index 0 and any index above 5 fall to default and use the first group and box,
                // so a seventh row would replace row 0's listener.
                switch (i) {
                    case 1:
                        specGroup = rgpDet02;
                        specRslt = rsltDet02;
                        break;
                    case 2:
                        specGroup = rgpDet03;
                        specRslt = rsltDet03;
                        break;
                    case 3:
                        specGroup = rgpDet04;
                        specRslt = rsltDet04;

                        break;
                    case 4:
                        specGroup = rgpDet05;
                        specRslt = rsltDet05;
                        break;
                    case 5:
                        specGroup = rgpDet06;
                        specRslt = rsltDet06;
                        break;
                    default:
                        specGroup = rgpDet01;
                        specRslt = rsltDet01;
                        break;
                }

                // Setting a listener replaces any earlier one on the same group.
                specGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int specPos) {
                        // Assigned before getCurMsgBean is called, because that method matches
                        // entries against this field.
                        testedItemId = rowItemId;
                        DefaultMsgBean curMsgBean = getCurMsgBean(String.valueOf(rowItemId), msgArr);

                        //检测结果
                        String s = specRslt.getText().toString();
                        // Position of the checked button among the group's children: 0, 1 and 2
                        // pick defaultA, defaultB and defaultC, and 3 picks default0. A position
                        // outside 0 to 3 changes nothing.
                        int loc = radioGroup.indexOfChild(radioGroup.findViewById(specPos));
                        // An empty box is filled at once. A box that already has text is
                        // overwritten only after the user confirms the dialog; cancelling keeps
                        // the text while the new grade stays checked.
                        if (s.length() == 0) {
                            if (loc == 0) {
                                Log.d("TAG_VALVIREL", "observerData: aaaaa  " + curMsgBean.getDefaultA());
                                specRslt.setText(curMsgBean.getDefaultA());
                            } else if (loc == 1) {
                                Log.d("TAG_VALVIREL", "observerData: bbbbbb  " + curMsgBean.getDefaultB());
                                specRslt.setText(curMsgBean.getDefaultB());
                            } else if (loc == 2) {
                                Log.d("TAG_VALVIREL", "observerData: ccccccc  " + curMsgBean.getDefaultC());
                                specRslt.setText(curMsgBean.getDefaultC());
                            } else if (loc == 3) {
                                specRslt.setText(curMsgBean.getDefault0());
                            }
                        } else {
                            LSAlert.showDialog(SignboardInspectDetailActivity_08.this, "提示", "是否要将现有检测结果删除？", "确定", "取消", new LSAlert.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    // Runs later, on confirm, with the loc and bean captured when
                                    // the grade was picked.
                                    if (loc == 0) {
                                        Log.d("TAG_VALVIREL", "observerData: aaaaa  " + curMsgBean.getDefaultA());
                                        specRslt.setText(curMsgBean.getDefaultA());
                                    } else if (loc == 1) {
                                        Log.d("TAG_VALVIREL", "observerData: bbbbbb  " + curMsgBean.getDefaultB());
                                        specRslt.setText((curMsgBean.getDefaultB()));
                                    } else if (loc == 2) {
                                        Log.d("TAG_VALVIREL", "observerData: ccccccc  " + curMsgBean.getDefaultC());
                                        specRslt.setText(curMsgBean.getDefaultC());
                                    } else if (loc == 3) {
                                        specRslt.setText(curMsgBean.getDefault0());
                                    }
                                }
                            });
                        }
                    }
                });

            }


        });

        // resultCode is compared with the Integer 200 using equals, so success requires the parsed
        // value to be that Integer. Any other code shows resultMessage, which must then be
        // present.
        mViewModel.getSaveRslt().observe(this,jsonObject -> {
            Log.d("TAG_VALVIREL", "observerData: saveeee " + jsonObject);
            if (jsonObject.get("resultCode").equals(200)) {
                LSAlert.showAlert(SignboardInspectDetailActivity_08.this, "检测详情保存成功！");
            } else {
                LSAlert.showAlert(SignboardInspectDetailActivity_08.this, jsonObject.get("resultMessage").toString());
            }
        });
    }


    /**
     * Bound to the save button through the view binding. It reads all six rows from the views and
     * relies on the load having filled rsltList first.
     */
    @OnClick(R.id.saveBtn)
    public void saveAct() {
        Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size());

        // Nothing is saved until six detail rows are loaded.
        if (rsltList.size() < 6) {
            return;
        }
        // Each row object already carries its ids from the load; here detectionResult receives the
        // box content and level receives the checked grade.
        JSONObject firObj = rsltList.get(0);
        Log.d("TAG_VALVIREL", "saveAct:get01 " + firObj);

        firObj.put("detectionResult", rsltDet01.getText());
        // Grade ids map to levels 1, 2 and 3. The fourth button, or no checked button, gives 0,
        // which the load maps back to the fourth button. Each group has its own id set: grd_ for
        // the first and grd1_ to grd5_ for the rest.
        if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_a) {
            firObj.put("level", 1);
        } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_b) {
            firObj.put("level", 2);
        } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_c) {
            firObj.put("level", 3);
        } else {
            firObj.put("level", 0);
        }
        Log.d("TAG_VALVIREL", "saveAct:boj1 " + firObj);

        JSONObject secObj = rsltList.get(1);
        Log.d("TAG_VALVIREL", "saveAct:get02 " + secObj);

        secObj.put("detectionResult", rsltDet02.getText());
        if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_a) {
            secObj.put("level", 1);
        } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_b) {
            secObj.put("level", 2);
        } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_c) {
            secObj.put("level", 3);
        } else {
            secObj.put("level", 0);
        }

        JSONObject thirObj = rsltList.get(2);
        Log.d("TAG_VALVIREL", "saveAct:get02 " + thirObj);

        thirObj.put("detectionResult", rsltDet03.getText());
        if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_a) {
            thirObj.put("level", 1);
        } else if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_b) {
            thirObj.put("level", 2);
        } else if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_c) {
            thirObj.put("level", 3);
        } else {
            thirObj.put("level", 0);
        }
        Log.d("TAG_VALVIREL", "saveAct:boj2 " + thirObj);

        JSONObject fosObj = rsltList.get(3);
        Log.d("TAG_VALVIREL", "saveAct:get02 " + fosObj);

        fosObj.put("detectionResult", rsltDet04.getText());
        if (rgpDet04.getCheckedRadioButtonId() == R.id.grd3_a) {
            fosObj.put("level", 1);
        } else if (rgpDet04.getCheckedRadioButtonId() == R.id.grd3_b) {
            fosObj.put("level", 2);
        } else if (rgpDet04.getCheckedRadioButtonId() == R.id.grd3_c) {
            fosObj.put("level", 3);
        } else {
            fosObj.put("level", 0);
        }
        Log.d("TAG_VALVIREL", "saveAct:boj2 " + fosObj);

        JSONObject fifObj = rsltList.get(4);
        Log.d("TAG_VALVIREL", "saveAct:get02 " + fifObj);

        fifObj.put("detectionResult", rsltDet05.getText());
        if (rgpDet05.getCheckedRadioButtonId() == R.id.grd4_a) {
            fifObj.put("level", 1);
        } else if (rgpDet05.getCheckedRadioButtonId() == R.id.grd4_b) {
            fifObj.put("level", 2);
        } else if (rgpDet05.getCheckedRadioButtonId() == R.id.grd4_c) {
            fifObj.put("level", 3);
        } else {
            fifObj.put("level", 0);
        }
        Log.d("TAG_VALVIREL", "saveAct:boj2 " + fifObj);

        JSONObject sixObj = rsltList.get(5);
        Log.d("TAG_VALVIREL", "saveAct:get02 " + sixObj);

        sixObj.put("detectionResult", rsltDet06.getText());
        if (rgpDet06.getCheckedRadioButtonId() == R.id.grd5_a) {
            sixObj.put("level", 1);
        } else if (rgpDet06.getCheckedRadioButtonId() == R.id.grd5_b) {
            sixObj.put("level", 2);
        } else if (rgpDet06.getCheckedRadioButtonId() == R.id.grd5_c) {
            sixObj.put("level", 3);
        } else {
            sixObj.put("level", 0);
        }
        Log.d("TAG_VALVIREL", "saveAct:boj2 " + sixObj);

        // The same six objects are put back at positions 0 to 5, so any entries after the sixth
        // are dropped before sending.
        rsltList.clear();
        rsltList.add(0, firObj);
        rsltList.add(1, secObj);
        rsltList.add(2, thirObj);
        rsltList.add(3, fosObj);
        rsltList.add(4, fifObj);
        rsltList.add(5, sixObj);


        Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size() + " ---- " + rsltList);
        // The reply arrives through getSaveRslt, which observerData observes.
        mViewModel.saveDetecRslt(rsltList);
        inLoading(LoadState.WAITING);
    }


    //获取当前msgBean
    public DefaultMsgBean getCurMsgBean(String id, JSONArray array) {
        // Returned as created when no entry matches.
        DefaultMsgBean resultBean = new DefaultMsgBean();
        // Every entry is scanned and a later match overwrites an earlier one, so the last matching
        // entry wins. Example: with testedItemId 12 and entries whose ids are 10 and 12, the bean
        // is filled from the second.
        for (int i = 0; i < array.size(); i++) {
            obj = JSONObject.parseObject(array.get(i).toString());
            Log.d("TAG_VALVIREL", "observerData: compareererereerre  " + ((int) obj.get("id") == testedItemId) + " id is  " + obj.get("id") + " tesId " + testedItemId);
            // Compared as ints, so id must be parsed as an Integer for the cast.
            if ((int) obj.get("id") == testedItemId) {
                resultBean.setId((Integer) obj.get("id"));
                resultBean.setRoot((Integer) obj.get("root"));
                resultBean.setParentId((Integer) obj.get("parentId"));
                // name, defaultA, defaultB and defaultC must exist on a matching entry, since
                // toString is called on each; only default0 has a fallback, which is /.
                resultBean.setName(obj.get("name").toString());
                resultBean.setDefaultA(obj.get("defaultA").toString());
                resultBean.setDefaultB(obj.get("defaultB").toString());
                resultBean.setDefaultC(obj.get("defaultC").toString());
                resultBean.setDefault0(obj.get("default0") == null ? "/" : obj.get("default0").toString());
            }
        }
        return resultBean;
    }


}
