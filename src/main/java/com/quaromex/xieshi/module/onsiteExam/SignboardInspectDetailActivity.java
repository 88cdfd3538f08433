/*
 * Shows one outdoor-facility inspection entrustment with two graded result rows, and saves the
 * edited grades and result texts through the view model. initData fills the header from intent
 * extras and requests both the detail rows and the default-message list. observerData then records
 * one id pair per row in rsltList and restores any saved text and level into the two
 * radio-group/edit-text pairs. It also wires each group so that picking a grade fills in that
 * item's default text from msgArr. saveAct reads the widgets back into the first two rsltList
 * entries and submits them, and the save-result observer reports the outcome. rsltList, msgArr and
 * testedItemId are shared by the observers, the grade listeners and the save handler.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.widget.EditText;
import android.widget.LinearLayout;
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

// 户外设施检测详情
public class SignboardInspectDetailActivity extends BaseVMActivity<SignboardInspectDetailViewModel> {

    @BindView(R.id.client)
    TextView client;
    @BindView(R.id.creator)
    TextView creator;
    @BindView(R.id.entrustNo)
    TextView entrustNo;
    @BindView(R.id.entrustDate)
    TextView entrustDate;
    @BindView(R.id.inspecTtl)
    TextView inspecTtl;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.facilityAddress)
    TextView facilityAddress;

    @BindView(R.id.grade)
    TextView grade;

    @BindView(R.id.loDetail)
    LinearLayout loDetail;
    @BindView(R.id.rgpDet01)
    RadioGroup rgpDet01;
    @BindView(R.id.rsltDet01)
    EditText rsltDet01;

    @BindView(R.id.rgpDet02)
    RadioGroup rgpDet02;
    @BindView(R.id.rsltDet02)
    EditText rsltDet02;

    private JSONObject obj;

    private String enId;
    private String rootedId;

    /**
     * Section headings. Only titleBox[flg] is shown, and flg stays 0 in this class, so the heading
     * is always the first entry.
     */
    private String[] titleBox = {"基础或被依附体状况","构件几何尺寸","构件变形","结构主体与基础或被依附体连接","结构构件连接","焊缝","面板及维护", "结构及防腐","电气供配电及控制装置","线缆","灯具","接地电阻","防雷装置", "结构复核"};
    private int flg = 0;

    /**
     * Holds one entry per loaded detail row, with entrustmentDetailId and testItemsId. saveAct
     * adds detectionResult and level to the first two entries before sending.
     */
    private List<JSONObject> rsltList = new ArrayList<>();

    /**
     * Item id that getCurMsgBean matches on. Loading sets it to each row's id in turn, and the
     * grade listeners reset it to their own row's id.
     */
    private int testedItemId = -1;

    /**
     * Default result texts per test item. It is empty until the view model publishes the
     * default-message list, and is replaced each time it does.
     */
    private JSONArray msgArr = new JSONArray();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail;
    }

    @Override
    public void initView() {
        setTitle("户外设施检测详情");

        inspecTtl.setText(titleBox[flg]);
    }

    @Override
    protected void initData() {
        enId = getIntent().getStringExtra("id");
        rootedId = getIntent().getStringExtra("rootedId");
        // The untested label is shown at text size 26, and any other grade keeps the layout's
        // size. Both branches set the same text.
        if (getIntent().getStringExtra("paramGrade").equals("未检测")){
            grade.setText(getIntent().getStringExtra("paramGrade"));
            grade.setTextSize(26);
        }
        else {
            grade.setText(getIntent().getStringExtra("paramGrade"));
        }
        facilityAddress.setText(getIntent().getStringExtra("paramAddress"));
        facilityName.setText(getIntent().getStringExtra("paramFname"));
        entrustNo.setText(getIntent().getStringExtra("paramEnNum"));
        creator.setText(getIntent().getStringExtra("paramCreator"));
        entrustDate.setText(getIntent().getStringExtra("paramEnDate"));
        client.setText(getIntent().getStringExtra("paramClient"));
        // The two requests are independent, so detail rows can arrive before the default messages
        // do.
        mViewModel.getInspectDetail(enId, rootedId);
        mViewModel.getMessage();
    }

    @Override
    protected void observerData() {
        mViewModel.getDefaultMsgList().observe(this, msgList -> {
            this.msgArr = msgList;
        });
        mViewModel.getDetailList().observe(this, jsonArray -> {
            // Row 0 feeds rgpDet01/rsltDet01 and every later row feeds rgpDet02/rsltDet02. With
            // more than two rows, a later row's saved details overwrite an earlier one's in the
            // second pair.
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject gsonObj = JSONObject.parseObject(jsonArray.get(i).toString());
                // The cast needs testItemsId to parse as an Integer.
                testedItemId = (int) gsonObj.get("testItemsId");
                JSONObject tmpObj = new JSONObject();
                tmpObj.put("entrustmentDetailId", gsonObj.get("entrustmentDetailId"));
                tmpObj.put("testItemsId", gsonObj.get("testItemsId"));
                // Rows are stored by position, so saveAct can pair index 0 and 1 with the two
                // widget pairs.
                rsltList.add(i,tmpObj);
                if(gsonObj.get("detectionDetails") != null) {
                    JSONObject rslt = JSONObject.parseObject(gsonObj.get("detectionDetails").toString());
                    if(i == 0) {
                        rsltDet01.setText(rslt.get("detectionResult").toString());
                        if(rslt.get("level") != null) {
                            // Stored levels 1–3 map to radio children 0–2, and level 0 gives -1,
                            // which is mapped to child 3. For example, level 2 selects child 1 and
                            // level 0 selects child 3. saveAct applies the inverse mapping.
                            int temp = Integer.valueOf(rslt.get("level").toString()) - 1;
                            temp = temp < 0 ? 3 : temp;
                            RadioButton tmpBut = (RadioButton) rgpDet01.getChildAt(temp);
                            rgpDet01.check(tmpBut.getId());
                        }
                    }
                    else {
                        rsltDet02.setText(rslt.get("detectionResult").toString());
                        if(rslt.get("level") != null) {
                            int temp = Integer.valueOf(rslt.get("level").toString()) - 1;
                            temp = temp < 0 ? 3 : temp;
                            RadioButton tmpBut = (RadioButton) rgpDet02.getChildAt(temp);
                            rgpDet02.check(tmpBut.getId());
                        }
                    }
                }
                // The defaults are looked up from msgArr when a grade is chosen, using this row's
                // item id.
                final int rowItemId = testedItemId;
                // The listener is attached after the saved level is checked, so restoring a saved
                // grade does not replace the saved text with a default. For rows after the first,
                // each pass replaces the previous listener on rgpDet02.
                RadioGroup tmpRg = i == 0 ? rgpDet01 : rgpDet02;
                EditText tmpRst = i == 0 ? rsltDet01 : rsltDet02;
                tmpRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int id) {
                        String tmp = tmpRst.getText().toString();
                        // The child position of the checked button picks the default: 0 gives
                        // defaultA, 1 gives defaultB, 2 gives defaultC and 3 gives default0.
                        int index=  radioGroup.indexOfChild(radioGroup.findViewById(id));
                        // getCurMsgBean matches on the field testedItemId, so it is set to this
                        // row's id before the lookup. Otherwise the loading loop would leave it at
                        // the last row's id.
                        testedItemId = rowItemId;
                        DefaultMsgBean msg = getCurMsgBean(String.valueOf(rowItemId),msgArr);

                        //弹窗提示
                        if (tmp.length() != 0) {
                            LSAlert.showDialog(SignboardInspectDetailActivity.this, "提示","是否要将现有检测结果删除？","确定", "取消", new LSAlert.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    if (index == 0) {
                                        tmpRst.setText(msg.getDefaultA());
                                    }
                                    else if(index == 1) {
                                        tmpRst.setText(msg.getDefaultB());
                                    }
                                    else if(index == 2) {
                                        tmpRst.setText(msg.getDefaultC());
                                    }
                                    else if(index == 3) {
                                        tmpRst.setText(msg.getDefault0());
                                    }
                                }
                            });
                        }
                        else {
                            if(index == 0) {
                                tmpRst.setText(msg.getDefaultA());
                            }
                            else if(index == 1) {
                                tmpRst.setText(msg.getDefaultB());
                            }
                            else if(index == 2) {
                                tmpRst.setText(msg.getDefaultC());
                            }
                            else if(index == 3) {
                                tmpRst.setText(msg.getDefault0());
                            }
                        }
                    }
                });

            }
        });

        // resultCode is compared with the Integer 200. Any other value or type shows the returned
        // resultMessage instead.
        mViewModel.getSaveRslt().observe(this, jsonObject -> {
            if (jsonObject.get("resultCode").equals(200)) {
                LSAlert.showAlert(this,"检测详情保存成功！");
            }
            else {
                LSAlert.showAlert(this,jsonObject.get("resultMessage").toString());
            }
        });
    }

    @OnClick(R.id.saveDtlBt)
    public void saveAct() {
        // Saving is skipped until rsltList holds at least two rows, which means the detail list
        // must have loaded with two entries.
        if (rsltList.size() < 2) {
            return;
        }
        // The level written back mirrors the load mapping: grd_a gives 1, grd_b 2, grd_c 3, and
        // anything else, including no selection, gives 0.
        JSONObject jsonObject = rsltList.get(0);
        jsonObject.put("detectionResult",rsltDet01.getText());
        if(rgpDet01.getCheckedRadioButtonId() == R.id.grd_a) {
            jsonObject.put("level",1);
        }
        else if(rgpDet01.getCheckedRadioButtonId() == R.id.grd_b) {
            jsonObject.put("level",2);
        }
        else if(rgpDet01.getCheckedRadioButtonId() == R.id.grd_c) {
            jsonObject.put("level",3);
        }
        else {
            jsonObject.put("level",0);
        }

        // Row 1 uses the grd1_* button ids of the second group and the same 1/2/3/0 mapping.
        JSONObject jsonObject1 = rsltList.get(1);
        jsonObject1.put("detectionResult",rsltDet02.getText());
        if(rgpDet02.getCheckedRadioButtonId() == R.id.grd1_a) {
            jsonObject1.put("level",1);
        }
        else if(rgpDet02.getCheckedRadioButtonId() == R.id.grd1_b) {
            jsonObject1.put("level",2);
        }
        else if(rgpDet02.getCheckedRadioButtonId() == R.id.grd1_c) {
            jsonObject1.put("level",3);
        }
        else {
            jsonObject1.put("level",0);
        }
        // Rebuilding the list keeps exactly the two edited rows, so any further loaded rows are
        // not sent.
        rsltList.clear();
        rsltList.add(0,jsonObject);
        rsltList.add(1,jsonObject1);

        mViewModel.saveDetecRslt(rsltList);
        // A waiting state is shown while the save runs, and the save-result observer reports the
        // outcome.
        inLoading(LoadState.WAITING);
    }

    /**
     * Builds a DefaultMsgBean from the entry in array whose id equals the field testedItemId. If
     * several entries match, the last one wins, and with no match an empty bean is returned. A
     * missing default0 becomes "/", and each parsed entry is left in the field obj.
     */
    public DefaultMsgBean getCurMsgBean(String testItemId, JSONArray array) {
        DefaultMsgBean msgBean = new DefaultMsgBean();
        for(int i = 0;i<array.size();i++) {
            obj = JSONObject.parseObject(array.get(i).toString());
            if((int) obj.get("id") == testedItemId) {
                msgBean.setId((int) obj.get("id"));
                msgBean.setRoot((int) obj.get("root"));
                msgBean.setParentId((int) obj.get("parentId"));
                msgBean.setName(obj.get("name").toString());
                msgBean.setDefaultA(obj.get("defaultA").toString());
                msgBean.setDefaultB(obj.get("defaultB").toString());
                msgBean.setDefaultC(obj.get("defaultC").toString());
                msgBean.setDefault0(obj.get("default0")==null ? "/" : obj.get("default0").toString());
            }
        }
        return msgBean;
    }
}
