/*
 * bt_search sends the checked button's choice to the ViewModel. The projects LiveData it fills
 * drives showProjects, which either reports that none match or lists them in a dialog. Choosing a
 * row passes that project's id, name, address and distance limit to MapSelectionActivity. The HUD
 * and failure alerts come from BaseVMActivity through loadState.
 */
package com.quaromex.xieshi.module.construction;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.uikit.Buttons.Button;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.construction.viewmodel.ConstructionSearchViewModel;

/**
 * 工程查询: the projects whose site is located (rb_yes) or not yet (rb_no); picking one opens its
 * site on the map (MapSelectionActivity), to locate it or move it.
 */
public class ConstructionSearchActivity extends BaseVMActivity<ConstructionSearchViewModel> {

    RadioGroup rg_search;
    RadioButton rb_yes;
    RadioButton rb_no;
    Button bt_search;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_construction_search;
    }

    @Override
    protected void initView() {
        setTitle("工程查询");
        // Any checked button other than rb_yes, and also none checked (-1), searches for projects
        // whose site is not located.
        bt_search.setOnClickListener(v -> mViewModel.search(rg_search.getCheckedRadioButtonId() == R.id.rb_yes));
    }

    @Override
    protected void observerData() {
        mViewModel.getProjects().observe(this, this::showProjects);
    }

    private void showProjects(JSONArray projects) {
        if (projects.isEmpty()) {
            LSAlert.showAlert(this, "没有符合条件的工程");
            return;
        }
        String[] names = new String[projects.size()];
        for (int i = 0; i < names.length; i++) {
            // Each row shows the name and the address on two lines, read from the lower-case
            // server keys.
            names[i] = projects.getJSONObject(i).getString("projectname") + "\n" + projects.getJSONObject(i).getString("projectaddress");
        }
        new AlertDialog.Builder(this)
                .setTitle(rb_yes.isChecked() ? rb_yes.getText() : rb_no.getText())
                .setItems(names, (dialog, which) -> openSite(projects.getJSONObject(which)))
                .show();
    }

    /** The site on the map, with the extras that the site list (PreMakeSampleAdapter) gives it. */
    private void openSite(JSONObject project) {
        Intent intent = new Intent(this, MapSelectionActivity.class);
        // Server keys and extra names differ: id becomes projId and distanceLimit becomes distLmt.
        intent.putExtra("projId", project.getString("id"));
        intent.putExtra("projName", project.getString("projectname"));
        intent.putExtra("projAddress", project.getString("projectaddress"));
        intent.putExtra("distLmt", project.getDouble("distanceLimit"));
        startActivity(intent);
    }
}
