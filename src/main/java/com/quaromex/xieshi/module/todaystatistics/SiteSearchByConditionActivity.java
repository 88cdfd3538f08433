/*
 * Collects the search conditions, posts them and opens the matching site. The area is chosen from
 * the ProjectArea dictionary in a picker that writes into its text view, which is then read like
 * the other fields. The reply decides the path: no site gives an alert, one site opens
 * SiteDetailInfoSearchActivity at once, several are listed by name in a picker.
 */
package com.quaromex.xieshi.module.todaystatistics;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.unqualified.ItemPicker;
import com.quaromex.xieshi.module.unqualified.repository.ReportRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日统计: the sites tested today (or, with cbStatisticsSiteAll, all sites) that meet the conditions
 * filled in; one site opens its detail, several are offered to choose from.
 */
public class SiteSearchByConditionActivity extends NavigationActivity {

    EditText statisticsSearchSiteName;
    TextView statisticsSearchSiteArea;
    EditText statisticsSearchReportNo;
    EditText statisticsSearchBuildName;
    EditText statisticsSearchConstructionName;
    EditText statisticsSearchSupervisionName;
    EditText statisticsSearchTestingName;
    CheckBox cbStatisticsSiteAll;
    Button btnStatisticsSearchConfirm;

    private final ReportRepository repository = new ReportRepository();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics_search;
    }

    @Override
    protected void initView() {
        setTitle("今日统计");
    }

    void projectAreaButtonDidClick() {
        // The picked area is only written to the text view; it reaches the search when
        // btnStatisticsSearchConfirmClick reads that view.
        repository.getDictionary("ProjectArea", null, ReportRepository.observer(this,
                areas -> ItemPicker.show(this, "工程区域", areas, statisticsSearchSiteArea::setText)));
    }

    void btnStatisticsSearchConfirmClick() {
        Map<String, Object> condition = new HashMap<>();
        ReportRepository.putText(condition, "ProJectName", statisticsSearchSiteName);
        ReportRepository.putText(condition, "ProjectArea", statisticsSearchSiteArea);
        ReportRepository.putText(condition, "ReportNo", statisticsSearchReportNo);
        ReportRepository.putText(condition, "BuildUnitName", statisticsSearchBuildName);
        ReportRepository.putText(condition, "MemberName", statisticsSearchConstructionName);
        ReportRepository.putText(condition, "SuperviseUnitName", statisticsSearchSupervisionName);
        ReportRepository.putText(condition, "DetectionUnitName", statisticsSearchTestingName);
        // IsAll is always sent, true or false, unlike the text conditions.
        condition.put("IsAll", cbStatisticsSiteAll.isChecked());
        repository.searchSiteByCondition(condition, ReportRepository.observer(this, sites -> {
            if (sites.isEmpty()) {
                // The checkbox is read when the reply arrives, so toggling it during the request
                // changes the message.
                LSAlert.showAlert(this, cbStatisticsSiteAll.isChecked() ? "没有符合条件的工地" : "今日没有符合条件的工地");
            } else if (sites.size() == 1) {
                openSite(sites.get(0));
            } else {
                List<String> names = new ArrayList<>();
                for (JSONObject site : sites) {
                    String name = site.getString("ProJectName");
                    // Labels stay in step with sites, one per site in order; a repeated name gets
                    // its SSN appended, e.g. "A" then "A (123)".
                    names.add(names.contains(name) ? name + " (" + site.getString("Project_SSN") + ")" : name);
                }
                // indexOf finds the label's first occurrence, which is its site's position because
                // labels were built one per site.
                ItemPicker.show(this, "选择工地", names, name -> openSite(sites.get(names.indexOf(name))));
            }
        }));
    }

    /**
     * Only the SSN is passed; the detail screen fetches the rest itself.
     */
    private void openSite(JSONObject site) {
        startActivity(new Intent(this, SiteDetailInfoSearchActivity.class)
                .putExtra("Project_SSN", site.getString("Project_SSN")));
    }
}
