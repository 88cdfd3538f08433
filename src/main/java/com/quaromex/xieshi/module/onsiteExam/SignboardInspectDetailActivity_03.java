/*
 * Shows one group of outdoor-facility inspection items, lets the user grade three of them and
 * enter result text, and sends those results to be saved. initView picks the heading and three
 * sub-headings from the intent's "titleNo", and initData fills the header fields from intent
 * extras and asks the view model for the detail rows and the default-message list. observerData
 * fills rsltList with one id pair per detail row, restores stored results and grades into the
 * three rows, and attaches listeners that put a default message into a row's text when a grade is
 * picked. saveAct adds each row's text and grade to those pairs and hands them to the view model,
 * and the save-result observer reports the outcome.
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

public class SignboardInspectDetailActivity_03 extends BaseVMActivity<SignboardInspectDetailViewModel> {
    @BindView(R.id.inspecTtl)
    TextView inspecTtl;
    @BindView(R.id.facilityName)
    TextView facilityName;

    @BindView(R.id.facilityAddress)
    TextView facilityAddress;
    @BindView(R.id.client)
    TextView client;
    @BindView(R.id.grade)
    TextView grade;
    @BindView(R.id.entrustNo)
    TextView entrustNo;
    @BindView(R.id.entrustDate)
    TextView entrustDate;
    @BindView(R.id.creator)
    TextView creator;

    @BindView(R.id.subTtl)
    TextView subTtl;
    @BindView(R.id.subTtl1)
    TextView subTtl1;
    @BindView(R.id.subTtl2)
    TextView subTtl2;

    @BindView(R.id.rsltDet01)
    EditText rsltDet01;
    @BindView(R.id.rsltDet02)
    EditText rsltDet02;
    @BindView(R.id.rsltDet03)
    EditText rsltDet03;



    @BindView(R.id.rgpDet01)
    RadioGroup rgpDet01;

    @BindView(R.id.rgpDet02)
    RadioGroup rgpDet02;

    @BindView(R.id.rgpDet03)
    RadioGroup rgpDet03;

    @BindView(R.id.loDetail3)
    LinearLayout loDetail3;

    /**
     * One entry per detail row, in server order, holding entrustmentDetailId and testItemsId;
     * saveAct adds detectionResult and level to entries 0 to 2 and sends them.
     */
    private List<JSONObject> rsltList=new ArrayList<>();
    private String enId,rootedId;
    private JSONObject obj;
    /**
     * Overwritten for each detail row while observing and -1 before the first row arrives; each
     * row's listener copies it into its own final string.
     */
    private int testedItemId=-1;
    /**
     * Replaced on every emission of the default-message list; while it is still empty, a picked
     * grade gets a DefaultMsgBean with no fields set.
     */
    private JSONArray msgArr=new JSONArray();
    /**
     * Indexed directly by titleNo, while sTtl1 to sTtl5 below belong to titleNo 1 to 5.
     */
    private String[] titleBox={"结构主体与基础或被依附体连接",//0
            "结构构件连接",//1
            "面板及维护",//2
            "结构及防腐",//3
            "灯具",//4
            "防雷装置"//5
    };
    private String[] sTtl1={"连接状况","法兰盘结合面状况","连接螺栓拧紧扭矩"};
    private String[] sTtl2={"面板、围护及其安装质量","灯布、扎绳杆及其固定质量","显示单元及其固定质量"};
    private String[] sTtl3={"锈蚀状况","防腐涂层厚度","涂层附着力"};
    private String[] sTtl4={"安装状况","线缆绝缘保护","不带电金属体接地状况"};
    private String[] sTtl5={"浪涌保护器","电气连通性","防雷接地电阻"};
    @Override
    protected void initView() {
        setTitle("户外设施检测详情");
        // For example, titleNo 3 shows titleBox[3] as the heading and the three sTtl3 entries as
        // sub-headings; values outside 1 to 5 leave the sub-headings as the layout has them.
        int m=getIntent().getIntExtra("titleNo",-1);
        switch (m){
            case 1:
                subTtl.setText(sTtl1[0]);
                subTtl1.setText(sTtl1[1]);
                subTtl2.setText(sTtl1[2]);
                break;
            case 2:
                subTtl.setText(sTtl2[0]);
                subTtl1.setText(sTtl2[1]);
                subTtl2.setText(sTtl2[2]);
                break;
            case 3:
                subTtl.setText(sTtl3[0]);
                subTtl1.setText(sTtl3[1]);
                subTtl2.setText(sTtl3[2]);
                break;
            case 4:
                subTtl.setText(sTtl4[0]);
                subTtl1.setText(sTtl4[1]);
                subTtl2.setText(sTtl4[2]);
                break;
            case 5:
                subTtl.setText(sTtl5[0]);
                subTtl1.setText(sTtl5[1]);
                subTtl2.setText(sTtl5[2]);
                break;
        }
        // Uses the same index as the switch; titleNo 0 gets a heading but no sub-heading case.
        inspecTtl.setText(titleBox[m]);
    }

    @Override
    protected void initData() {
        enId=getIntent().getStringExtra("id");
        rootedId=getIntent().getStringExtra("rootedId");
        String grd=getIntent().getStringExtra("paramGrade");
        // Both branches show the same text; only the "未检测" label is enlarged to size 26, other
        // grades keep the layout's size.
        if(grd.equals("未检测")){
            grade.setText(getIntent().getStringExtra("paramGrade"));
            grade.setTextSize(26);
        }else{
            grade.setText(getIntent().getStringExtra("paramGrade"));
        }
        facilityAddress.setText(getIntent().getStringExtra("paramAddress"));
        facilityName.setText(getIntent().getStringExtra("paramFname"));
        entrustNo.setText(getIntent().getStringExtra("paramEnNum"));
        creator.setText(getIntent().getStringExtra("paramCreator"));
        entrustDate.setText(getIntent().getStringExtra("paramEnDate"));
        client.setText(getIntent().getStringExtra("paramClient"));
        // Detail rows and default messages come back through the observers in observerData; msgArr
        // is read only when a grade is picked, so either may arrive first.
        mViewModel.getInspectDetail(enId,rootedId);
        mViewModel.getMessage();
    }

    @Override
    protected void observerData() {
        // Only the latest message list is kept; rows look up their defaults in the list held
        // when a grade is selected.
        mViewModel.getDefaultMsgList().observe(this,data->{
            msgArr=data;
        });
        // Each detail row i is tied to view row i, with index 2 and above all going to the third
        // row.
        mViewModel.getDetailList().observe(this,data->{
            for(int i=0;i<data.size();i++){
                JSONObject obj = JSONObject.parseObject(data.get(i).toString());
                // The cast requires testItemsId to be parsed as an integer.
                testedItemId=(int)obj.get("testItemsId");
                JSONObject jo=new JSONObject();
                jo.put("entrustmentDetailId",obj.get("entrustmentDetailId"));
                jo.put("testItemsId",obj.get("testItemsId"));
                // Inserted at i so the list index matches the view row index that saveAct reads.
                rsltList.add(i,jo);
                if(obj.get("detectionDetails")!=null) {
                    JSONObject m = JSONObject.parseObject(obj.get("detectionDetails").toString());
                    if(i==0){
                        rsltDet01.setText(m.get("detectionResult").toString());
                        if(m.get("level")!=null){
                            // A stored level 1 to 3 maps to radio child 0 to 2, and level 0 gives
                            // -1, which moves to child 3; for example, level 2 checks the second
                            // button and level 0 the fourth.
                            int gId=Integer.valueOf(m.get("level").toString())-1;
                            if(gId<0){
                                gId=3;
                            }
                            RadioButton childAt = (RadioButton)rgpDet01.getChildAt(gId);
                            // On the first load this check runs before the row's listener is
                            // attached below, so restoring a grade does not replace the restored
                            // text with a default.
                            rgpDet01.check(childAt.getId());
                        }
                    }else if(i==1){
                        rsltDet02.setText(m.get("detectionResult").toString());
                        if(m.get("level")!=null){
                            int gId=Integer.valueOf(m.get("level").toString())-1;
                            if(gId<0){
                                gId=3;
                            }
                            RadioButton childAt = (RadioButton)rgpDet02.getChildAt(gId);
                            rgpDet02.check(childAt.getId());
                        }
                    }else {
                        rsltDet03.setText(m.get("detectionResult").toString());
                        if(m.get("level")!=null){
                            int gId=Integer.valueOf(m.get("level").toString())-1;
                            if(gId<0){
                                gId=3;
                            }
                            RadioButton childAt = (RadioButton)rgpDet03.getChildAt(gId);
                            rgpDet03.check(childAt.getId());
                        }
                    }
                }
                // The listener below keeps this row's test item id and looks up its defaults on
                // each selection.
                final String rowTestedId = String.valueOf(testedItemId);
                // Same row choice as the restore above: 0 to first, 1 to second, anything else to
                // third.
                RadioGroup rgpGrp = i==0?rgpDet01:i==1?rgpDet02:rgpDet03;
                EditText text = i==0?rsltDet01:i==1?rsltDet02:rsltDet03;
                //针对单选按钮组件做默认消息提示的 选择操作
                rgpGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Looked up at selection time so the latest msgArr is used, not the one
                        // present when the row was built.
                        DefaultMsgBean curMsgBean = getCurMsgBean(rowTestedId, msgArr);
                        String s = text.getText().toString();
                        // Child position 0 to 3 follows the same order as the level mapping: A, B,
                        // C, then the fourth button.
                        int childidx = group.indexOfChild(group.findViewById(checkedId));
                        // Existing text is replaced only after the user confirms; on cancel the
                        // text stays while the newly picked grade remains checked.
                        if(s.length()!=0){
                            LSAlert.showDialog(SignboardInspectDetailActivity_03.this, "提示",
                                    "是否要将现有检测结果删除？", "确定", "取消", new LSAlert.DialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                            if(childidx==0){
                                                Log.d("TAG_VALVIREL","observerData: aaaaa  "+curMsgBean.getDefaultA());
                                                text.setText(curMsgBean.getDefaultA());
                                            }else if(childidx==1){
                                                Log.d("TAG_VALVIREL","observerData: bbbbbb  "+curMsgBean.getDefaultB());
                                                text.setText(curMsgBean.getDefaultB());
                                            }else if(childidx==2){
                                                Log.d("TAG_VALVIREL","observerData: ccccccc  "+curMsgBean.getDefaultC());
                                                text.setText(curMsgBean.getDefaultC());
                                            }else if(childidx==3){
                                                // getCurMsgBean sets default0 to "/" when the entry
                                                // has none.
                                                text.setText(curMsgBean.getDefault0());
                                            }
                                        }
                                    }
                            );

                        }else{
                            // With an empty text field the default is filled in at once, with no
                            // dialog.
                            if(childidx==0){
                                Log.d("TAG_VALVIREL","observerData: aaaaa  "+curMsgBean.getDefaultA());
                                text.setText(curMsgBean.getDefaultA());
                            }else if(childidx==1){
                                Log.d("TAG_VALVIREL","observerData: bbbbbb  "+curMsgBean.getDefaultB());
                                text.setText(curMsgBean.getDefaultB());
                            }else if(childidx==2){
                                Log.d("TAG_VALVIREL","observerData: ccccccc  "+curMsgBean.getDefaultC());
                                text.setText(curMsgBean.getDefaultC());
                            }else if(childidx==3){
                                text.setText(curMsgBean.getDefault0());
                            }
                        }
                    }
                });

            }
        });
        mViewModel.getSaveRslt().observe(this,rslt->{
            Log.d("TAG_VALVIREL","observerData: saveeee "+rslt);
            // equals(200) matches only a numeric 200 in the result map; anything else shows
            // resultMessage.
            if(rslt.get("resultCode").equals(200)){
                LSAlert.showAlert(this,"检测详情保存成功！");
            }else{
                LSAlert.showAlert(this,rslt.get("resultMessage").toString());
            }
        });
    }

    @OnClick(R.id.saveBtn)
    public void saveAct(){
        Log.d("TAG_VALVIREL","saveAct: dfeault "+rsltList.size());
        // Rows 0 to 2 are read below, so without three id pairs from the detail list nothing is
        // sent.
        if(rsltList.size()<3){
            LSAlert.showAlert(this,"检测详情数据不完整，无法保存！");
            return;
        }
        JSONObject row01=this.rsltList.get(0);
        Log.d("TAG_VALVIREL","saveAct:get01 "+row01);
        row01.put("detectionResult",rsltDet01.getText());
        // Levels are written as A=1, B=2, C=3 and 0 for anything else, the inverse of the restore
        // mapping in observerData.
        if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_a) {
            row01.put("level",1);
        } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_b) {
            row01.put("level",2);
        } else if (rgpDet01.getCheckedRadioButtonId() == R.id.grd_c) {
            row01.put("level",3);
        }else{
            row01.put("level",0);
        }
        Log.d("TAG_VALVIREL","saveAct:boj1 "+row01);

        JSONObject row02=this.rsltList.get(1);
        Log.d("TAG_VALVIREL","saveAct:get02 "+row02);
        row02.put("detectionResult",rsltDet02.getText());
        // The second group's buttons carry their own ids (grd1_*), so each group is checked
        // against its own set.
        if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_a) {
            row02.put("level",1);
        } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_b) {
            row02.put("level",2);
        } else if (rgpDet02.getCheckedRadioButtonId() == R.id.grd1_c) {
            row02.put("level",3);
        }else{
            row02.put("level",0);
        }

        JSONObject row03=this.rsltList.get(2);
        Log.d("TAG_VALVIREL","saveAct:get02 "+row03);
        row03.put("detectionResult",rsltDet03.getText());
        // The third group uses the grd2_* ids.
        if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_a) {
            row03.put("level",1);
        } else if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_b) {
            row03.put("level",2);
        } else if (rgpDet03.getCheckedRadioButtonId() == R.id.grd2_c) {
            row03.put("level",3);
        }else{
            row03.put("level",0);
        }
        Log.d("TAG_VALVIREL","saveAct:boj2 "+row03);
        // The same three objects are put back at indexes 0 to 2, so the list sent holds exactly
        // these rows and any later entries are dropped.
        this.rsltList.clear();
        this.rsltList.add(0,row01);
        this.rsltList.add(1,row02);
        this.rsltList.add(2,row03);
        Log.d("TAG_VALVIREL","saveAct: dfeault "+rsltList.size()+" ---- "+rsltList);
        mViewModel.saveDetecRslt(rsltList);
        // Puts the screen into its waiting state while the save request runs.
        inLoading(LoadState.WAITING);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail_03;
    }

    //提供检测测试ID和消息库数组，得到一个当前检测项目 的默认信息bean
    public DefaultMsgBean getCurMsgBean(String testedId, JSONArray msgArray){
        DefaultMsgBean cur=new DefaultMsgBean();
        for(int j=0;j<msgArray.size();j++){
            obj = JSONObject.parseObject(msgArray.get(j).toString());
            Log.d("TAG_VALVIREL","observerData: compareererereerre  "+(((int)obj.get("id"))==testedItemId)+" id is  "+obj.get("id")+" tesId "+testedItemId);
            if(String.valueOf(obj.get("id")).equals(testedId)){
                cur.setId(((int)obj.get("id")));
                cur.setRoot(((int)obj.get("root")));
                cur.setParentId((int)obj.get("parentId"));
                cur.setName(obj.get("name").toString());
                cur.setDefaultA(obj.get("defaultA").toString());
                cur.setDefaultB(obj.get("defaultB").toString());
                cur.setDefaultC(obj.get("defaultC").toString());
                // A missing default0 becomes "/", the text shown when the fourth grade button is
                // picked.
                cur.setDefault0(obj.get("default0")==null?"/":obj.get("default0").toString());
            }
        }
        return cur;
    }
}
