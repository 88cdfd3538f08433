/*
 * Lists the projects that have unqualified reports matching the search's condition map, which
 * arrives as the "condition" extra. Each project is shown by its name and MemberName through
 * TestingReportActivity.show. Tapping a project copies the condition, narrows it to that project's
 * Project_SSN with Unqualified set to true, and opens TestingReportActivity titled with the
 * project's name.
 */
package com.quaromex.xieshi.module.unqualified;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.ReportContentBean;
import com.quaromex.xieshi.module.unqualified.repository.ReportRepository;

import java.util.HashMap;

/**
 * 不合格工程: the projects with unqualified reports that meet the search's conditions (extra
 * "condition"); a project opens its unqualified reports.
 */
public class UnqualifiedConstructionListActivity extends NavigationActivity {

    RecyclerView rvConstructionList;
    FrameLayout frameConstructionList;
    PullToRefreshListView listView;

    private final ReportRepository repository = new ReportRepository();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unqualified_construction_list;
    }

    @Override
    protected void initView() {
        setTitle("不合格工程");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // The cast holds because UnqualifiedSearchActivity puts a HashMap in this extra.
        HashMap<String, Object> condition = (HashMap<String, Object>) getIntent().getSerializableExtra("condition");
        repository.getUnqualifiedProjectList(condition, ReportRepository.observer(this, projects -> {
            if (projects.isEmpty()) {
                // The alert does not return, so the list is still filled, with no rows.
                LSAlert.showAlert(this, "没有符合条件的不合格报告");
            }
            TestingReportActivity.show(listView, projects, ReportContentBean::getProJectName, ReportContentBean::getMemberName, p -> {
                // Each tap works on its own copy, so the condition captured by the listener keeps
                // no Project_SSN from an earlier tap.
                HashMap<String, Object> reportCondition = new HashMap<>(condition);
                reportCondition.put("Project_SSN", p.getProject_SSN());
                reportCondition.put("Unqualified", true);
                startActivity(new Intent(this, TestingReportActivity.class)
                        .putExtra("condition", reportCondition).putExtra("title", p.getProJectName()));
            });
        }));
    }
}
