/*
 * Shows the details of one examination sample. The sample arrives as a JSON string in the
 * launching intent's extras. The activity parses it into an ExamineSample and copies twelve of its
 * fields into text views tv1 to tv12. The title is set during view setup. The data is loaded in
 * onStart, so the views are filled again each time the activity returns to the foreground.
 */
package com.quaromex.xieshi.module.dataexamine;

import android.widget.TextView;

import com.google.gson.EasyGson;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.ExamineSample;
import com.quaromex.xieshi.utils.GsonUtil;

public class ExamineSampleDetailActivity extends NavigationActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.examine_sample_detail_activity;
    }

    @Override
    protected void initView() {
        // The title is fixed and does not depend on the sample data read later.
        setTitle("样品详情");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The intent must carry a string extra named "jsonString". Without any extras, getExtras()
        // returns null and this line throws.
        String jsonobj = getIntent().getExtras().getString("jsonString");
        EasyGson.jsonFromString(jsonobj);
        // The parsed model is used only in this method. Each getter below feeds one numbered view,
        // so the layout's labels must follow the same order.
        ExamineSample model = GsonUtil.JsonToObject(jsonobj,ExamineSample.class);

        ((TextView)(findViewById(R.id.tv1))).setText(model.getSample_Id());
        ((TextView)(findViewById(R.id.tv2))).setText(model.getSampleName());
        ((TextView)(findViewById(R.id.tv3))).setText(model.getSpecName());
        ((TextView)(findViewById(R.id.tv4))).setText(model.getGradeName());
        ((TextView)(findViewById(R.id.tv5))).setText(model.getDelegateQuan());
        ((TextView)(findViewById(R.id.tv6))).setText(model.getProjectPart());
        ((TextView)(findViewById(R.id.tv7))).setText(model.getProduceFactory());
        ((TextView)(findViewById(R.id.tv8))).setText(model.getRecord_Certificate());
        ((TextView)(findViewById(R.id.tv9))).setText(model.getDetectionDate());
        ((TextView)(findViewById(R.id.tv10))).setText(model.getExam_Result());
        ((TextView)(findViewById(R.id.tv11))).setText(model.getAccessRuleCode());
        ((TextView)(findViewById(R.id.tv12))).setText(model.getDetectonRule());


    }

}
