/*
 * Shows one inspection item with two graded results, each a radio group plus an editable result
 * text, and saves both back through the view model. initData asks for the detail by the intent's
 * id and rootedId. The detail observer fills both groups, keeps each entry's ids in rsltList and
 * sets testedItemId from the first entry before calling getMessage. The default-message observer
 * then takes the preset texts whose id equals testedItemId and attaches the listener that fills
 * the first result text with the preset for the chosen grade. saveAct copies both texts and grades
 * into the two rows and submits them, and the save observer shows success or the returned message.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.onsiteExam.bean.DefaultMsgBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardInspectDetailViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.ArrayList;
import java.util.List;

public class SignboardInspectDetailActivity_10 extends BaseVMActivity<SignboardInspectDetailViewModel> {

    @BindView(R.id.inspecTtl)
    TextView inspecTtl;
    @BindView(R.id.loDetail)
    LinearLayout loDetail;
    @BindView(R.id.rgpDet01)
    RadioGroup rgpDet01;
    @BindView(R.id.rgpDet02)
    RadioGroup rgpDet02;
    @BindView(R.id.rsltDet01)
    EditText rsltDet01;
    @BindView(R.id.rsltDet02)
    EditText rsltDet02;

    /**
     * saveAct goes ahead only while flg is not 1; nothing in this class moves it from 0.
     */
    private int flg = 0;
    /**
     * The message loop assigns every entry here in turn, so afterwards it holds the last entry of
     * the list, not necessarily the matching one, and the check-change listener reads
     * detectionResult from that entry.
     */
    JSONObject obj;
    /**
     * Rows sent on save, position 0 for the first group and 1 for the second; each starts with
     * only entrustmentDetailId and testItemsId, and saveAct adds detectionResult and level.
     */
    private List<JSONObject> rsltList = new ArrayList<>();
    private List<DefaultMsgBean> msgList = new ArrayList<>();

    /**
     * Filled only from a message entry whose id matches testedItemId; a later matching entry
     * overwrites an earlier one.
     */
    DefaultMsgBean curMsgBean = new DefaultMsgBean();
    /**
     * Stays -1 until the detail list arrives, so until then no message entry matches unless its id
     * is -1.
     */
    private int testedItemId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail_10;
    }

    @Override
    public void initView() {
        setTitle("户外设施检测详情");
        inspecTtl.setText("线缆");
    }

    @Override
    protected void initData() {
        // Both extras are passed on unchanged and are null if the caller did not set them.
        String id = getIntent().getStringExtra("id");
        String rootedId = getIntent().getStringExtra("rootedId");
        mViewModel.getInspectDetail(id, rootedId);
    }

    @Override
    protected void observerData() {

        // Runs on every delivery of the list: it resolves the presets again and replaces the
        // group-1 listener, so only the newest listener is active.
        mViewModel.getDefaultMsgList().observe(this, msgBean -> {
            Log.d("TAG_VALVIREL", "observerData: msgBean " + msgBean);
            for (int i = 0; i < msgBean.size(); i++) {
                obj = JSONObject.parseObject(msgBean.get(i).toString());
                Log.d("TAG_VALVIREL", "observerData: compareererereerre  " + (((Integer) obj.get("id")) == testedItemId) + " id is  " + obj.get("id") + " tesId " + testedItemId);
                // The Integer id is unboxed against the int testedItemId, so values are compared
                // rather than references.
                if (((Integer) obj.get("id")) == testedItemId) {
                    curMsgBean.setId((Integer) obj.get("id"));
                    curMsgBean.setRoot((Integer) obj.get("root"));
                    curMsgBean.setParentId((Integer) obj.get("parentId"));
                    curMsgBean.setName(obj.get("name").toString());
                    curMsgBean.setDefaultA(obj.get("defaultA").toString());
                    curMsgBean.setDefaultB(obj.get("defaultB").toString());
                    curMsgBean.setDefaultC(obj.get("defaultC").toString());
                }
            }
            // Attached only once a message list has arrived, so a check made earlier, such as the
            // first restore of a saved level, fills no preset.
            rgpDet01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    String edit_result = rsltDet01.getText().toString();
                    // Turns the checked id into the button's position: 0 to 2 are grades A to C, 3
                    // offers to clear the text, and a cleared group gives -1 and changes nothing.
                    int selectedIndex = radioGroup.indexOfChild(radioGroup.findViewById(i));
                    // The text is cleared only on confirm, after this method has returned; the
                    // preset check below still runs but has no branch for position 3.
                    if (selectedIndex == 3) {
                        LSAlert.showAlert(SignboardInspectDetailActivity_10.this, "提示", "是否要将现有检测结果删除？", "确定", new LSAlert.AlertCallback() {
                            @Override
                            public void onConfirm() {
                                rsltDet01.setText("");
                            }
                        });
                    }
                    // Replace the result with the preset text of the chosen grade only if it is empty or still a preset
                    if ((edit_result.length() == 0 && obj.get("detectionResult" ) == null) || edit_result.equals(curMsgBean.getDefaultA()) || edit_result.equals(curMsgBean.getDefaultB()) || edit_result.equals(curMsgBean.getDefaultC())) {
                        Log.d("TAG_VALVIREL", "observerData: selectedIndex  " + selectedIndex);
                        // For example, if the text equals defaultA and the second button is
                        // picked, the text becomes defaultB; text typed by hand is left as it is.
                        if (selectedIndex == 0) {
                            Log.d("TAG_VALVIREL", "observerData: aaaaa  " + curMsgBean.getDefaultA());
                            rsltDet01.setText(curMsgBean.getDefaultA());
                        } else if (selectedIndex == 1) {
                            Log.d("TAG_VALVIREL", "observerData: bbbbbb  " + curMsgBean.getDefaultB());
                            rsltDet01.setText(curMsgBean.getDefaultB());
                        } else if (selectedIndex == 2) {
                            Log.d("TAG_VALVIREL", "observerData: ccccccc  " + curMsgBean.getDefaultC());
                            rsltDet01.setText(curMsgBean.getDefaultC());
                        }
                    }
                }
            });

        });

        // Needs at least two entries: the first feeds group 1 and the preset lookup, the second
        // feeds group 2, and each entry's detectionDetails is JSON text with detectionResult and
        // an optional level.
        mViewModel.getDetailList().observe(this, detail -> {
            Log.d("TAG_VALVIREL", "observerData: detailLIST" + detail);

            JSONObject row01 = new JSONObject();
            JSONObject row02 = new JSONObject();



            JSONObject entry01 = JSONObject.parseObject(detail.get(0).toString());
            Log.d("TAG_VALVIREL", "observerData:01 " + entry01.get("testItemsId"));
            // The message observer compares each entry's id with this value.
            testedItemId = (int) entry01.get("testItemsId");
            Log.d("TAG_VALVIREL", "observerData:01====testid " + testedItemId);
            row01.put("entrustmentDetailId",entry01.get("entrustmentDetailId"));
            row01.put("testItemsId",entry01.get("testItemsId"));
            // Inserting at 0 and 1 means a repeated delivery puts the fresh rows in front of older
            // ones; saveAct reads only positions 0 and 1 and then trims the list back to them.
            rsltList.add(0,row01);

            JSONObject detail01 = JSONObject.parseObject(entry01.get("detectionDetails").toString());
            // The text is written before the grade is restored, so if the listener is already
            // attached, the restore sees this saved text when it decides whether to overwrite it.
            rsltDet01.setText(detail01.get("detectionResult").toString());

            // A saved level 1..3 checks child 0..2 and 0 the last button, for example 3 checks the
            // third button. saveAct maps that button back to 3 only if it is grd_c.
            if (detail01.get("level") != null) {
                int level01 = Integer.valueOf(detail01.get("level").toString()) - 1;
                RadioButton button = (RadioButton) rgpDet01.getChildAt(level01 < 0 ? 3 : level01);
                rgpDet01.check(button.getId());
            }

            // Requested only now, after testedItemId holds the first entry's item id.
            mViewModel.getMessage();

            JSONObject entry02 = JSONObject.parseObject(detail.get(1).toString());

            row02.put("entrustmentDetailId",entry02.get("entrustmentDetailId"));
            row02.put("testItemsId",entry02.get("testItemsId"));

            Log.d("TAG_VALVIREL", "observerData:02 " + entry02.get("testItemsId"));

            rsltList.add(1,row02);

            JSONObject detail02 = JSONObject.parseObject(entry02.get("detectionDetails").toString());
            rsltDet02.setText(detail02.get("detectionResult").toString());

            // The second group gets the same level restore but no preset listener, so its text
            // changes only by typing.
            if (detail02.get("level") != null) {
                int level02 = Integer.valueOf(detail02.get("level").toString()) - 1;
                RadioButton button = (RadioButton) rgpDet02.getChildAt(level02 < 0 ? 3 : level02);
                rgpDet02.check(button.getId());
            }
        });

        // equals(200) compares against a boxed Integer, so only an Integer 200 counts as success;
        // any other code shows resultMessage.
        mViewModel.getSaveRslt().observe(this, result -> {
            Log.d("TAG_VALVIREL", "observerData: saveeee " + result);
            if (result.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, "检测详情保存成功！");
            } else {
                LSAlert.showAlert(this, result.get("resultMessage").toString());
            }
        });

    }

    /**
     * Saves nothing until the detail list has loaded, since both list entries are read.
     */
    @OnClick(R.id.saveBtn)
    public void saveAct() {
        if (1 != flg && rsltList.size() >= 2) {
            Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size());

            JSONObject row01 = rsltList.get(0);
            Log.d("TAG_VALVIREL", "saveAct:get01 " + row01);
            // These rows are the same objects held in rsltList, so the puts change the list
            // entries in place and carry over into the next save.
            row01.put("detectionResult", rsltDet01.getText());
            // A, B and C save as levels 1, 2 and 3; an unchecked group, or the fourth button, as 0.
            if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_a) {
                row01.put("level", 1);
            } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_b) {
                row01.put("level", 2);
            } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_c) {
                row01.put("level", 3);
            } else {
                row01.put("level", 0);
            }

            Log.d("TAG_VALVIREL", "saveAct:boj1 " + row01);

            JSONObject row02 = rsltList.get(1);
            Log.d("TAG_VALVIREL", "saveAct:get02 " + row02);
            row02.put("detectionResult", rsltDet02.getText());
            if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_a) {
                row02.put("level", 1);
            } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_b) {
                row02.put("level", 2);
            } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_c) {
                row02.put("level", 3);
            } else {
                row02.put("level", 0);
            }

            Log.d("TAG_VALVIREL", "saveAct:boj2 " + row02);

            // Drops the extra rows left by repeated detail deliveries, leaving the two just
            // filled.
            rsltList.clear();
            rsltList.add(0,row01);
            rsltList.add(1,row02);
            Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size() + " ---- " + rsltList);
            mViewModel.saveDetecRslt(rsltList);
            inLoading(LoadState.WAITING);
        }
    }
}
