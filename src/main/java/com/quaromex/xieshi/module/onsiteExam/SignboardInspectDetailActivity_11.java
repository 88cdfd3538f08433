/*
 * Shows one inspection item with a single graded result, a radio group and an editable text, and
 * saves it back as one row. initData requests the detail by the intent's id and rootedId. The
 * detail observer stores the first entry's ids in rsltList, fills the text, restores the saved
 * grade and, once testedItemId is set, calls getMessage. The default-message observer keeps the
 * presets whose id matches and attaches the listener that swaps in the preset for the chosen
 * grade. saveAct writes the text and grade into the row and submits it.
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

public class SignboardInspectDetailActivity_11 extends BaseVMActivity<SignboardInspectDetailViewModel> {

    @BindView(R.id.inspecTtl)
    TextView inspecTtl;
    @BindView(R.id.loDetail1)
    LinearLayout loDetail1;
    @BindView(R.id.rgpDet01)
    RadioGroup rgpDet01;
    @BindView(R.id.rsltDet01)
    EditText rsltDet01;

    /**
     * After the message loop this holds the last entry of the list, not necessarily the matching
     * one, and the listener reads detectionResult from it.
     */
    JSONObject obj;
    /**
     * Filled only from an entry whose id equals testedItemId; a later match overwrites an earlier
     * one.
     */
    DefaultMsgBean curMsgBean = new DefaultMsgBean();
    /**
     * Stays -1 until the detail list arrives, so earlier messages match nothing unless an id is
     * -1.
     */
    private int testedItemId = -1;


    /**
     * Holds the row sent on save; only position 0 is read.
     */
    private List<JSONObject> rsltList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail_11;
    }

    @Override
    protected void initView() {
        setTitle("户外设施检测详情");
        inspecTtl.setText("防雷装置");
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");
        String rootedId = getIntent().getStringExtra("rootedId");
        mViewModel.getInspectDetail(id, rootedId);
    }

    @Override
    protected void observerData() {
        // Each delivery resolves the presets again and replaces the group listener, leaving only
        // the newest one active.
        mViewModel.getDefaultMsgList().observe(this, msgBean -> {
            Log.d("TAG_VALVIREL", "observerData: msgBean " + msgBean);
            for (int i = 0; i < msgBean.size(); i++) {
                obj = JSONObject.parseObject(msgBean.get(i).toString());
                Log.d("TAG_VALVIREL", "observerData: compareererereerre  " + (((Integer) obj.get("id")) == testedItemId) + " id is  " + obj.get("id") + " tesId " + testedItemId);
                // The Integer id is unboxed against the int, so values are compared rather than
                // references.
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

            // Attached only after a message list arrives, so the first restore of a saved level
            // fills no preset.
            rgpDet01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    String edit_result = rsltDet01.getText().toString();
                    // Position 0 to 2 means grade A to C and 3 offers to clear the text; a cleared
                    // group gives -1 and changes nothing.
                    int selectedIndex = radioGroup.indexOfChild(radioGroup.findViewById(i));
                    // The text is cleared only on confirm, after this method returns; the preset
                    // check still runs but has nothing for position 3.
                    if (selectedIndex == 3) {
                        LSAlert.showAlert(SignboardInspectDetailActivity_11.this, "提示", "是否要将现有检测结果删除？", "确定", new LSAlert.AlertCallback() {
                            @Override
                            public void onConfirm() {
                                rsltDet01.setText("");
                            }
                        });
                    }
                    // Replace the result with the preset text of the chosen grade only if it is empty or still a preset
                    if ((edit_result.length() == 0 && obj.get("detectionResult" ) == null) || edit_result.equals(curMsgBean.getDefaultA()) || edit_result.equals(curMsgBean.getDefaultB()) || edit_result.equals(curMsgBean.getDefaultC())) {
                        Log.d("TAG_VALVIREL", "observerData: selectedIndex  " + selectedIndex);
                        // For example, if the text equals defaultB and the first button is picked,
                        // the text becomes defaultA; text typed by hand stays.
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
        // Reads only the first entry; its detectionDetails is JSON text holding detectionResult
        // and an optional level.
        mViewModel.getDetailList().observe(this, detail -> {
            Log.d("TAG_VALVIREL", "observerData: detailLIST" + detail);
            JSONObject row01 = new JSONObject();
            JSONObject entry01 = JSONObject.parseObject(detail.get(0).toString());
            Log.d("TAG_VALVIREL", "observerData:01 " + entry01.get("testItemsId"));
            testedItemId = (int) entry01.get("testItemsId");
            Log.d("TAG_VALVIREL", "observerData:01====testid " + testedItemId);
            row01.put("entrustmentDetailId",entry01.get("entrustmentDetailId"));
            row01.put("testItemsId",entry01.get("testItemsId"));
            // Each delivery inserts a new row at 0 and pushes older rows back; saveAct reads
            // position 0 and trims the rest.
            rsltList.add(0,row01);
            JSONObject detail01 = JSONObject.parseObject(entry01.get("detectionDetails").toString());
            // The text is set before the grade is restored, so if the listener is already attached
            // it judges this saved text.
            rsltDet01.setText(detail01.get("detectionResult").toString());
            // A saved level 1..3 checks child 0..2 and 0 the last button.
            if (detail01.get("level") != null) {
                int level01 = Integer.valueOf(detail01.get("level").toString()) - 1;
                RadioButton button = (RadioButton) rgpDet01.getChildAt(level01 < 0 ? 3 : level01);
                rgpDet01.check(button.getId());
            }
            // Requested only after testedItemId holds the first entry's item id, which the message
            // observer matches against.
            mViewModel.getMessage();
        });
    }

    /**
     * Saves nothing until the detail list has loaded.
     */
    @OnClick(R.id.saveBtn)
    public void saveAct() {
        Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size());
        if (rsltList.isEmpty()) {
            return;
        }
        JSONObject row01 = rsltList.get(0);
        Log.d("TAG_VALVIREL", "saveAct:get01 " + row01);
        // The row is the object held in rsltList, so this edits it in place and the change carries
        // into the next save.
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
        // Leaves only the row just filled, dropping any left by repeated detail deliveries.
        rsltList.clear();
        rsltList.add(0,row01);
        Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size() + " ---- " + rsltList);
        mViewModel.saveDetecRslt(rsltList);
        inLoading(LoadState.WAITING);
    }

}
