/*
 * Shows a single-row variant of the outdoor-facility inspection detail, where the intent's titleNo
 * picks the section heading. One radio group and one edit text show and edit the first loaded row,
 * and saving sends only that row. initData fills the header from intent extras and requests the
 * detail rows and the default-message list. observerData stores one id pair per row in rsltList,
 * restores the saved text and level for row 0, and wires the group so that choosing a grade fills
 * in that item's default text. saveAct writes the widget state into the first rsltList entry and
 * submits it, and the save-result observer reports the outcome.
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

public class SignboardInspectDetailActivity_01 extends BaseVMActivity<SignboardInspectDetailViewModel> {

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
    @BindView(R.id.loDetail1)
    LinearLayout loDetail1;
    @BindView(R.id.ttlTxt)
    TextView ttlTxt;
    @BindView(R.id.rgpDet01)
    RadioGroup rgpDet01;
    @BindView(R.id.rsltDet01)
    EditText rsltDet01;

    private JSONObject obj;

    private String enId;
    private String rootedId;

    /**
     * Indexed by the titleNo extra, so that extra must be between 0 and 3.
     */
    private String[] titleBox = {"构件几何尺寸","线缆","接地电阻","无"};
    private int flg = 0;

    /**
     * Holds one entry per loaded row, with entrustmentDetailId and testItemsId. saveAct adds
     * detectionResult and level to entry 0.
     */
    private List<JSONObject> rsltList = new ArrayList<>();

    private int testedItemId = -1;

    private JSONArray msgArr = new JSONArray();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail_01;
    }

    @Override
    protected void initView() {
        setTitle("户外设施检测详情");
        flg = getIntent().getIntExtra("titleNo",-1);
        inspecTtl.setText(titleBox[flg]);
        // Heading 1 gets a longer label in ttlTxt, while the other headings repeat the titleBox
        // text.
        if(flg == 1) {
            ttlTxt.setText("供配电线缆设置状况");
        }else {
            ttlTxt.setText(titleBox[flg]);
        }
    }

    @Override
    protected void initData() {
        enId = getIntent().getStringExtra("id");
        rootedId = getIntent().getStringExtra("rootedId");
        // The untested label is shown at text size 26, and any other grade keeps the layout's
        // size.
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
        // The detail and default-message requests are independent, so their results can arrive in
        // either order.
        mViewModel.getInspectDetail(enId, rootedId);
        mViewModel.getMessage();
    }

    @Override
    protected void observerData() {
        // msgArr is replaced whenever the view model publishes defaults. The grade listener reads
        // it at click time, so defaults that arrive after loading are still used.
        mViewModel.getDefaultMsgList().observe(this, msgList -> this.msgArr = msgList);
        mViewModel.getDetailList().observe(this, jsonArray -> {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject gsonObj = JSONObject.parseObject(jsonArray.get(i).toString());
                // The cast needs testItemsId to parse as an Integer. The field keeps the last
                // row's value.
                testedItemId = (int) gsonObj.get("testItemsId");
                JSONObject tmpObj = new JSONObject();
                tmpObj.put("entrustmentDetailId", gsonObj.get("entrustmentDetailId"));
                tmpObj.put("testItemsId", gsonObj.get("testItemsId"));
                // Every loaded row is recorded, but only row 0 is shown, and saveAct sends only
                // index 0.
                rsltList.add(i,tmpObj);
                if(gsonObj.get("detectionDetails") != null) {
                    JSONObject rslt = JSONObject.parseObject(gsonObj.get("detectionDetails").toString());
                    if(i == 0) {
                        rsltDet01.setText(rslt.get("detectionResult").toString());
                        if(rslt.get("level") != null) {
                            // Stored levels 1–3 select radio children 0–2, and level 0 gives -1,
                            // which is mapped to child 3. For example, level 3 selects child 2.
                            // saveAct applies the inverse mapping.
                            int temp = Integer.valueOf(rslt.get("level").toString()) - 1;
                            temp = temp < 0 ? 3 : temp;
                            RadioButton tmpBut = (RadioButton) rgpDet01.getChildAt(temp);
                            rgpDet01.check(tmpBut.getId());
                        }
                    }
                }
                // The defaults are looked up from msgArr when a grade is picked. If the
                // default-message list has not arrived by then, they stay unset.
                final String rowItemId = String.valueOf(testedItemId);
                // Only row 0's pass attaches this listener, so the defaults used are those of the
                // row the group saves into. It is attached after the saved level is checked, so
                // restoring does not overwrite the saved text.
                if (i == 0) rgpDet01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int id) {
                        DefaultMsgBean msg = getCurMsgBean(rowItemId, msgArr);
                        String tmp = rsltDet01.getText().toString();
                        // The child position picks the default: 0 gives defaultA, 1 gives
                        // defaultB, 2 gives defaultC and 3 gives default0.
                        int index=  radioGroup.indexOfChild(radioGroup.findViewById(id));

                        //弹窗提示
                        if (tmp.length() != 0) {
                            LSAlert.showDialog(SignboardInspectDetailActivity_01.this, "提示","是否要将现有检测结果删除？","确定", "取消", new LSAlert.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    if (index == 0) {
                                        rsltDet01.setText(msg.getDefaultA());
                                    }
                                    else if(index == 1) {
                                        rsltDet01.setText(msg.getDefaultB());
                                    }
                                    else if(index == 2) {
                                        rsltDet01.setText(msg.getDefaultC());
                                    }
                                    else if(index == 3) {
                                        rsltDet01.setText(msg.getDefault0());
                                    }
                                }
                            });
                        }
                        else {
                            if(index == 0) {
                                rsltDet01.setText(msg.getDefaultA());
                            }
                            else if(index == 1) {
                                rsltDet01.setText(msg.getDefaultB());
                            }
                            else if(index == 2) {
                                rsltDet01.setText(msg.getDefaultC());
                            }
                            else if(index == 3) {
                                rsltDet01.setText(msg.getDefault0());
                            }
                        }
                    }
                });

            }
        });

        mViewModel.getSaveRslt().observe(this, jsonObject -> {
            // resultCode is compared with the Integer 200. Any other value or type shows the
            // returned resultMessage.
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
        // Nothing is saved until the detail list has loaded at least one row.
        if (rsltList.isEmpty()) {
            return;
        }
        JSONObject jsonObject = rsltList.get(0);
        jsonObject.put("detectionResult",rsltDet01.getText());
        // grd_a gives 1, grd_b 2 and grd_c 3. Any other button, or no selection, gives 0, which
        // matches how level 0 was loaded into child 3.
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

        // Only the row 0 entry is sent, even when more rows were loaded.
        rsltList.clear();
        rsltList.add(0,jsonObject);

        mViewModel.saveDetecRslt(rsltList);
        // A waiting state is shown while the save runs, and the save-result observer reports the
        // outcome.
        inLoading(LoadState.WAITING);
    }

    /**
     * The parameter msgArr shadows the field, and matching uses the parameter testItemId. If several
     * entries match, the last one wins; if none match, an empty bean is returned.
     */
    public DefaultMsgBean getCurMsgBean(String testItemId, JSONArray msgArr) {
        DefaultMsgBean msgBean = new DefaultMsgBean();
        for(int i = 0;i<msgArr.size();i++) {
            obj = JSONObject.parseObject(msgArr.get(i).toString());
            // Logs every entry examined, once per entry on each lookup.
            Log.d("TAG_VALVIREL", "getCurMsgBean: " + obj);
            if((int) obj.get("id") == Integer.parseInt(testItemId)) {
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
