/*
 * Shows one signboard inspection and lets the user grade four result rows and save them. initView
 * picks the headings, and initData fills the header from intent extras and asks the view model for
 * the detail rows and the default messages. Both answers arrive through observers registered in
 * observerData. Each loaded detail row becomes a payload object in rsltList. It also pre-fills
 * that row's text and grade and installs a listener that writes a default text when a grade is
 * picked. saveAct copies the current texts and grades into those payloads and sends them, and the
 * save result is shown as an alert.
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

public class SignboardInspectDetailActivity_02 extends BaseVMActivity<SignboardInspectDetailViewModel> {


    @BindView(R.id.grade)
    TextView grade;

    @BindView(R.id.facilityAddress)
    TextView facilityAddress;

    @BindView(R.id.facilityName)
    TextView facilityName;

    @BindView(R.id.creator)
    TextView creator;

    @BindView(R.id.client)
    TextView client;

    @BindView(R.id.entrustNo)
    TextView entrustNo;

    @BindView(R.id.entrustDate)
    TextView entrustDate;

    @BindView(R.id.rgpDet01)
    RadioGroup rgpDet01;

    @BindView(R.id.rgpDet02)
    RadioGroup rgpDet02;

    @BindView(R.id.rgpDet03)
    RadioGroup rgpDet03;

    @BindView(R.id.rgpDet04)
    RadioGroup rgpDet04;

    /**
     * One payload per row in display order, holding entrustmentDetailId and testItemsId. saveAct
     * adds detectionResult and level.
     */
    private List<JSONObject> rsltList = new ArrayList<>();

    @BindView(R.id.loDetail2)
    LinearLayout loDetail2;

    @BindView(R.id.rsltDet01)
    EditText rsltDet01;

    @BindView(R.id.rsltDet02)
    EditText rsltDet02;

    @BindView(R.id.rsltDet03)
    EditText rsltDet03;

    @BindView(R.id.rsltDet04)
    EditText rsltDet04;

    @BindView(R.id.subTtl)
    TextView subTtl;

    @BindView(R.id.subTtl1)
    TextView subTtl1;

    @BindView(R.id.subTtl2)
    TextView subTtl2;

    @BindView(R.id.subTtl3)
    TextView subTtl3;

    @BindView(R.id.inspecTtl)
    TextView inspecTtl;


    /**
     * Request ids from the intent extras, passed to getInspectDetail.
     */
    private String enId,rootedId;

    /**
     * Stays at -1 until a row loads. getCurMsgBean matches default messages against this field, so
     * it must hold the current row's id before that lookup.
     */
    private int testedItemId=-1;

    /**
     * Default messages from the view model; empty until they arrive, in which case a grade pick
     * finds no match.
     */
    private JSONArray msgArr=new JSONArray();

    /**
     * Scratch object reused by getCurMsgBean for each parsed entry.
     */
    private JSONObject obj;

    @Override
    protected void initView() {

        setTitle("户外设施检测详情");
        String[] titleBox={"构件变形","焊缝"};

        // titleNo indexes titleBox: 0 keeps the layout's row labels and 1 relabels the four rows
        // with the weld checks.
        int intType=getIntent().getIntExtra("titleNo", -1);

        String[] sTtl1={"焊缝外观","焊缝质量（超声波探伤）","焊缝质量（磁粉探伤）","焊缝质量（渗透探伤）"};

        inspecTtl.setText(titleBox[intType]);

        if(intType==1){

            subTtl.setText(sTtl1[0]);
            subTtl1.setText(sTtl1[1]);
            subTtl2.setText(sTtl1[2]);
            subTtl3.setText(sTtl1[3]);

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signboard_inspect_detail_02;
    }

    @Override
    protected void initData() {

        enId=getIntent().getStringExtra("id");
        rootedId=getIntent().getStringExtra("rootedId");

        // The grade text is enlarged to 26 only when the grade equals the not-tested label.
        if(getIntent().getStringExtra("paramGrade").equals("未检测")){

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

        // The results come back through getDetailList and getDefaultMsgList, which observerData
        // watches.
        mViewModel.getInspectDetail(enId,rootedId);
        mViewModel.getMessage();

    }

    @Override
    protected void observerData() {


        mViewModel.getDefaultMsgList().observe(this, value->{

            msgArr=value;

        });

        mViewModel.getDetailList().observe(this, value->{

            // Row i fills the i-th views, and every row from index 3 onward goes to the fourth
            // set.
            for(int i=0;i<value.size();i++){

                JSONObject qObj= JSONObject.parseObject(value.get(i).toString());
                testedItemId=(int)qObj.get("testItemsId");

                Log.d("TAG_VALVIREL", "observerData:"+(i+1)+" "+qObj.get("testItemsId"));

                JSONObject obj=new JSONObject();
                obj.put("entrustmentDetailId",qObj.get("entrustmentDetailId"));
                obj.put("testItemsId",qObj.get("testItemsId"));
                // Inserting at i keeps the payload index equal to the row index that saveAct
                // reads.
                rsltList.add(i,obj);

                JSONObject detectionDetail;

                // Rows without detectionDetails keep an empty text and no checked grade.
                if(qObj.get("detectionDetails")!=null){

                     detectionDetail= JSONObject.parseObject(qObj.get("detectionDetails").toString());

                    if(i==0) {

                        rsltDet01.setText(detectionDetail.get("detectionResult").toString());

                        if(detectionDetail.get("level")!=null) {

                            // The stored level maps to a child index: levels 1, 2 and 3 give
                            // children 0, 1 and 2, and level 0 gives -1, which becomes 3. For
                            // example, level "2" gives 1, so the second button is checked. saveAct
                            // applies the reverse mapping.
                            int fId = Integer.valueOf(detectionDetail.get("level").toString()) - 1;
                            if (fId < 0) {

                                fId = 3;
                            }

                            RadioButton view = (RadioButton) rgpDet01.getChildAt(fId);
                            rgpDet01.check(view.getId());
                        }
                    }else if(i==1){

                        rsltDet02.setText(detectionDetail.get("detectionResult").toString());

                        if(detectionDetail.get("level")!=null) {

                            int fId = Integer.valueOf(detectionDetail.get("level").toString()) - 1;
                            if (fId < 0) {

                                fId = 3;
                            }
                            RadioButton view = (RadioButton) rgpDet02.getChildAt(fId);
                            rgpDet02.check(view.getId());
                        }
                    }else if(i==2){

                        rsltDet03.setText(detectionDetail.get("detectionResult").toString());

                        if(detectionDetail.get("level")!=null) {

                            int fId = Integer.valueOf(detectionDetail.get("level").toString()) - 1;
                            if (fId < 0) {

                                fId = 3;
                            }

                            RadioButton view = (RadioButton) rgpDet03.getChildAt(fId);
                            rgpDet03.check(view.getId());
                        }
                    }else{

                        rsltDet04.setText(detectionDetail.get("detectionResult").toString());

                        if(detectionDetail.get("level")!=null) {

                            int fId = Integer.valueOf(detectionDetail.get("level").toString()) - 1;
                            if (fId < 0) {

                                fId = 3;
                            }

                            RadioButton view = (RadioButton) rgpDet04.getChildAt(fId);
                            rgpDet04.check(view.getId());
                        }
                    }
                }

                // The row's id is captured here. The defaults are looked up from msgArr when a
                // grade is chosen.
                final int rowItemId=testedItemId;

                // The same index rule as above picks the group and text field this listener edits.
                RadioGroup group =i==0?rgpDet01:i==1?rgpDet02:i==2?rgpDet03:rgpDet04;

                EditText text =i==0?rsltDet01:i==1?rsltDet02: i==2?rsltDet03:rsltDet04;

                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // The text is read when the grade changes, so it includes anything the
                        // user typed.
                        final String value=text.getText().toString();

                        final View rb = group.findViewById(checkedId);
                        final int indexOfChild = group.indexOfChild(rb);

                        // Setting the shared field first is what makes getCurMsgBean return this
                        // row's defaults.
                        testedItemId=rowItemId;
                        final DefaultMsgBean curMsgBean=getCurMsgBean(String.valueOf(rowItemId),msgArr);

                        // Existing text is replaced only after the user confirms the dialog. An
                        // empty field is filled at once.
                        if(value.length()!=0){

                            LSAlert.showDialog(SignboardInspectDetailActivity_02.this, "提示", "是否要将现有检测结果删除？",
                                    "确定", "取消", new LSAlert.DialogCallback() {
                                        @Override
                                        public void onConfirm() {

                                            if(indexOfChild==0){//默认a值

                                                Log.d("TAG_VALVIREL", "observerData: aaaaa  "+curMsgBean.getDefaultA());

                                                text.setText(curMsgBean.getDefaultA());
                                            }else if(indexOfChild==1){//默认b值

                                                Log.d("TAG_VALVIREL", "observerData: bbbbbb  "+curMsgBean.getDefaultB());

                                                text.setText(curMsgBean.getDefaultB());
                                            }else if(indexOfChild==2){//默认c值

                                                Log.d("TAG_VALVIREL", "observerData: ccccccc  "+curMsgBean.getDefaultC());

                                                text.setText(curMsgBean.getDefaultC());
                                            }else if(indexOfChild==3){//默认0值

                                                text.setText(curMsgBean.getDefault0());
                                            }

                                        }
                                    });

                        }else{

                            // Child index chooses the default: 0 gives A, 1 gives B, 2 gives C and
                            // 3 gives the zero default. No other index changes the text.
                            if(indexOfChild==0){//默认a值

                                Log.d("TAG_VALVIREL", "observerData: aaaaa  "+curMsgBean.getDefaultA());
                                text.setText(curMsgBean.getDefaultA());
                            }else if(indexOfChild==1){//默认b值

                                Log.d("TAG_VALVIREL", "observerData: bbbbbb  "+curMsgBean.getDefaultB());
                                text.setText(curMsgBean.getDefaultB());
                            }else if(indexOfChild==2){//默认c值

                                Log.d("TAG_VALVIREL", "observerData: ccccccc  "+curMsgBean.getDefaultC());
                                text.setText(curMsgBean.getDefaultC());
                            }else if(indexOfChild==3){//默认0值

                                text.setText(curMsgBean.getDefault0());
                            }
                        }


                    }
                });

            }
        });

        mViewModel.getSaveRslt().observe(this,value->{

            Log.d("TAG_VALVIREL","observerData: saveeee "+value);

            // resultCode is compared with the boxed integer 200, so only that code counts as
            // success; anything else shows the server's resultMessage.
            if(value.get("resultCode").equals(200)){

                LSAlert.showAlert(this, "检测详情保存成功！");
            }else{

                LSAlert.showAlert(this, value.get("resultMessage").toString());

            }

        });


    }
    @OnClick(R.id.saveBtn)
    public void saveAct(){

        // Nothing is saved until the detail list has loaded with four rows.
        if(rsltList.size()<4){
            return;
        }
        JSONObject row01=rsltList.get(0);
        row01.put("detectionResult",rsltDet01.getText());

        // Checked button ids map to levels 1 to 3 for grades a, b and c. Any other id, including
        // none checked (-1), saves level 0, which loads back as the fourth button.
        if(rgpDet01.getCheckedRadioButtonId()==R.id.grd_a){

            row01.put("level",1);
        }else if(rgpDet01.getCheckedRadioButtonId()==R.id.grd_b){

            row01.put("level",2);
        }else if(rgpDet01.getCheckedRadioButtonId()==R.id.grd_c){

            row01.put("level",3);
        }else{

            row01.put("level",0);
        }

        JSONObject row02=rsltList.get(1);
        row02.put("detectionResult",rsltDet02.getText());

        if(rgpDet02.getCheckedRadioButtonId()==R.id.grd1_a){

            row02.put("level",1);
        }else if(rgpDet02.getCheckedRadioButtonId()==R.id.grd1_b){

            row02.put("level",2);
        }else if(rgpDet02.getCheckedRadioButtonId()==R.id.grd1_c){

            row02.put("level",3);
        }else{

            row02.put("level",0);
        }

        JSONObject row03=rsltList.get(2);
        row03.put("detectionResult",rsltDet03.getText());

        if(rgpDet03.getCheckedRadioButtonId()==R.id.grd2_a){

            row03.put("level",1);
        }else if(rgpDet03.getCheckedRadioButtonId()==R.id.grd2_b){

            row03.put("level",2);
        }else if(rgpDet03.getCheckedRadioButtonId()==R.id.grd2_c){

            row03.put("level",3);
        }else{

            row03.put("level",0);
        }

        JSONObject row04=rsltList.get(3);
        row04.put("detectionResult",rsltDet04.getText());

        if(rgpDet04.getCheckedRadioButtonId()==R.id.grd3_a){

            row04.put("level",1);
        }else if(rgpDet04.getCheckedRadioButtonId()==R.id.grd3_b){

            row04.put("level",2);
        }else if(rgpDet04.getCheckedRadioButtonId()==R.id.grd3_c){

            row04.put("level",3);
        }else{

            row04.put("level",0);
        }

        // Rebuilding the list keeps exactly these four payloads in row order and drops any rows
        // loaded beyond the fourth.
        rsltList.clear();
        rsltList.add(0,row01);
        rsltList.add(1,row02);
        rsltList.add(2,row03);
        rsltList.add(3,row04);

        Log.d("TAG_VALVIREL","saveAct: dfeault "+rsltList.size()+" ---- "+rsltList);

        mViewModel.saveDetecRslt(rsltList);
        // The waiting state is shown after the request is issued, and the result arrives through
        // getSaveRslt.
        inLoading(LoadState.WAITING);

    }

    /**
     * Parses each entry of arr and copies it into a new bean whenever its id equals the
     * testedItemId field. A later match overwrites an earlier one. With no match, a bean on which
     * no setter was called is returned.
     */
    public DefaultMsgBean getCurMsgBean(String testItem, JSONArray arr){


        DefaultMsgBean curBean=new DefaultMsgBean();
        for(int i=0;i<arr.size();i++){

            obj=JSONObject.parseObject(arr.get(i).toString());

            if((int)obj.get("id")== testedItemId){

                curBean.setId((Integer)obj.get("id"));
                curBean.setRoot((Integer)obj.get("root"));
                curBean.setParentId((Integer)obj.get("parentId"));
                curBean.setName(obj.get("name").toString());
                curBean.setDefaultA(obj.get("defaultA").toString());
                curBean.setDefaultB(obj.get("defaultB").toString());
                curBean.setDefaultC(obj.get("defaultC").toString());
                // A missing zero default becomes "/", while the other defaults and name are
                // required to be present.
                curBean.setDefault0(obj.get("default0")==null?"/":obj.get("default0").toString());

            }

        }

        return curBean;

    }
}
