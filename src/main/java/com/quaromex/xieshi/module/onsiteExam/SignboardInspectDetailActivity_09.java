/*
 * Lets an inspector record one grade and one result text for a signboard check item. initData asks
 * the view model for the detail, using the id and rootedId intent extras. The detail observer
 * fills the text field and the grade, stores the item's testItemsId, builds the save payload in
 * rsltList and then calls getMessage. The default-message observer copies the defaults of the
 * entry with that id into curMsgBean and installs a grade listener that fills the text with the
 * chosen grade's default. saveAct adds the text and the grade level to the payload and sends it
 * with saveDetecRslt.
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

public class SignboardInspectDetailActivity_09 extends BaseVMActivity<SignboardInspectDetailViewModel> {

  // 检测记录输入

  DefaultMsgBean curMsgBean=new DefaultMsgBean();
  /**
   * After the loop this holds the last entry of the default message list, whether or not it
   * matched; the grade listener checks its detectionResult.
   */
  JSONObject obj;

  @BindView(R.id.inspecTtl)
  TextView inspecTtl;



  @BindView(R.id.loDetail1)
  LinearLayout loDetail1;

  @BindView(R.id.rgpDet01)
  RadioGroup rgpDet01;


  @BindView(R.id.rsltDet01)
  EditText rsltDet01;



  /**
   * Holds -1 until the detail list sets it from testItemsId.
   */
  private int testedItemId=-1;

  /**
   * Holds a single payload object at index 0 with entrustmentDetailId and testItemsId; saveAct
   * adds the result and level before sending the whole list.
   */
  private List<JSONObject> rsltList=new ArrayList<>();





  @Override
  protected int getLayoutId() {
    return R.layout.activity_signboard_inspect_detail_09;
  }

  @Override
  protected void initView() {
    setTitle("户外设施检测详情");
    inspecTtl.setText("构件几何尺寸");
  }

  @Override
  protected void initData() {
    String id=getIntent().getStringExtra("id");
    String rootId=getIntent().getStringExtra("rootedId");
    mViewModel.getInspectDetail(id,rootId);

  }

  @Override
  protected void observerData() {

    mViewModel.getDefaultMsgList().observe(this, jsonArray -> {
      Log.d("TAG_VALVIREL", "observerData: msgBean "+jsonArray);
      for(int i=0;i<jsonArray.size();i++){
        obj = JSONObject.parseObject(jsonArray.get(i).toString());
        Log.d("TAG_VALVIREL", "observerData: compareererereerre  "+((Integer)obj.get("id") == testedItemId)+" id is  "+obj.get("id") +" tesId "+testedItemId);
        // A later match overwrites an earlier one; if nothing matches, curMsgBean keeps the
        // defaults it already had.
        if((Integer)obj.get("id") == testedItemId ){
          curMsgBean.setId((Integer)obj.get("id"));
          curMsgBean.setRoot((Integer)obj.get("root"));
          curMsgBean.setParentId((Integer)obj.get("parentId"));
          curMsgBean.setName(obj.get("name").toString());
          curMsgBean.setDefaultA(obj.get("defaultA").toString());
          curMsgBean.setDefaultB(obj.get("defaultB").toString());
          curMsgBean.setDefaultC(obj.get("defaultC").toString());
        }
      }
      // The listener is installed only once the defaults are known, and it is replaced each time
      // the list is emitted.
      rgpDet01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
          String s=rsltDet01.getText().toString();
          int selectedIndex= group.indexOfChild(group.findViewById(checkedId));
          //选择了其他，则提醒
          if(selectedIndex==3){
            LSAlert.showAlert(SignboardInspectDetailActivity_09.this, "提示",
                    "是否要将现有检测结果删除？", "确定", new LSAlert.AlertCallback() {
                      @Override
                      public void onConfirm() {
                        rsltDet01.setText("");
                      }
                    });
          }
          // The text is overwritten only when it is empty with no stored result, or when it still
          // equals one of the three defaults, so typed text survives a grade change. With defaults
          // "A1", "B1" and "C1", the text "A1" becomes "B1" when the second button is chosen,
          // while "crack 2mm" stays.
          if(
                  (s.length()==0 && (obj==null || obj.get("detectionResult")==null))
          ||(s.equals(curMsgBean.getDefaultA()))
          ||(s.equals(curMsgBean.getDefaultB()))
          ||(s.equals(curMsgBean.getDefaultC())))
          {
            Log.d("TAG_VALVIREL", "observerData: selectedIndex  "+selectedIndex);
           if(selectedIndex==0){
              Log.d("TAG_VALVIREL", "observerData: aaaaa  "+curMsgBean.getDefaultA());
              rsltDet01.setText(curMsgBean.getDefaultA());
            }else if(selectedIndex==1){
              Log.d("TAG_VALVIREL", "observerData: bbbbbb  "+curMsgBean.getDefaultB());
              rsltDet01.setText(curMsgBean.getDefaultB());
            }else if(selectedIndex==2){
              Log.d("TAG_VALVIREL", "observerData: ccccccc  "+curMsgBean.getDefaultC());
              rsltDet01.setText(curMsgBean.getDefaultC());
            }
          }
        }
      });
    });

    //初始化页面
    mViewModel.getDetailList().observe(this, jsonArray -> {
      Log.d("TAG_VALVIREL", "observerData: detailLIST"+jsonArray);
      JSONObject obj=new JSONObject();
      JSONObject detecObj=new JSONObject();
      // Only the first element is read; the screen handles a single item.
      JSONObject item01= JSONObject.parseObject(jsonArray.get(0).toString());
      Log.d("TAG_VALVIREL", "observerData:01 "+item01.get("testItemsId"));
      testedItemId=(int)item01.get("testItemsId");
      Log.d("TAG_VALVIREL", "observerData:01====testid "+testedItemId);
      obj.put("entrustmentDetailId",item01.get("entrustmentDetailId"));
      obj.put("testItemsId",item01.get("testItemsId"));
      // Clearing first keeps exactly one payload in the list, even when the detail is emitted
      // again.
      rsltList.clear();
      rsltList.add(0,obj);
      detecObj= JSONObject.parseObject(item01.get("detectionDetails").toString());
      rsltDet01.setText(detecObj.get("detectionResult").toString());

      if(detecObj.get("level")!=null){
        // level 1..3 checks child 0..2 and 0 the last button: "2" checks the second radio button.
        int checkId=Integer.valueOf(detecObj.get("level").toString())-1;
        RadioButton checkedBtn=(RadioButton)rgpDet01.getChildAt(checkId<0?3:checkId);
        // On first load the grade listener is not installed yet, because getMessage is requested
        // below, so restoring the grade does not replace the loaded text.
        rgpDet01.check(checkedBtn.getId());
      }
      // Requested only after testedItemId is set, so the default-message observer can find the
      // matching entry.
      mViewModel.getMessage();
    });

  }



  @OnClick(R.id.saveBtn)
  public void saveAct(){
    Log.d("TAG_VALVIREL", "saveAct: dfeault "+rsltList.size());
    // Nothing is saved until the detail list has arrived.
    if(rsltList.isEmpty()){
      return;
    }
    // The payload is changed in place, so each save overwrites the values of the previous one.
    JSONObject obj=rsltList.get(0);
    Log.d("TAG_VALVIREL", "saveAct:get01 "+obj);
    // Stores whatever the field holds, whether a default or typed text.
    obj.put("detectionResult",rsltDet01.getText());
    // Grades A to C map to levels 1 to 3; any other choice, including no selection, saves level 0.
    if(rgpDet01.getCheckedRadioButtonId()==R.id.grd_a){
      obj.put("level",1);
    }
    else if(rgpDet01.getCheckedRadioButtonId()==R.id.grd_b){
      obj.put("level",2);
    }
    else if(rgpDet01.getCheckedRadioButtonId()==R.id.grd_c){
      obj.put("level",3);
    }else {
      obj.put("level",0);
    }
    Log.d("TAG_VALVIREL", "saveAct:boj1 "+obj);
    rsltList.set(0,obj);
    Log.d("TAG_VALVIREL", "saveAct: dfeault "+rsltList.size()+" ---- "+rsltList);

    mViewModel.saveDetecRslt(rsltList);
    inLoading(LoadState.WAITING);
  }
}
