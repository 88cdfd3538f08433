/*
 * Shows one site's detail for the SSN passed in the intent. initData fills the unit text views
 * from the site detail, and onClick either fetches the on-site test counts and shows them in an
 * alert through statistics, or opens TestingReportActivity with a condition map and a title. Each
 * tap on the on-site row fetches the counts afresh.
 */
package com.quaromex.xieshi.module.todaystatistics;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.ProjectQueryTestingBean;
import com.quaromex.xieshi.module.unqualified.TestingReportActivity;
import com.quaromex.xieshi.module.unqualified.repository.ReportRepository;

import java.util.HashMap;

/**
 * 工地详情: the site (extra "Project_SSN") and its units; its material, project or unqualified
 * reports, and the counts of its on-site tests.
 */
public class SiteDetailInfoSearchActivity extends NavigationActivity {

    TextView tvProjectName;
    TextView tvProjectNature;
    TextView tvProjectAddress;
    TextView tvProjectConstruct;
    TextView tvProjectBuild;
    TextView tvProjectSupervisor;
    TextView tvProjectDetection;

    private final ReportRepository repository = new ReportRepository();
    /**
     * Read in initView, then used by initData and onClick, so it is set before either request.
     */
    private String projectSsn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics_site_detail;
    }

    @Override
    protected void initView() {
        setTitle("工地详情");
        projectSsn = getIntent().getStringExtra("Project_SSN");
    }

    @Override
    protected void initData() {
        // The keys are the reply's own spelling, e.g. "ProJectName" with a capital J.
        repository.getSiteDetailInfo(projectSsn, ReportRepository.observer(this, site -> {
            tvProjectName.setText(site.getString("ProJectName"));
            tvProjectNature.setText(site.getString("ProjectNature"));
            tvProjectAddress.setText(site.getString("ProjectAddress"));
            tvProjectConstruct.setText(site.getString("MemberName"));
            tvProjectBuild.setText(site.getString("BuildUnitName"));
            tvProjectSupervisor.setText(site.getString("SuperviseUnitName"));
            tvProjectDetection.setText(site.getString("DetectionUnitName"));
        }));
    }

    void onClick(View v) {
        if (v.getId() == R.id.ll_on_site_info) {
            repository.getProjectQueryTesting(projectSsn, ReportRepository.observer(this,
                    counts -> LSAlert.showAlert(this, "现场检测统计", statistics(counts))));
            return;
        }
        // The HashMap goes into the intent as a Serializable extra, always carrying Project_SSN
        // plus one filter key.
        HashMap<String, Object> condition = new HashMap<>();
        condition.put("Project_SSN", projectSsn);
        String title;
        if (v.getId() == R.id.ll_material_testing) {
            condition.put("Type", 1);
            title = "材料检测";
        } else if (v.getId() == R.id.ll_project_testing) {
            condition.put("Type", 2);
            title = "工程检测";
        } else {
            condition.put("Unqualified", true);
            title = "不合格信息";
        }
        startActivity(new Intent(this, TestingReportActivity.class).putExtra("condition", condition).putExtra("title", title));
    }

    /** Today's (M1), this month's (M2) and all (M3) pile and concrete-structure tests, and the unqualified ones. */
    static String statistics(ProjectQueryTestingBean c) {
        // For example 5 pile tests today with 1 unqualified gives "今日 5（不合格 1）", with full-width
        // brackets and spaces.
        return "桩基检测\n今日 " + c.getStakem1() + "（不合格 " + c.getBhgstakem1() + "）　本月 " + c.getStakem2()
                + "（不合格 " + c.getBhgstakem2() + "）　累计 " + c.getStakem3() + "（不合格 " + c.getBhgstakem3() + "）\n"
                + "混凝土结构检测\n今日 " + c.getConcretem1() + "（不合格 " + c.getBhgconcretem1() + "）　本月 " + c.getConcretem2()
                + "（不合格 " + c.getBhgconcretem2() + "）　累计 " + c.getConcretem3() + "（不合格 " + c.getBhgconcretem3() + "）";
    }
}
