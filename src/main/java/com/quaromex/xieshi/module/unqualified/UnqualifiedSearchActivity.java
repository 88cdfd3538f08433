/*
 * Collects the conditions for an unqualified report search and opens
 * UnqualifiedConstructionListActivity with them. Picker buttons fetch their allowed values through
 * ReportRepository.getDictionary and show them in ItemPicker, writing the choice into a TextView.
 * Date buttons use TimePickerCustom. The two tabs share one screen: showTab toggles which panel,
 * with its OK button, is visible. onClick builds the condition map from the common fields plus
 * those of the pressed button's tab, and leaves empty fields out.
 */
package com.quaromex.xieshi.module.unqualified;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.TimePickerCustom;
import com.quaromex.xieshi.module.unqualified.repository.ReportRepository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 不合格报告查询: the conditions common to both tabs (area, project name, supervising unit, handling
 * status), then those of the material tab (report dates, entrust type, item) or of the project tab
 * (test dates, category, item); its OK button lists the projects with unqualified reports that meet them.
 */
public class UnqualifiedSearchActivity extends NavigationActivity {

    /** An unqualified sample's UqExecStatus is its index here. */
    static final List<String> EXEC_STATUS = Arrays.asList("未处理", "处理中", "已处理");

    TextView tvReportCreateStartDate;
    TextView tvReportCreateEndDate;
    TextView tvProjectAreaTextView;
    EditText etProjectName;
    TextView tvProjectStartDate;
    TextView tvProjectEndDate;
    TextView tvTestingType;
    TextView tvTestingProject;
    Button btMaterialOk;
    Button btProjectOk;
    TextView tvEntrustTypeTextView;
    TextView tvManageUnitIDTextView;
    TextView tvUqExecStatusTextView;

    private final ReportRepository repository = new ReportRepository();
    /** The material tab's item, shown on CheckItemButton; empty for any. */
    private String checkItem = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unqualified_search;
    }

    @Override
    protected void initView() {
        setTitle("不合格报告查询");
        // Starts on the material tab, so only one panel with its OK button is visible on entry.
        materialButtonDidClick();
    }

    void Report_CreateDateEditTextPreDidClick() {
        pickDate("报告开始日期", tvReportCreateStartDate);
    }

    void Report_CreateDateEditTextEndDidClick() {
        pickDate("报告结束日期", tvReportCreateEndDate);
    }

    void StartDateEditTextDidClick() {
        pickDate("检测开始日期", tvProjectStartDate);
    }

    void EndDateEditTextDidClick() {
        pickDate("检测结束日期", tvProjectEndDate);
    }

    void ProjectAreaButtonDidClick() {
        // A null parent asks for the whole dictionary; of the pickers here, only
        // testingProjectDidClick passes a parent.
        pick("工程区域", "ProjectArea", null, tvProjectAreaTextView::setText);
    }

    void typeButtonDidClick() {
        pick("委托类型", "EntrustType", null, tvEntrustTypeTextView::setText);
    }

    void ManageUnitIDButton() {
        pick("监督机构", "ManageUnit", null, tvManageUnitIDTextView::setText);
    }

    void UqExecStatusButton() {
        // Status values come from the local EXEC_STATUS list, not the server, and onClick sends
        // the index of the chosen text.
        ItemPicker.show(this, "处理状态", EXEC_STATUS, tvUqExecStatusTextView::setText);
    }

    void testingTypeDidClick() {
        pick("检测类别", "TestingType", null, type -> {
            tvTestingType.setText(type);
            // Changing the category clears the chosen item, because the item list depends on the
            // category.
            tvTestingProject.setText("");
        });
    }

    /** The items of the category chosen. */
    void testingProjectDidClick() {
        // With no category chosen there is no list to fetch, so the user is asked to pick a
        // category first.
        if (tvTestingType.length() == 0) {
            LSAlert.showAlert(this, "请先选择检测类别");
            return;
        }
        // The category's text is sent as Parent, so the dictionary answers with that category's
        // items.
        pick("检测项目", "TestingProject", tvTestingType.getText().toString(), tvTestingProject::setText);
    }

    void CheckItemButtonDidClick() {
        pick("检测项目", "CheckItem", null, item -> {
            // Stored in a field as well as shown on the button, and onClick reads this field
            // rather than the button's text.
            checkItem = item;
            ((TextView) findViewById(R.id.CheckItemButton)).setText(item);
        });
    }

    void materialButtonDidClick() {
        showTab(true);
    }

    void projectButtonDidClick() {
        showTab(false);
    }

    /** Each tab's conditions are the panel that holds its OK button. */
    private void showTab(boolean material) {
        // The selected state marks the active tab header. Each OK button's parent is its tab's
        // panel, so a panel is shown or hidden together with its tab.
        findViewById(R.id.ll_cailiao).setSelected(material);
        findViewById(R.id.ll_gongchen).setSelected(!material);
        ((View) btMaterialOk.getParent()).setVisibility(material ? View.VISIBLE : View.GONE);
        ((View) btProjectOk.getParent()).setVisibility(material ? View.GONE : View.VISIBLE);
    }

    /** bt_material_ok or bt_project_ok: the conditions of that tab. */
    void onClick(View v) {
        HashMap<String, Object> condition = new HashMap<>();
        ReportRepository.putText(condition, "ProjectArea", tvProjectAreaTextView);
        ReportRepository.putText(condition, "ProJectName", etProjectName);
        ReportRepository.putText(condition, "ManageUnit", tvManageUnitIDTextView);
        // The label is mapped back to its position in EXEC_STATUS, so 已处理 becomes 2. An empty
        // label leaves the key out.
        if (tvUqExecStatusTextView.length() > 0) {
            condition.put("UqExecStatus", EXEC_STATUS.indexOf(tvUqExecStatusTextView.getText().toString()));
        }
        // Any view other than bt_material_ok falls into the project branch. The other tab's fields
        // are never added, even when they are filled in.
        if (v.getId() == R.id.bt_material_ok) {
            // Type 1 marks the material tab's conditions, and the else branch sends 2.
            condition.put("Type", 1);
            ReportRepository.putText(condition, "ReportStartDate", tvReportCreateStartDate);
            ReportRepository.putText(condition, "ReportEndDate", tvReportCreateEndDate);
            ReportRepository.putText(condition, "EntrustType", tvEntrustTypeTextView);
            // Checked here directly because checkItem is a String field, not a TextView that
            // putText could read.
            if (!checkItem.isEmpty()) {
                condition.put("CheckItem", checkItem);
            }
        } else {
            condition.put("Type", 2);
            ReportRepository.putText(condition, "StartDate", tvProjectStartDate);
            ReportRepository.putText(condition, "EndDate", tvProjectEndDate);
            ReportRepository.putText(condition, "TestingType", tvTestingType);
            ReportRepository.putText(condition, "TestingProject", tvTestingProject);
        }
        // HashMap is Serializable, so the map can travel as an extra, and the list screen casts it
        // back.
        startActivity(new Intent(this, UnqualifiedConstructionListActivity.class).putExtra("condition", condition));
    }

    private void pick(String title, String name, String parent, ItemPicker.Callback callback) {
        // Each tap requests the dictionary again. A failed request shows the error alert and no
        // picker.
        repository.getDictionary(name, parent, ReportRepository.observer(this,
                items -> ItemPicker.show(this, title, items, callback)));
    }

    /** A date as yyyy-MM-dd; cancelling clears it. */
    private void pickDate(String title, TextView target) {
        // month is formatted as it is given, so the picker has to pass it 1-based; month 5 and day
        // 7 give yyyy-05-07. Cancelling clears the field, which removes the condition.
        new TimePickerCustom(this, title,
                (year, month, day) -> target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day)),
                (year, month, day) -> target.setText("")).show();
    }
}
