/*
 * Shows the full detail of one outdoor-facility entrustment and is the hub for its inspection
 * sub-screens. initData reads the launch extras and asks the view model for the detail, and
 * onResume asks again each time the screen returns to the front. The detail observer parses the
 * evaluation tree into per-row id lists and a flat list of levels, fills the header and the
 * editable fields, and paints each row's grade. Clicks and long presses open sub-screens, passing
 * ids read from those lists at tap time. The save button sends the editable fields back and waits
 * for the save observer to report the result.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.bean.TimePickerCustom;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardEntrustDetailViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * 户外设施委托详情
 */
public class SignboardEntrustDetailActivity extends BaseVMActivity<SignboardEntrustDetailViewModel> {

    @BindView(R.id.creator)
    TextView creator;

    @BindView(R.id.entrustDate)
    TextView entrustDate;

    @BindView(R.id.entrustNo)
    TextView entrustNo;

    @BindView(R.id.client)
    TextView client;

    @BindView(R.id.facilityName)
    TextView facilityName;

    @BindView(R.id.facilityAddress)
    TextView facilityAddress;

    @BindView(R.id.tvItem)
    TextView tvItem;

    @BindView(R.id.tvSubItem)
    TextView tvSubItem;

    @BindView(R.id.tvItem1)
    TextView tvItem1;

    @BindView(R.id.tvSubItem1)
    TextView tvSubItem1;

    @BindView(R.id.tvSubItem2)
    TextView tvSubItem2;

    @BindView(R.id.tvItem2)
    TextView tvItem2;

    @BindView(R.id.tvSubItem3)
    TextView tvSubItem3;

    @BindView(R.id.tvSubItem4)
    TextView tvSubItem4;

    @BindView(R.id.tvSubItem5)
    TextView tvSubItem5;

    @BindView(R.id.tvItem3)
    TextView tvItem3;

    @BindView(R.id.tvSubItem6)
    TextView tvSubItem6;

    @BindView(R.id.tvItem4)
    TextView tvItem4;

    @BindView(R.id.tvSubItem7)
    TextView tvSubItem7;

    @BindView(R.id.tvItem5)
    TextView tvItem5;

    @BindView(R.id.tvSubItem8)
    TextView tvSubItem8;

    @BindView(R.id.tvSubItem9)
    TextView tvSubItem9;

    @BindView(R.id.tvSubItem10)
    TextView tvSubItem10;

    @BindView(R.id.tvSubItem11)
    TextView tvSubItem11;

    @BindView(R.id.tvSubItem12)
    TextView tvSubItem12;

    @BindView(R.id.tvItem6)
    TextView tvItem6;

    @BindView(R.id.tvSubItem13)
    TextView tvSubItem13;

    @BindView(R.id.startDate)
    EditText startDate;

    @BindView(R.id.endDate)
    EditText endDate;

    @BindView(R.id.height)
    EditText height;

    @BindView(R.id.size)
    EditText size;

    @BindView(R.id.area)
    EditText area;

    @BindView(R.id.compGrade)
    TextView compGrade;

    @BindView(R.id.compGradeComment)
    EditText compGradeComment;

    /**
     * Entrustment id from the "id" int extra, kept as text; a missing extra gives "-1". It is sent
     * both to fetch the detail and to save it.
     */
    private String entrustId;
    /**
     * The "isFirst" extra; 0 locks the size, height and area fields, and the value is forwarded
     * unchanged to the methods screen.
     */
    private int isFirst;
    /**
     * Taken from the first evaluation entry of the first detail response and then kept, because
     * later responses only set it while it is still null. Every sub-screen receives it as its "id"
     * extra.
     */
    private String entrustmentDetailId;
    /**
     * Header values copied from the latest detail response so that each sub-screen launch can
     * repeat them as extras; paramGrade is the displayed overall grade letter or the untested
     * label.
     */
    private String paramAddress;
    private String paramFname;
    private String paramEnNum;
    private String paramCreator;
    private String paramEnDate;
    private String paramClient;
    private String paramGrade;
    /**
     * The parsed "scoreEvaluationVoList", one element per inspection row, in the order the server
     * sends.
     */
    private JSONArray evList;
    /**
     * One inner list per evaluation row: the row's own id when it has no children, otherwise the
     * ids of its children in order. Buttons address it as get(row).get(child), so a row with five
     * children is read with child indexes 0 to 4.
     */
    private List<List<String>> idList=new ArrayList<>();
    /**
     * Parallel to idList with the same shape, but holding each node's "testItemsId"; the photo
     * screen receives both values from the same position.
     */
    private List<List<String>> testIdList=new ArrayList<>();
    /**
     * Flat list of levels in walk order: a row's own level first, then each child's level, with -1
     * where the level is missing. The observer only appends to it, and onResume clears it before
     * each refetch.
     */
    private List<Integer> levelList=new ArrayList<>();
    /**
     * The "approval" and "status" int extras turned into text; a missing extra gives "-1". They
     * are forwarded to the method, equipment and photo screens.
     */
    private String isApproval;
    private String isStatus;

    @Override
    protected int getLayoutId() {
       return  R.layout.activity_signboard_entrustdetail;
    }

    @Override
    protected void initData() {
        // Puts the page into its loading state before any data is requested.
        inLoading(LoadState.LOADING);
        entrustId=String.valueOf(getIntent().getIntExtra("id",-1));
        isApproval=String.valueOf(getIntent().getIntExtra("approval",-1));
        isStatus=String.valueOf(getIntent().getIntExtra("status",-1));
        // getIntExtra already returns an int; the boxing and unboxing leave the value as it was,
        // and -1 means the extra was absent.
        isFirst=Integer.valueOf(getIntent().getIntExtra("isFirst",-1));
        // When isFirst is 0 the three measurement fields become read-only, so saveInfo sends back
        // the values the server supplied.
        if(isFirst==0){
            size.setEnabled(false);
            height.setEnabled(false);
            area.setEnabled(false);
        }
        // The response arrives through the getDetectionRslt observer registered in observerData,
        // not as a return value.
        mViewModel.getDetial(entrustId);
    }

    @Override
    protected void initView() {
        // Each bindItemScreen call passes a target screen, a row index and a child index into
        // idList, for example row 5, child 3 for detailBtn11.
        setTitle("户外设施委托详情");
        // A long press on a detail button opens that row's single-item screen; a click keeps the shared one.
        bindItemScreen(R.id.detailBtn1, SignboardInspectDetailActivity_09.class, 1, 0);
        bindItemScreen(R.id.detailBtn5, SignboardInspectDetailActivity_05.class, 2, 2);
        bindItemScreen(R.id.detailBtn6, SignboardInspectDetailActivity_06.class, 3, 0);
        bindItemScreen(R.id.detailBtn7, SignboardInspectDetailActivity_07.class, 4, 0);
        bindItemScreen(R.id.detailBtn9, SignboardInspectDetailActivity_10.class, 5, 1);
        bindItemScreen(R.id.detailBtn11, SignboardInspectDetailActivity_11.class, 5, 3);
        bindItemScreen(R.id.detailBtn12, SignboardInspectDetailActivity_12.class, 5, 4);
    }

    /**
     * Adds a long-press handler to one button that opens the given screen with the entrustment
     * detail id and one node id. The idList lookup runs when the button is pressed, not when the
     * handler is bound, so it always sees the latest parsed response. Pressing before the first
     * response arrives finds idList empty.
     */
    private void bindItemScreen(int buttonId, Class<?> screen, int row, int child) {
        // Short clicks on the same buttons are still handled by goDetail; only the long press is
        // routed here.
        findViewById(buttonId).setOnLongClickListener(v -> {
            Intent intent = new Intent(this, screen);
            intent.putExtra("id", entrustmentDetailId);
            // The row and child pair must exist in the current response; for example detailBtn12
            // needs row 5 to hold at least five children.
            intent.putExtra("rootedId", idList.get(row).get(child));
            startActivity(intent);
            // Returning true marks the long press as consumed, so Android does not also deliver a
            // normal click to goDetail.
            return true;
        });
    }

    @Override
    protected void observerData() {
        // Rebuilds all screen state from one detail response: the id tree, the flat level list,
        // the header texts, the measurement fields and the overall grade.
        mViewModel.getDetectionRslt().observe(this,rslt->{
            // Only the id lists are reset here, because they are rebuilt whole from each response;
            // levelList is reset in onResume instead.
            idList.clear();
            testIdList.clear();
            // Converts the raw value to text and parses it again so that the loop can work with
            // fastjson types whatever form the map value arrives in.
            evList=JSONArray.parseArray(rslt.get("scoreEvaluationVoList").toString());
            for (int i=0;i<evList.size();i++) {
                List<String> subIdList=new ArrayList<>();
                List<String> testSubIdList=new ArrayList<>();
                JSONObject evListObj= JSONObject.parseObject(evList.get(i).toString());
                // Only the first entry of the first response can set this field; afterwards the
                // check is false and later responses leave it unchanged.
                if(entrustmentDetailId==null){
                    entrustmentDetailId=evListObj.get("entrustmentDetailId").toString();
                }
                // A missing level is stored as -1 so that every node still takes one slot and the
                // fixed indexes used by setLevel stay aligned.
                if(evListObj.get("level")!=null){
                    levelList.add((Integer) evListObj.get("level"));
                }else{
                    levelList.add(-1);
                }
                // A leaf row stores its own id and test id as the only element of its inner list,
                // so buttons reach it as get(row).get(0).
                if(evListObj.get("children")==null){
                    subIdList.add(evListObj.get("id").toString());
                    testSubIdList.add(evListObj.get("testItemsId").toString());
                }else{
                    // A row with children gives levelList its own level followed by one level per
                    // child, while idList and testIdList get only the children's ids.
                    JSONArray childList = JSONArray.parseArray(evListObj.get("children").toString());
                    for(int j=0;j<childList.size();j++){
                        JSONObject childListObj= JSONObject.parseObject(childList.get(j).toString());
                        subIdList.add(childListObj.get("id").toString());
                        testSubIdList.add(childListObj.get("testItemsId").toString());
                        if(childListObj.get("level")!=null){
                            levelList.add((Integer) childListObj.get("level"));
                        }else{
                            levelList.add(-1);
                        }
                    }
                }
                // Row i of idList and testIdList always matches element i of evList, because one
                // inner list is added per element even when it is empty.
                idList.add(subIdList);
                testIdList.add(testSubIdList);
            }
            // The facility name is the only header field checked for null; the others call
            // toString on the value directly.
            paramAddress=rslt.get("detailedAddress").toString();
            // If the response has no facilityName, paramFname keeps its value from an earlier
            // response, or null on the first load.
            if(rslt.get("facilityName")!=null){
                paramFname=rslt.get("facilityName").toString();
            }
            paramEnNum=rslt.get("entrustmentNo").toString();
            paramCreator=rslt.get("creator").toString();
            paramEnDate=rslt.get("entrustmentDate").toString();
            paramClient=rslt.get("client").toString();
            facilityAddress.setText(paramAddress);
            facilityName.setText(paramFname);
            entrustNo.setText(paramEnNum);
            creator.setText(paramCreator);
            entrustDate.setText(paramEnDate);
            client.setText(paramClient);
            if(rslt.get("height")!=null){
                height.setText(rslt.get("height").toString());
            }
            if(rslt.get("facilitySize")!=null){
                size.setText(rslt.get("facilitySize").toString());
            }
            if(rslt.get("area")!=null){
                area.setText(rslt.get("area").toString());
            }
            // The start and end times are optional; a missing value leaves the field as it was.
            if(rslt.get("detectionStartTime")!=null){
                // Keeps the first ten characters, the yyyy-MM-dd part, which is the same format
                // the date picker writes and saveInfo extends with " 00:00:00".
                startDate.setText(rslt.get("detectionStartTime").toString().substring(0,10));
            }
            if(rslt.get("detectionEndTime")!=null){
                endDate.setText(rslt.get("detectionEndTime").toString().substring(0,10));
            }
            // finalLevel is converted to text and parsed back into an object; an empty object
            // means no overall grade has been given yet.
            JSONObject levelObj= JSONObject.parseObject(rslt.get("finalLevel").toString());
            Log.d("TAG_VALVIREL", "observerData:55555 "+rslt);
            // A non-empty finalLevel maps comprehensiveGrade 1, 2 and 3 to A, B and C. Any other
            // code leaves compGrade and paramGrade as they were.
            if(levelObj!=null&&levelObj.size()!=0){
                //综合评级
                switch (levelObj.get("comprehensiveGrade").toString()) {
                    case "1":
                        compGrade.setText("A");
                        paramGrade="A";
                        break;

                    case "2":
                        compGrade.setText("B");
                        paramGrade="B";
                        break;

                    case "3":
                        compGrade.setText("C");
                        paramGrade="C";
                        break;
                }
                //综合评级描述
                if(levelObj.get("detectionResult")!=null){
                    // The description is optional; a missing value keeps whatever text the field
                    // already shows.
                    compGradeComment.setText(levelObj.get("detectionResult").toString());
                }
            }else{
                // With no overall grade the label shows the untested text in a fixed size, and
                // that same text goes to sub-screens as paramGrade.
                compGrade.setText("未检测");
                compGrade.setTextSize(26);
                paramGrade="未检测";
            }
            // The fixed indexes assume rows 0, 3, 4 and 6 are leaves, row 1 has two children, row
            // 2 has three and row 5 has five. That gives 17 slots: row 1 takes 1 to 3, row 2 takes
            // 4 to 7, row 3 takes 8, row 4 takes 9, row 5 takes 10 to 15 and row 6 takes 16.
            setLevel(tvItem,levelList.get(0),0);
            // A leaf row has only one slot, so its heading and its single sub-item show the same
            // level, once in upper case and once in lower case.
            setLevel(tvSubItem,levelList.get(0),1);
            setLevel(tvItem1,levelList.get(1),0);
            setLevel(tvSubItem1,levelList.get(2),1);
            setLevel(tvSubItem2,levelList.get(3),1);
            setLevel(tvItem2,levelList.get(4),0);
            setLevel(tvSubItem3,levelList.get(5),1);
            setLevel(tvSubItem4,levelList.get(6),1);
            setLevel(tvSubItem5,levelList.get(7),1);
            // Rows 3, 4 and 6 are leaves in the same way as row 0, so slots 8, 9 and 16 each feed
            // both a heading and a sub-item.
            setLevel(tvItem3,levelList.get(8),0);
            setLevel(tvSubItem6,levelList.get(8),1);
            setLevel(tvItem4,levelList.get(9),0);
            setLevel(tvSubItem7,levelList.get(9),1);
            setLevel(tvItem5,levelList.get(10),0);
            // Slots 11 to 15 are the five children of row 5 in server order, matching
            // idList.get(5) indexes 0 to 4.
            setLevel(tvSubItem8,levelList.get(11),1);
            setLevel(tvSubItem9,levelList.get(12),1);
            setLevel(tvSubItem10,levelList.get(13),1);
            setLevel(tvSubItem11,levelList.get(14),1);
            setLevel(tvSubItem12,levelList.get(15),1);
            setLevel(tvItem6,levelList.get(16),0);
            setLevel(tvSubItem13,levelList.get(16),1);

        });
        // Reports the result of saveInfo. The comparison is against an Integer 200, so it succeeds
        // only when the parsed resultCode is a number and not text; otherwise the server's
        // resultMessage is shown.
        mViewModel.getSaveRslt().observe(this,rslt->{
            if(rslt.get("resultCode").equals(200)){
                LSAlert.showAlert(this,"委托详情信息保存成功！");
            }else{
                LSAlert.showAlert(this,rslt.get("resultMessage").toString());
            }
        });
    }
    @Override
    protected void onResume() {
        // This also runs right after the first initData, so the detail is requested once from
        // each.
        super.onResume();
        // Clearing levelList before the refetch makes the next response rebuild it from slot 0, so
        // the fixed setLevel indexes point at fresh values after a sub-screen returns.
        levelList.clear();
        mViewModel.getDetial(entrustId);
    }

    /**
     * Opens the inspection methods screen with the entrustment detail id and all the header
     * values.
     */
    @OnClick(2131297246)
    public void goMthd(){
        Intent intent=new Intent(this, SignboardInspectMethodsActivity.class);
        intent.putExtra("entrustmentDetailId", entrustmentDetailId);
        intent.putExtra("paramGrade", paramGrade);
        intent.putExtra("paramAddress", paramAddress);
        intent.putExtra("paramFname", paramFname);
        intent.putExtra("paramEnNum", paramEnNum);
        intent.putExtra("paramCreator", paramCreator);
        intent.putExtra("paramEnDate", paramEnDate);
        intent.putExtra("paramClient", paramClient);
        intent.putExtra("status", isStatus);
        intent.putExtra("approval", isApproval);
        // Only this launch forwards isFirst, as an int and not as text like status and approval.
        intent.putExtra("isFirst", isFirst);
        startActivity(intent);
    }

    /**
     * Opens the equipment list with the same extras as goMthd except isFirst.
     */
    @OnClick(R.id.equipmentBtn)
    public void goEqp(){
        Intent intent=new Intent(this, SignboardEqpListActivity.class);
        intent.putExtra("entrustmentDetailId", entrustmentDetailId);
        intent.putExtra("paramGrade", paramGrade);
        intent.putExtra("paramAddress", paramAddress);
        intent.putExtra("paramFname", paramFname);
        intent.putExtra("paramEnNum", paramEnNum);
        intent.putExtra("paramCreator", paramCreator);
        intent.putExtra("paramEnDate", paramEnDate);
        intent.putExtra("paramClient", paramClient);
        intent.putExtra("status", isStatus);
        intent.putExtra("approval", isApproval);
        startActivity(intent);
    }

    /**
     * Each photo button opens the same photo screen. It differs only in titleNo and in the idList
     * and testIdList position it reads, from row 0 for photoBtn up to row 6 for photoBtn13.
     */
    @OnClick({R.id.photoBtn1,R.id.photoBtn2,R.id.photoBtn3,R.id.photoBtn4,R.id.photoBtn5,R.id.photoBtn6,R.id.photoBtn7,
            R.id.photoBtn8,R.id.photoBtn9,R.id.photoBtn10,R.id.photoBtn11,R.id.photoBtn12,R.id.photoBtn13,R.id.photoBtn})
    public void goPhoto(View view){
        Intent intent=new Intent(this, SignboardPhotoActivity.class);
        switch (view.getId()){
            // The unnumbered photoBtn is title 0 and reads row 0, child 0, the first evaluation
            // row's id.
            case R.id.photoBtn:
                intent.putExtra("titleNo",0);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(0).get(0));
                intent.putExtra("testId",testIdList.get(0).get(0));
                break;
            // photoBtn1 to photoBtn13 use titleNo 1 to 13 in button order. Their positions run
            // through the rows in walk order: row 1 has two children, row 2 has three, rows 3 and
            // 4 are leaves, row 5 has five and row 6 is a leaf.
            case R.id.photoBtn1:
                intent.putExtra("titleNo",1);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(1).get(0));
                intent.putExtra("testId",testIdList.get(1).get(0));
                break;
            case R.id.photoBtn2:
                intent.putExtra("titleNo",2);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(1).get(1));
                intent.putExtra("testId",testIdList.get(1).get(1));
                break;
            case R.id.photoBtn3:
                intent.putExtra("titleNo",3);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(2).get(0));
                intent.putExtra("testId",testIdList.get(2).get(0));
                break;
            case R.id.photoBtn4:
                intent.putExtra("titleNo",4);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(2).get(1));
                intent.putExtra("testId",testIdList.get(2).get(1));
                break;
            case R.id.photoBtn5:
                intent.putExtra("titleNo",5);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(2).get(2));
                intent.putExtra("testId",testIdList.get(2).get(2));
                break;
            case R.id.photoBtn6:
                intent.putExtra("titleNo",6);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(3).get(0));
                intent.putExtra("testId",testIdList.get(3).get(0));
                break;
            case R.id.photoBtn7:
                intent.putExtra("titleNo",7);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(4).get(0));
                intent.putExtra("testId",testIdList.get(4).get(0));
                break;
            case R.id.photoBtn8:
                intent.putExtra("titleNo",8);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(5).get(0));
                intent.putExtra("testId",testIdList.get(5).get(0));
                break;
            case R.id.photoBtn9:
                intent.putExtra("titleNo",9);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(5).get(1));
                intent.putExtra("testId",testIdList.get(5).get(1));
                break;
            case R.id.photoBtn10:
                intent.putExtra("titleNo",10);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(5).get(2));
                intent.putExtra("testId",testIdList.get(5).get(2));
                break;
            case R.id.photoBtn11:
                intent.putExtra("titleNo",11);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(5).get(3));
                intent.putExtra("testId",testIdList.get(5).get(3));
                break;
            case R.id.photoBtn12:
                intent.putExtra("titleNo",12);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(5).get(4));
                intent.putExtra("testId",testIdList.get(5).get(4));
                break;
            case R.id.photoBtn13:
                intent.putExtra("titleNo",13);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("status",isStatus);
                intent.putExtra("approval",isApproval);
                intent.putExtra("rootedId",idList.get(6).get(0));
                intent.putExtra("testId",testIdList.get(6).get(0));
                break;
        }
        // These header extras are added after the switch, so every photo button sends them
        // whichever case ran.
        intent.putExtra("paramGrade", paramGrade);
        intent.putExtra("paramAddress", paramAddress);
        intent.putExtra("paramFname", paramFname);
        intent.putExtra("paramEnNum", paramEnNum);
        intent.putExtra("paramCreator", paramCreator);
        intent.putExtra("paramEnDate", paramEnDate);
        intent.putExtra("paramClient", paramClient);
        startActivity(intent);
    }

    /**
     * Short clicks open a row-specific detail screen. Several buttons share a screen class and
     * tell it apart only by titleNo; for example detailBtn3, 4, 6, 7, 10 and 12 all open the _03
     * screen with titleNo 0 to 5.
     */
    @OnClick({R.id.detailBtn,R.id.detailBtn1,R.id.detailBtn2,R.id.detailBtn3,R.id.detailBtn4,R.id.detailBtn5,R.id.detailBtn6,R.id.detailBtn7,
            R.id.detailBtn8,R.id.detailBtn9,R.id.detailBtn10,R.id.detailBtn11,R.id.detailBtn12,R.id.detailBtn13})
    public void goDetail(View view){
       // The intent variable is declared in the first case and assigned again in the later ones;
       // Java allows this because a switch body is a single scope.
       switch (view.getId()){
            case R.id.detailBtn:
                Intent intent=new Intent(this, SignboardInspectDetailActivity.class);
                intent.putExtra("titleNo",0);
                intent.putExtra("id",entrustmentDetailId);
                // Unlike the photo launches, the detail launches send no testId, status or
                // approval.
                intent.putExtra("rootedId",idList.get(0).get(0));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            // detailBtn1, 9 and 11 open the _01 screen with titleNo 0, 1 and 2, reading row 1
            // child 0 and row 5 children 1 and 3.
            case R.id.detailBtn1:
                intent=new Intent(this, SignboardInspectDetailActivity_01.class);
                intent.putExtra("titleNo",0);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(1).get(0));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            // detailBtn2 and detailBtn5 open the _02 screen with titleNo 0 and 1, reading row 1
            // child 1 and row 2 child 2.
            case R.id.detailBtn2:
                intent=new Intent(this, SignboardInspectDetailActivity_02.class);
                intent.putExtra("titleNo",0);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(1).get(1));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn3:
                intent=new Intent(this, SignboardInspectDetailActivity_03.class);
                intent.putExtra("titleNo",0);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(2).get(0));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn4:
                intent=new Intent(this, SignboardInspectDetailActivity_03.class);
                intent.putExtra("titleNo",1);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(2).get(1));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn5:
                intent=new Intent(this, SignboardInspectDetailActivity_02.class);
                intent.putExtra("titleNo",1);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(2).get(2));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn6:
                intent=new Intent(this, SignboardInspectDetailActivity_03.class);
                intent.putExtra("titleNo",2);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(3).get(0));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn7:
                intent=new Intent(this, SignboardInspectDetailActivity_03.class);
                intent.putExtra("titleNo",3);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(4).get(0));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn8:
                // detailBtn8 uses titleNo 8, not a position within its screen class, and reads the
                // first child of row 5.
                intent=new Intent(this, SignboardInspectDetailActivity_08.class);
                intent.putExtra("titleNo",8);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(5).get(0));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn9:
                intent=new Intent(this, SignboardInspectDetailActivity_01.class);
                intent.putExtra("titleNo",1);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(5).get(1));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn10:
                intent=new Intent(this, SignboardInspectDetailActivity_03.class);
                intent.putExtra("titleNo",4);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(5).get(2));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn11:
                intent=new Intent(this, SignboardInspectDetailActivity_01.class);
                // This case sets rootedId after the header extras; the order of putExtra calls
                // does not change what the screen receives.
                intent.putExtra("titleNo",2);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                intent.putExtra("rootedId",idList.get(5).get(3));
                startActivity(intent);
                break;
            case R.id.detailBtn12:
                intent=new Intent(this, SignboardInspectDetailActivity_03.class);
                intent.putExtra("titleNo",5);
                intent.putExtra("id",entrustmentDetailId);
                intent.putExtra("rootedId",idList.get(5).get(4));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
            case R.id.detailBtn13:
                intent=new Intent(this, SignboardInspectDetailActivity_04.class);
                intent.putExtra("titleNo",13);
                intent.putExtra("id",entrustmentDetailId);
                // With FLAG_ACTIVITY_CLEAR_TOP, if an instance of the target is already in the
                // task, the activities above it are closed and this intent goes to that instance
                // instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("rootedId",idList.get(6).get(0));
                intent.putExtra("paramGrade", paramGrade);
                intent.putExtra("paramAddress", paramAddress);
                intent.putExtra("paramFname", paramFname);
                intent.putExtra("paramEnNum", paramEnNum);
                intent.putExtra("paramCreator", paramCreator);
                intent.putExtra("paramEnDate", paramEnDate);
                intent.putExtra("paramClient", paramClient);
                startActivity(intent);
                break;
        }
    }

    /**
     * Both date fields open the same picker and differ only in which field receives the result.
     */
    @OnClick({R.id.startDate,R.id.endDate})
    public void getDate(View view) {
        switch (view.getId()){
            case R.id.startDate:
                showDatePicker(R.id.startDate);
                break;
            case R.id.endDate:
                showDatePicker(R.id.endDate);
                break;
        }
    }

    /**
     * Builds a picker whose first callback writes a zero-padded date into the chosen field and
     * whose second callback empties that field. Both fields use the same picker title.
     */
    private void showDatePicker(final int viewid) {
        //选择时间
        TimePickerCustom pvCustomTime = new TimePickerCustom(this, "委托日期", (year, month, day) -> {
            // Pads single-digit parts to two characters, so month 3 becomes "03" and day 12 stays
            // "12", giving the ten-character form that the observer and saveInfo use.
            String dataTime = year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-"
                    + (day < 10 ? "0" + day : String.valueOf(day));

            if(viewid==R.id.startDate){
                startDate.setText(dataTime);
            }else if(viewid==R.id.endDate){
                endDate.setText(dataTime);
            }
        }, (year, month, day) -> {
            // The second callback empties the chosen field, and saveInfo then sends an empty
            // string for that time.
            if(viewid==R.id.startDate){
                startDate.setText("");
            }else if(viewid==R.id.endDate){
                endDate.setText("");
            }
        });
        pvCustomTime.show();
    }

    /**
     * Gathers the editable fields and sends them with entrustId; the answer arrives through the
     * getSaveRslt observer.
     */
    @OnClick(R.id.saveBtn)
    public void saveInfo(){
        String start="";
        String end="";
        // An empty date is sent as an empty string. A filled one gets a midnight time added, so
        // "yyyy-MM-dd" becomes "yyyy-MM-dd 00:00:00".
        if(startDate.getText().length()>0){
            start=startDate.getText()+" 00:00:00";
        }
        if(endDate.getText().length()>0){
            end=endDate.getText()+" 00:00:00";
        }
        // The measurement fields are sent as typed, even when empty or locked by isFirst.
        mViewModel.saveAll(start,end,size.getText().toString(),area.getText().toString(),height.getText().toString(),compGradeComment.getText().toString(),entrustId);
        // The waiting state is set only after saveAll has been called.
        inLoading(LoadState.WAITING);
    }

    /**
     * Shows a level as a graded letter; fontSize does not change the size, it picks lower case for
     * 1 and upper case for 0. Level 0 shows "--" without changing the colour. Other values,
     * including the -1 used for a missing level, leave the view as it was.
     */
    private void setLevel(TextView tv,int num,int fontSize){
        switch (num){
            case 0:
                tv.setText("--");
                break;
            // Levels 1, 2 and 3 become a, b and c (or A, B and C) in green, amber and red, so
            // level 2 with fontSize 1 shows an amber "b".
            case 1:
                if(fontSize==1){
                    tv.setText("a");
                    tv.setTextColor(Color.rgb(40, 167, 69));
                }else if(fontSize==0){
                    tv.setText("A");
                    tv.setTextColor(Color.rgb(40, 167, 69));
                }
                break;
            case 2:
                if(fontSize==1){
                    tv.setText("b");
                    tv.setTextColor(Color.rgb( 254, 192, 41));
                }else if(fontSize==0){
                    tv.setText("B");
                    tv.setTextColor(Color.rgb( 254, 192, 41));
                }
                break;
            case 3:
                if(fontSize==1){
                    tv.setText("c");
                    tv.setTextColor(Color.rgb(220, 53, 69));
                }else if(fontSize==0){
                    tv.setText("C");
                    tv.setTextColor(Color.rgb(220, 53, 69));
                }
                break;
        }
    }
}
