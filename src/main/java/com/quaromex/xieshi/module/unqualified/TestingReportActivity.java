/*
 * Lists testing reports. initData reads the condition map from the "condition" extra and asks
 * ReportRepository.getTestingReportList for the matching reports. It then fills listView through
 * show, two lines a row, and a tap on a row starts TestingReportContentActivity with that report's
 * Report_ID. The static show helper is shared: UnqualifiedConstructionListActivity uses it for its
 * project list, with its own lines and tap action.
 */
package com.quaromex.xieshi.module.unqualified;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.ReportContentBean;
import com.quaromex.xieshi.module.unqualified.repository.ReportRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检测报告: the reports that meet the conditions (extra "condition": a site's Project_SSN with its
 * Type or Unqualified, or an unqualified search's conditions), under the extra "title"; a report
 * opens its content.
 */
public class TestingReportActivity extends NavigationActivity {

    RecyclerView rvTestingReportList;
    PullToRefreshListView listView;
    FrameLayout frameConstructionList;

    private final ReportRepository repository = new ReportRepository();

    /** What a row shows of an item. */
    interface Line {
        String of(ReportContentBean item);
    }

    /** What a tap on a row does. */
    interface Open {
        void open(ReportContentBean item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unqualified_construction_list;
    }

    @Override
    protected void initView() {
        // The caller sets this title; UnqualifiedConstructionListActivity passes the project's
        // name.
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // The cast holds because the callers put a HashMap in this extra. The repository adds the
        // Token to a copy, so this map stays as received.
        HashMap<String, Object> condition = (HashMap<String, Object>) getIntent().getSerializableExtra("condition");
        repository.getTestingReportList(condition, ReportRepository.observer(this, reports -> {
            // The alert does not return, so show still runs and the list is left with no rows.
            if (reports.isEmpty()) {
                LSAlert.showAlert(this, "没有检测报告");
            }
            // The second line joins the test item and creation time with an ideographic space. The
            // tap passes only the Report_ID, from which the content screen loads everything it
            // shows.
            show(listView, reports, r -> "报告编号：" + r.getReport_ID(), r -> r.getExam_Kind() + "　" + r.getReport_CreateTime(),
                    r -> startActivity(new Intent(this, TestingReportContentActivity.class).putExtra("Report_ID", r.getReport_ID())));
        }));
    }

    /** The items in the list, two lines a row. */
    static void show(ListView list, List<ReportContentBean> items, Line first, Line second, Open open) {
        // Each item becomes a map keyed "first" and "second". SimpleAdapter binds these keys to
        // text1 and text2 of the platform two-line layout, so the key array below must use the
        // same names.
        List<Map<String, String>> rows = new ArrayList<>();
        for (ReportContentBean item : items) {
            Map<String, String> row = new HashMap<>();
            row.put("first", first.of(item));
            row.put("second", second.of(item));
            rows.add(row);
        }
        list.setAdapter(new SimpleAdapter(list.getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"first", "second"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // position maps straight back to items because rows holds exactly one row per item, in the
        // same order.
        list.setOnItemClickListener((parent, view, position, id) -> open.open(items.get(position)));
    }
}
