/*
 * Shows and edits the lightning protection results for two test items of one outdoor facility.
 * initData requests the detail with the intent's ids. The detail observer fills both result fields
 * and radio groups, keeps an id pair per item in rsltList, records the first item's test item id
 * and then requests the default descriptions. Their observer copies the matching entry into
 * curMsgBean and wires the first group so that picking a grade fills in its default text. saveAct
 * adds text and level to each pair and sends both, and the save observer reports the outcome.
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

/**
 * 户外设施检测模块-防雷检测（检测详情）
 */
public class SignboardInspectDetailActivity_12 extends BaseVMActivity<SignboardInspectDetailViewModel> {
    @BindView(R.id.inspecTtl )
    TextView inspecTtl ;
    /**
     * saveAct skips the save while this is 1.
     */
    private int flg = 0;

    @BindView(R.id.loDetail      )LinearLayout loDetail      ;
    @BindView(R.id.rgpDet01      )RadioGroup rgpDet01      ;
    @BindView(R.id.rgpDet02      )RadioGroup rgpDet02      ;
    @BindView(R.id.rsltDet01     )EditText rsltDet01     ;
    @BindView(R.id.rsltDet02     )EditText rsltDet02     ;

    /**
     * Index 0 belongs to the first group and 1 to the second. Each entry holds entrustmentDetailId
     * and testItemsId, and saveAct adds detectionResult and level before sending.
     */
    private List<JSONObject> rsltList = new ArrayList<>(); // 检测结果列表

    private List<DefaultMsgBean> msgList = new ArrayList<>();

    /**
     * Holds the default descriptions for the first item's test item. The default-description
     * observer fills it and the first group's listener reads it.
     */
    DefaultMsgBean curMsgBean  = new DefaultMsgBean();
    /**
     * Holds the last entry parsed by the default-description observer. It is null until that
     * observer runs, and the first group's listener checks for that.
     */
    JSONObject obj;
    /**
     * Stays -1 until the detail observer reads testItemsId from the first detail entry.
     */
    private int testedItemId = -1;
    @Override
    public void initView() {
        setTitle("户外设施检测详情");
        inspecTtl.setText("防雷装置");
    }
    @Override
    protected void initData() {
        // Both ids come from the launching intent and go straight into the detail request.
        String entrustmentDetailId = getIntent().getStringExtra("id");
        String rootedId = getIntent().getStringExtra("rootedId");
        mViewModel.getInspectDetail(entrustmentDetailId,rootedId);

    }

    @Override
    protected void observerData() {
        ((SignboardInspectDetailViewModel)mViewModel).getDefaultMsgList().observe(this, msgBean -> {
            Log.d("TAG_VALVIREL", "observerData: msgBean "+msgBean);
            // Every entry is parsed, and any entry whose integer id equals testedItemId is copied
            // into curMsgBean. If several match the last one wins, and if none match curMsgBean
            // keeps its earlier values. A matching entry needs integer root and parentId and
            // non-null name and defaults.
            for(int i = 0; i < msgBean.size(); i++){
                obj = JSONObject.parseObject(msgBean.get(i).toString());
                Log.d("TAG_VALVIREL", "observerData: compareererereerre  "+(((Integer) obj.get("id")) == (this.testedItemId)) +" id is  "+obj.get("id")+" tesId "+testedItemId);
                if(((Integer) obj.get("id")) == (this.testedItemId)){

                    curMsgBean.setId((Integer) obj.get("id"));
                    curMsgBean.setRoot((Integer) obj.get("root"));
                    curMsgBean.setParentId((Integer) obj.get("parentId"));
                    curMsgBean.setName(obj.get("name").toString());
                    curMsgBean.setDefaultA(obj.get("defaultA").toString());
                    curMsgBean.setDefaultB(obj.get("defaultB").toString());
                    curMsgBean.setDefaultC(obj.get("defaultC").toString());
                }

            }

            // Registered only when the default descriptions arrive, replacing any earlier
            // listener. The second group gets no such listener, so only the first result field is
            // filled automatically.
            rgpDet01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String curText = rsltDet01.getText().toString();
                    // The child position picks the default. 0, 1 and 2 pick defaults A, B and
                    // C, and 3 is the fourth option. The layout's child order must match the
                    // buttons used in saveAct.
                    int selectedIndex = group.indexOfChild(group.findViewById(checkedId));
                    // The clearing alert and the default fill below are independent. The alert
                    // empties the field only on confirm, and index 3 matches none of the fill
                    // branches.
                    if(selectedIndex == 3){
                        LSAlert.showAlert(SignboardInspectDetailActivity_12.this, "提示", "是否要将现有检测结果删除？", "确定", new LSAlert.AlertCallback() {
                            @Override
                            public void onConfirm() {
                                rsltDet01.setText("");
                            }
                        });
                    }
                    // 结果为空或仍是默认描述时，按所选等级填入默认描述
                    if(curText.length() == 0 && (obj == null || obj.get("detectionResult") == null)|| curText.equals(curMsgBean.getDefaultA()) || curText.equals(curMsgBean.getDefaultB()) || curText.equals(curMsgBean.getDefaultC()) ){
                        Log.d("TAG_VALVIREL", "observerData: selectedIndex  "+selectedIndex);
                        if(selectedIndex == 0){
                            Log.d("TAG_VALVIREL", "observerData: aaaaa  "+curMsgBean.getDefaultA());
                            rsltDet01.setText(curMsgBean.getDefaultA());
                        }else if(selectedIndex == 1){
                            Log.d("TAG_VALVIREL", "observerData: bbbbbb  "+curMsgBean.getDefaultB());
                            rsltDet01.setText(curMsgBean.getDefaultB());
                        }else if(selectedIndex == 2){
                            Log.d("TAG_VALVIREL", "observerData: ccccccc  "+curMsgBean.getDefaultC());
                            rsltDet01.setText(curMsgBean.getDefaultC());
                        }
                    }
                }
            });
        });

        // 详情数据监听
        ((SignboardInspectDetailViewModel)mViewModel).getDetailList().observe(this, detailList -> {
            Log.d("TAG_VALVIREL", "observerData: detailLIST"+detailList);
            JSONObject jsonObjDatail1 = new JSONObject();
            JSONObject jsonObjDatail2 = new JSONObject();
            // The response needs at least two entries. Entry 0 drives the first group and field,
            // and entry 1 drives the second.
            JSONObject entrustmentDetail1 = JSONObject.parseObject(detailList.get(0).toString());
            Log.d("TAG_VALVIREL", "observerData:01 "+entrustmentDetail1.get("testItemsId"));
            // Set before the default descriptions are requested below, so their observer has an id
            // to match.
            testedItemId = (Integer) entrustmentDetail1.get("testItemsId") ;
            Log.d("TAG_VALVIREL", "observerData:01====testid "+testedItemId);
            jsonObjDatail1.put("entrustmentDetailId",entrustmentDetail1.get("entrustmentDetailId"));
            jsonObjDatail1.put("testItemsId",entrustmentDetail1.get("testItemsId"));
            rsltList.add(0,jsonObjDatail1);

            // detectionResult must be present. level is optional, and when it is absent the group
            // stays unchecked.
            JSONObject detailObj01 = JSONObject.parseObject(entrustmentDetail1.get("detectionDetails").toString());
            rsltDet01.setText(detailObj01.get("detectionResult").toString());
            if(detailObj01.get("level") != null){
                // level 1..3 checks child 0..2 and level 0 the last one, so level 3 checks the
                // third RadioButton.
                int level01 = Integer.valueOf(detailObj01.get("level").toString()) - 1;
                RadioButton destRadioButton01 = (RadioButton) rgpDet01.getChildAt(level01 < 0 ? 3 : level01);
                rgpDet01.check(destRadioButton01.getId());
            }

            // 获取默认检测结果描述
            ((SignboardInspectDetailViewModel)mViewModel).getMessage();

            JSONObject entrustmentDetail2 = JSONObject.parseObject(detailList.get(1).toString());
            jsonObjDatail2.put("entrustmentDetailId",entrustmentDetail2.get("entrustmentDetailId"));
            jsonObjDatail2.put("testItemsId",entrustmentDetail2.get("testItemsId"));
            Log.d("TAG_VALVIREL", "observerData:02 "+entrustmentDetail2.get("testItemsId"));
            rsltList.add(1,jsonObjDatail2);

            JSONObject detailObj02 = JSONObject.parseObject(entrustmentDetail2.get("detectionDetails").toString());
            rsltDet02.setText(detailObj02.get("detectionResult").toString());
            if(detailObj02.get("level") != null){
                // Same mapping as the first group: level 0 becomes -1 and checks child 3.
                int level02 = Integer.valueOf(detailObj02.get("level").toString()) - 1;
                RadioButton destRadioButton02 = (RadioButton) rgpDet02.getChildAt(level02 < 0 ? 3 : level02);
                rgpDet02.check(destRadioButton02.getId());
            }

        });

        ((SignboardInspectDetailViewModel)mViewModel).getSaveRslt().observe(this, rsltObj -> {
            Log.d("TAG_VALVIREL", "observerData: saveeee "+rsltObj);
            // Only the Integer 200 counts as success. Any other code shows resultMessage, which
            // must then be present.
            if(rsltObj.get("resultCode").equals(200)){
                LSAlert.showAlert(SignboardInspectDetailActivity_12.this,"检测详情保存成功！");
            }else{
                LSAlert.showAlert(SignboardInspectDetailActivity_12.this,rsltObj.get("resultMessage").toString());
            }
        });
    }

    @OnClick(R.id.saveBtn)
    public void saveAct(){
        // rsltList has fewer than two entries until the detail observer runs, so an early click
        // does nothing.
        if(flg == 1 || rsltList.size() < 2){

        }else{
            Log.d("TAG_VALVIREL", "saveAct: dfeault "+rsltList.size());
            //解析rsltList
            JSONObject dataObj01 = rsltList.get(0);
            Log.d("TAG_VALVIREL", "saveAct:get01 "+dataObj01);
            // The same objects are reused on every save, so this overwrites the text stored by an
            // earlier save.
            dataObj01.put("detectionResult",rsltDet01.getText());
            // grd_a → 1, grd_b → 2, grd_c → 3. Any other id, including -1 when nothing is checked,
            // is sent as 0.
            if(rgpDet01.getCheckedRadioButtonId() == R.id.grd_a){
                dataObj01.put("level",1);
            }else if(rgpDet01.getCheckedRadioButtonId() == R.id.grd_b){
                dataObj01.put("level",2);
            }else if(rgpDet01.getCheckedRadioButtonId() == R.id.grd_c){
                dataObj01.put("level",3);
            }else{dataObj01.put("level",0);}
            Log.d("TAG_VALVIREL", "saveAct:boj1 "+dataObj01);
            JSONObject dataObj02 = rsltList.get(1);
            Log.d("TAG_VALVIREL", "saveAct:get02 "+dataObj02);
            dataObj02.put("detectionResult",rsltDet02.getText());
            // The second group uses its own ids, grd1_a to grd1_c, with the same 1, 2, 3 and 0
            // mapping.
            if(rgpDet02.getCheckedRadioButtonId() == R.id.grd1_a){
                dataObj02.put("level",1);
            }else if(rgpDet02.getCheckedRadioButtonId() == R.id.grd1_b){
                dataObj02.put("level",2);
            }else if(rgpDet02.getCheckedRadioButtonId() == R.id.grd1_c){
                dataObj02.put("level",3);
            }else{dataObj02.put("level",0);}
            Log.d("TAG_VALVIREL", "saveAct:boj2 "+dataObj02);

            // Rebuilds the list from the same two objects in the same order, so the request
            // carries the first item and then the second.
            rsltList.clear();
            rsltList.add(0,dataObj01);
            rsltList.add(1,dataObj02);
            Log.d("TAG_VALVIREL", "saveAct: dfeault "+rsltList.size()+" ---- "+rsltList);
            ((SignboardInspectDetailViewModel)mViewModel).saveDetecRslt(rsltList);
            // Shows the waiting state while the save request runs.
            inLoading(LoadState.WAITING);
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold every bound id plus grd_a to grd_c and grd1_a to grd1_c, which
        // saveAct checks.
        return R.layout.activity_signboard_inspect_detail_12;
    }


}
