/*
 * Shows and saves two detection results for one inspected item, each with a text field and a grade
 * radio group. initData requests the detail using the intent's id and rootedId. The detail
 * observer fills both fields, restores each group's grade, keeps the ids needed for saving in
 * rsltList and records testedItemId, then requests the default messages. The default-message
 * observer copies the entry whose id equals testedItemId into curMsgBean and only then attaches
 * GradeCheckedListener to the first group. saveAct writes text and grade back into rsltList and
 * sends it, and the save observer reports the outcome in an alert.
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

public class SignboardInspectDetailActivity_05 extends BaseVMActivity<SignboardInspectDetailViewModel> {

    @BindView(R.id.inspecTtl)
    TextView inspecTtl;
    @BindView(R.id.rgpDet01)
    RadioGroup rgpDet01;
    @BindView(R.id.rgpDet02)
    RadioGroup rgpDet02;

    @BindView(R.id.rsltDet01)
    EditText rsltDet01;
    @BindView(R.id.rsltDet02)
    EditText rsltDet02;

    @BindView(R.id.loDetail)
    LinearLayout loDetail;

    /**
     * Private and never changed in this class, so while it stays 0 the flg check in saveAct always
     * passes.
     */
    private int flg = 0;
    /**
     * Holds one entry per result row with entrustmentDetailId and testItemsId, filled by the
     * detail observer and completed in saveAct. Index 0 is the first row and index 1 the second.
     */
    private List<JSONObject> rsltList = new ArrayList<>();
    private List<DefaultMsgBean> msgList = new ArrayList<>();

    /**
     * Read by GradeCheckedListener. After the default-message loop it holds the last parsed entry,
     * not necessarily the one that matched testedItemId.
     */
    JSONObject obj;
    /**
     * Default texts A..C for the current item, filled in place by the default-message observer and
     * read by GradeCheckedListener.
     */
    DefaultMsgBean curMsgBean = new DefaultMsgBean();

    /**
     * Stays -1 until the detail arrives, so default entries are matched only after the detail
     * observer has set it.
     */
    private int testedItemId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail_05;
    }

    @Override
    public void initView() {
        setTitle("户外设施检测详情");


        inspecTtl.setText("焊缝");
    }


    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");
        String rootedId = getIntent().getStringExtra("rootedId");


        mViewModel.getInspectDetail(id,rootedId);
    }

    @Override
    protected void observerData() {

        mViewModel.getDefaultMsgList().observe(this, msgBean -> {
            Log.d("TAG_VALVIREL", "observerData: msgBean " + msgBean);

            // Scans every entry; a later entry with the same id would overwrite values copied from
            // an earlier one.
            for (int i = 0; i < msgBean.size(); i++) {
                obj = JSONObject.parseObject(msgBean.get(i).toString());
                Log.d("TAG_VALVIREL", "observerData: compareererereerre  " + (((int) obj.get("id")) == testedItemId) + " id is  " + obj.get("id") + " tesId " + testedItemId);
                if (((int) obj.get("id")) == testedItemId) {
                    curMsgBean.setId((Integer) obj.get("id"));
                    curMsgBean.setRoot((Integer) obj.get("root"));
                    curMsgBean.setParentId((Integer) obj.get("parentId"));
                    curMsgBean.setName(obj.get("name").toString());
                    curMsgBean.setDefaultA(obj.get("defaultA").toString());
                    curMsgBean.setDefaultB(obj.get("defaultB").toString());
                    curMsgBean.setDefaultC(obj.get("defaultC").toString());
                }
            }


            // On first load, the check() calls in the detail observer run before this listener
            // exists, so restoring a saved grade does not rewrite the result text. Each emission
            // installs a new listener in place of the previous one.
            rgpDet01.setOnCheckedChangeListener(new GradeCheckedListener(this));
        });


        mViewModel.getDetailList().observe(this, detailLIST -> {
            Log.d("TAG_VALVIREL", "observerData: detailLIST" + detailLIST);
            JSONObject setMsg01 = new JSONObject();
            JSONObject setMsg02 = new JSONObject();

            JSONObject msg01 = JSONObject.parseObject(detailLIST.get(0).toString());
            Log.d("TAG_VALVIREL", "observerData:01 " + msg01.get("testItemsId"));

            // Must be set before getMessage below, since the default-message observer matches on
            // this id.
            testedItemId = (int) msg01.get("testItemsId");

            Log.d("TAG_VALVIREL", "observerData:01====testid " + testedItemId);
            setMsg01.put("entrustmentDetailId", msg01.get("entrustmentDetailId"));
            setMsg01.put("testItemsId", msg01.get("testItemsId"));
            // Inserting at 0 and then at 1 keeps this emission's pair at the front, which is where
            // saveAct reads.
            rsltList.add(0, setMsg01);


            JSONObject msgD01 = JSONObject.parseObject(msg01.get("detectionDetails").toString());


            rsltDet01.setText(msgD01.get("detectionResult").toString());

            if (msgD01.get("level") != null) {
                // Level 1..3 checks child 0..2 (A..C) and level 0 the last button (其他), as
                // saveAct() writes them.
                int getlevel = Integer.valueOf(msgD01.get("level").toString()) - 1;
                RadioButton rb1 = ((RadioButton) rgpDet01.getChildAt(getlevel < 0 ? 3 : getlevel));
                rgpDet01.check(rb1.getId());
            }


            // Requested only after testedItemId is known and the first group's saved grade has
            // been checked.
            mViewModel.getMessage();

            JSONObject msg02 = JSONObject.parseObject(detailLIST.get(1).toString());

            setMsg02.put("entrustmentDetailId", msg02.get("entrustmentDetailId"));
            setMsg02.put("testItemsId", msg02.get("testItemsId"));


            Log.d("TAG_VALVIREL", "observerData:02 " + msg02.get("testItemsId"));
            rsltList.add(1, setMsg02);


            JSONObject msgD02 = JSONObject.parseObject(msg02.get("detectionDetails").toString());

            rsltDet02.setText(msgD02.get("detectionResult").toString());

            if (msgD02.get("level") != null) {
                // Same mapping as the first group: level 3 gives index 2 (C), and level 0 gives
                // index 3.
                int getlevel = Integer.valueOf(msgD02.get("level").toString()) - 1;
                RadioButton rb1 = ((RadioButton) rgpDet02.getChildAt(getlevel < 0 ? 3 : getlevel));
                rgpDet02.check(rb1.getId());
            }
        });

        mViewModel.getSaveRslt().observe(this, rslt -> {
            Log.d("TAG_VALVIREL", "observerData: saveeee " + rslt);

            // equals compares with a boxed Integer 200, so a code parsed as another numeric type
            // or as a string takes the failure branch.
            if (rslt.get("resultCode").equals(200)) {
                LSAlert.showAlert(this, "检测详情保存成功！");
            } else {
                LSAlert.showAlert(this, rslt.get("resultMessage").toString());
            }


        });

    }


    @OnClick(R.id.saveBtn)
    public void saveAct() {

        // Saving is sent only while flg is not 1 and both detail entries have loaded.
        if (flg != 1 && rsltList.size() >= 2) {
            Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size());

            JSONObject det01 = rsltList.get(0);
            Log.d("TAG_VALVIREL", "saveAct:get01 " + det01);
            det01.put("detectionResult", rsltDet01.getText());
            // Level codes: A=1, B=2, C=3, and 0 when nothing (or 其他) is checked.
            if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_a) {
                //当前选中A
                det01.put("level", 1);

            } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_b) {
                //当前选中B
                det01.put("level", 2);

            } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_c) {
                //当前选中C
                det01.put("level", 3);

            } else {
                //当前未选中
                det01.put("level", 0);
            }
            Log.d("TAG_VALVIREL", "saveAct:boj1 " + det01);

            JSONObject det02 = rsltList.get(1);
            Log.d("TAG_VALVIREL", "saveAct:get02 " + det02);
            det02.put("detectionResult", rsltDet02.getText());
            if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_a) {
                //当前选中A
                det02.put("level", 1);

            } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_b) {
                //当前选中B
                det02.put("level", 2);

            } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_c) {
                //当前选中C
                det02.put("level", 3);

            } else {
                //当前未选中
                det02.put("level", 0);
            }
            Log.d("TAG_VALVIREL", "saveAct:boj2 " + det02);


            // Leaves exactly the two updated entries in the list that is sent.
            rsltList.clear();
            rsltList.add(0, det01);
            rsltList.add(1, det02);

            Log.d("TAG_VALVIREL", "saveAct: dfeault " + rsltList.size() + " ---- " + rsltList);
            mViewModel.saveDetecRslt(rsltList);
            // Puts the screen into the waiting state once the request has been handed to the view
            // model.
            inLoading(LoadState.WAITING);


        }
    }


}
