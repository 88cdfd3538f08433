/*
 * Shows and saves the inspection results for two sub-items of one entrustment, each with a
 * free-text result and a radio group of grades. initData asks the view model for the details using
 * the "id" and "rootedId" intent extras. The detail observer fills both text fields and button
 * groups, records the first item's testItemsId and keeps one save object per item in rsltList. The
 * default-message observer looks for the entry whose id equals that testItemsId and lets the first
 * group's buttons write its default texts into the first result field. saveAct puts the current
 * text and grade into the two save objects and sends them, and the save observer reports the
 * outcome in an alert.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.util.Log;
import android.view.View;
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

public class SignboardInspectDetailActivity_06 extends BaseVMActivity<SignboardInspectDetailViewModel> {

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
     * Last entry parsed by the default-message loop, not necessarily the matched one; the first
     * group's listener reads its detectionResult when deciding whether an empty text may be
     * filled.
     */
    JSONObject obj;
    /**
     * Saving runs only while this is not 1, and nothing in this class changes it from 0.
     */
    private int flg = 0;

    /**
     * Save payload: index 0 for the first sub-item, index 1 for the second, each holding
     * entrustmentDetailId and testItemsId and, after saveAct, detectionResult and level.
     */
    private List<JSONObject> rsltList = new ArrayList<JSONObject>();
    private List<DefaultMsgBean> msgList = new ArrayList<DefaultMsgBean>();
    /**
     * Holds default texts A, B and C of the entry matching testedItemId; the listener compares the
     * first result text against them.
     */
    DefaultMsgBean curMsgBean = new DefaultMsgBean();
    /**
     * testItemsId of the first detail entry; -1 until the detail list arrives.
     */
    private int testedItemId = -1;

    @Override
    public void initView() {
        setTitle("户外设施检测详情");
        inspecTtl.setText("面板及维护");
    }

    @Override
    protected void initData() {
        // A missing extra comes back as null and is passed on to the view model unchanged.
        String entrustmentCode = getIntent().getStringExtra("id");
        String testItemId = getIntent().getStringExtra("rootedId");
        mViewModel.getInspectDetail(entrustmentCode, testItemId);
    }

    @Override
    protected void observerData() {
        // Copies the matching entry into curMsgBean, then installs the first group's listener;
        // each new emission replaces the previous listener, and only the first group ever gets
        // one.
        mViewModel.getDefaultMsgList().observe(this,msgBean->{
            Log.d("TAG_VALVIREL", "observerData: msgBean " + msgBean);

            for (int i = 0;i<msgBean.size();i++){
                obj = JSONObject.parseObject(msgBean.get(i).toString());
                Log.d("TAG_VALVIREL", "observerData: compareererereerre  "+ ((Integer) obj.get("id") == testedItemId) + " id is  " + obj.get("id") + " tesId " +testedItemId);
                // Each entry needs an integer id, and a match also needs integer root and parentId
                // and non-null name and defaults, or the casts and toString calls throw. If
                // several entries match, the last one wins.
                if ((Integer) obj.get("id") == testedItemId){
                    curMsgBean.setId((Integer) obj.get("id"));
                    curMsgBean.setRoot((Integer) obj.get("root"));
                    curMsgBean.setParentId((Integer) obj.get("parentId"));
                    curMsgBean.setName(obj.get("name").toString());
                    curMsgBean.setDefaultA(obj.get("defaultA").toString());
                    curMsgBean.setDefaultB(obj.get("defaultB").toString());
                    curMsgBean.setDefaultC(obj.get("defaultC").toString());
                }
            }
            rgpDet01.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The text is read before any dialog opens, so the clear option does not
                    // change whether a default is written in this same call.
                    String str= rsltDet01.getText().toString();
                    View view = group.findViewById(checkedId);
                    int selectedIndex = group.indexOfChild(view);
                    // The fourth option offers to clear the current result
                    if (selectedIndex == 3){
                        LSAlert.showAlert(SignboardInspectDetailActivity_06.this, "提示", "是否要将现有检测结果删除？", "确定", new LSAlert.AlertCallback(){

                            @Override
                            public void onConfirm() {
                                rsltDet01.setText("");
                            }
                        });
                    }
                    // Only replace the text while it is empty or still one of the default texts
                    if ((str.length() == 0 && (obj == null || obj.get("detectionResult") == null)) || (str.equals(curMsgBean.getDefaultA())) || (str.equals(curMsgBean.getDefaultB())) || str.equals(curMsgBean.getDefaultC())){
                        // Example: text empty and the last parsed entry has no detectionResult,
                        // the user checks the second button (index 1), so the text becomes
                        // defaultB; checking the third next gives defaultC, as the text still
                        // equals defaultB. Once the user edits the text, further checks leave it.
                        // Index 3 writes no default.
                        Log.d("TAG_VALVIREL", "observerData: selectedIndex  " + selectedIndex);
                        if (selectedIndex == 0){
                            Log.d("TAG_VALVIREL", "observerData: aaaaa  " + curMsgBean.getDefaultA());
                            rsltDet01.setText(curMsgBean.getDefaultA());
                        }else if (selectedIndex == 1){
                            Log.d("TAG_VALVIREL", "observerData: bbbbbb  " + curMsgBean.getDefaultB());
                            rsltDet01.setText(curMsgBean.getDefaultB());
                        }else if (selectedIndex == 2){
                            Log.d("TAG_VALVIREL", "observerData: ccccccc  " + curMsgBean.getDefaultC());
                            rsltDet01.setText(curMsgBean.getDefaultC());
                        }
                    }
                }
            });

        });

        // Needs at least two entries: index 0 feeds the first group and field, index 1 the second.
        // Each entry's detectionDetails is parsed again as its own JSON object.
        mViewModel.getDetailList().observe(this, detailList -> {
            Log.d("TAG_VALVIREL", "observerData: detailLIST" + detailList);

            JSONObject saveObj01 = new JSONObject();
            JSONObject saveObj02 = new JSONObject();
            JSONObject rslt01 = JSONObject.parseObject(detailList.get(0).toString());
            Log.d("TAG_VALVIREL", "observerData:01 " + rslt01.get("testItemsId"));
            // Set before getMessage is called; testItemsId must be an integer or the cast throws.
            testedItemId = (int) rslt01.get("testItemsId");
            Log.d("TAG_VALVIREL", "observerData:01====testid " + testedItemId);
            saveObj01.put("entrustmentDetailId", rslt01.get("entrustmentDetailId"));
            saveObj01.put("testItemsId", rslt01.get("testItemsId"));
            // Only the two ids go into the save object; result and level are added by saveAct.
            rsltList.add(0, saveObj01);
            JSONObject rslt01Detail = JSONObject.parseObject(rslt01.get("detectionDetails").toString());
            // A missing detectionResult throws here because toString is called on it.
            rsltDet01.setText(rslt01Detail.get("detectionResult").toString());
            if (rslt01Detail.get("level") != null ){
                // Stored level 1..3 checks child 0..2 and level 0 the last button, e.g. level "2"
                // checks the second button. Button order in the layout must match saveAct's levels.
                int Id01 = Integer.valueOf(rslt01Detail.get("level").toString()) - 1;
                RadioButton btnRslt01 = ((RadioButton) rgpDet01.getChildAt(Id01 < 0 ? 3 : Id01));
                // If the first group's listener is already installed, this check runs it and may
                // replace the restored text with a default when that text is empty or already a
                // default.
                rgpDet01.check(btnRslt01.getId());
            }

            mViewModel.getMessage();
            JSONObject rslt02 = JSONObject.parseObject(detailList.get(1).toString());
            saveObj02.put("entrustmentDetailId", rslt02.get("entrustmentDetailId"));
            saveObj02.put("testItemsId", rslt02.get("testItemsId"));
            Log.d("TAG_VALVIREL", "observerData:02 " + rslt02.get("testItemsId"));
            rsltList.add(1, saveObj02);
            JSONObject rslt02Detail = JSONObject.parseObject(rslt02.get("detectionDetails").toString());
            rsltDet02.setText(rslt02Detail.get("detectionResult").toString());

            if (rslt02Detail.get("level") != null ){
                // Same level-to-button mapping as the first group.
                int Id02 = Integer.valueOf(rslt02Detail.get("level").toString()) - 1;
                RadioButton btnRslt02 = ((RadioButton) rgpDet02.getChildAt(Id02 < 0 ? 3 : Id02));
                rgpDet02.check(btnRslt02.getId());
            }
        });

        mViewModel.getSaveRslt().observe(this, saveInfo -> {
            Log.d("TAG_VALVIREL", "observerData: saveeee " + saveInfo);
            // Success only when resultCode equals the Integer 200; any other value, including the
            // string "200", shows resultMessage, which must then be present.
            if (saveInfo.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, "检测详情保存成功！");

            } else {
                LSAlert.showAlert(this, saveInfo.get("resultMessage").toString());
            }
        });

    }

    @OnClick(R.id.saveBtn)
    public void saveAct() {
        // Does nothing until the detail list has put both save objects into rsltList.
        if (flg != 1 && rsltList.size() >= 2) {
            Integer intLevel = 2;
            Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size());
            JSONObject objRslt01 = rsltList.get(0);
            Log.d("TAG_VALVIREL", "saveAct:get01 " + objRslt01);
            // Stores the Editable that getText returns for the field.
            objRslt01.put("detectionResult", rsltDet01.getText());
            // Maps the checked button back to a level: grd_a 1, grd_b 2, grd_c 3. Any other
            // button, or nothing checked (-1), saves as 0.
            if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_a ){
                objRslt01.put("level", 1);
            }else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_b){
                objRslt01.put("level", intLevel);
            }else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_c) {
                objRslt01.put("level", 3);
            }else {
                objRslt01.put("level", 0);
            }
            Log.d("TAG_VALVIREL", "saveAct:boj1 " + objRslt01);

            JSONObject objRslt02 = rsltList.get(1);
            Log.d("TAG_VALVIREL", "saveAct:get02 " + objRslt02);
            objRslt02.put("detectionResult", rsltDet02.getText());
            // The second group uses its own ids grd1_a to grd1_c with the same 1, 2, 3 and 0
            // mapping.
            if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_a ){
                objRslt02.put("level", 1);
            }else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_b){
                objRslt02.put("level", intLevel);
            }else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_c) {
                objRslt02.put("level", 3);
            }else {
                objRslt02.put("level", 0);
            }
            Log.d("TAG_VALVIREL", "saveAct:boj2 " + objRslt02);
            // Rebuilds the list with the same two objects in the same order, so another save still
            // finds two entries.
            rsltList.clear();
            rsltList.add(0, objRslt01);
            rsltList.add(1, objRslt02);
            Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size() + " ---- " + rsltList);

            // Both items go in one request, after which the screen is put into the WAITING load
            // state.
            mViewModel.saveDetecRslt(rsltList);
            inLoading(LoadState.WAITING);
        }

    }

    @Override
    protected int getLayoutId() {
        // The layout must hold every bound id plus saveBtn, grd_a to grd_c and grd1_a to grd1_c.
        return R.layout.activity_signboard_inspect_detail_06;
    }

}
