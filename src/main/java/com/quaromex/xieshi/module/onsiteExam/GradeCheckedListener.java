/*
 * Reacts to grade changes in the first radio group of SignboardInspectDetailActivity_05. Picking
 * the fourth button opens a confirm alert that can clear the result text. The other buttons fill
 * the result field with the matching default text from the activity's curMsgBean when the field is
 * empty or still holds a default.
 */
package com.quaromex.xieshi.module.onsiteExam;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.quaromex.uikit.views.LSAlert;

class GradeCheckedListener implements RadioGroup.OnCheckedChangeListener {


    final SignboardInspectDetailActivity_05 activity;

    GradeCheckedListener(SignboardInspectDetailActivity_05 activity) {


        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        String md = activity.rsltDet01.getText().toString();


        //根据id 找 index
        View radioButton = group.findViewById(checkedId);
        // Index is the button's position among the group's children, so 0..2 map to defaults A..C
        // and 3 to the last button.
        int idx = group.indexOfChild(radioButton);


        if (idx == 3) {
            LSAlert.showAlert(activity, "提示", "是否要将现有检测结果删除？", "确定",  new DeleteConfirmListener(this));
        }

        // Nothing changes when the text is the user's own, or when it is empty but the activity's
        // obj carries a detectionResult. For example, with defaultA showing and the button at
        // index 1 checked, md equals defaultA, so the field becomes defaultB.
        if (!(md.length() == 0 && (activity.obj == null || activity.obj.get("detectionResult")==null)) && !(md.equals(activity.curMsgBean.getDefaultA()) ||
                md.equals(activity.curMsgBean.getDefaultB()) || md.equals(activity.curMsgBean.getDefaultC()))) {

        } else {
            // 结果为空或仍是默认文本时，按所选等级填入对应的默认文本
            Log.d("TAG_VALVIREL", "observerData: selectedIndex  " + idx);
            if (idx == 0) {
                Log.d("TAG_VALVIREL", "observerData: aaaaa  " + activity.curMsgBean.getDefaultA());

                activity.rsltDet01.setText(activity.curMsgBean.getDefaultA());
            } else if (idx == 1) {
                Log.d("TAG_VALVIREL", "observerData: bbbbbb  " + activity.curMsgBean.getDefaultB());
                activity.rsltDet01.setText(activity.curMsgBean.getDefaultB());
            } else if (idx == 2) {
                Log.d("TAG_VALVIREL", "observerData: ccccccc  " + activity.curMsgBean.getDefaultC());
                activity.rsltDet01.setText(activity.curMsgBean.getDefaultC());
            }

        }


    }
}
