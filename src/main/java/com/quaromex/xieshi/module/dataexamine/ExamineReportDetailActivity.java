/*
 * Pages through the reports one at a time. load asks the repository for a page, and when the page
 * holds at least one report it records the page, the page count and the first report's id. It then
 * titles the screen and shows either the report image or layoutNoUrl. nextPage and previousPage
 * stay within 1..pageCount. checkSampleButtonDidClick fetches the current report's sample and
 * opens ExamineSampleDetailActivity with it. initData starts at page 1.
 */
package com.quaromex.xieshi.module.dataexamine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.unqualified.repository.ReportRepository;
import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.common.Util.Constants;

/**
 * 数据审核: the unit's reports to examine, one a page: the report's file (rptUrl) when it has one,
 * else layoutNoUrl; checkSampleButton shows its sample.
 */
public class ExamineReportDetailActivity extends NavigationActivity {

    ScrollView layoutNoUrl;
    RelativeLayout layoutWithUri;
    ImageView rptUrl;
    LinearLayout checkSampleButton;

    private final ReportRepository repository = new ReportRepository();
    /** The page shown (from 1) of pageCount, and its report. */
    private int pageNo;
    /**
     * Both stay 0 until a page arrives, so before that nextPage compares 0 < 0 and previousPage
     * compares 0 > 1, and each only shows its toast.
     */
    private int pageCount;
    private String reportId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examine_report_detail;
    }

    @Override
    protected void initView() {
        setTitle("数据审核");
    }

    @Override
    protected void initData() {
        load(1);
    }

    private void load(int page) {
        repository.getExamineReportList(page, ReportRepository.observer(this, data -> {
            JSONArray reports = data.getJSONArray("ListContent");
            // An empty page leaves pageNo, pageCount and reportId unchanged, so the report already
            // shown stays.
            if (reports.isEmpty()) {
                LSAlert.showAlert(this, "没有待审核的报告");
                return;
            }
            pageNo = page;
            // getIntValue gives 0 when PageCount is absent, and nextPage then shows the
            // last-report toast.
            pageCount = data.getIntValue("PageCount");
            JSONObject report = reports.getJSONObject(0);
            reportId = report.getString("Report_ID");
            // For example, Report_ID R1 on page 2 of 5 gives the title "R1（2/5）".
            setTitle(reportId + "（" + pageNo + "/" + pageCount + "）");
            String url = report.getString("RptUrl");
            // A null URL and an empty one both count as no file.
            boolean hasUrl = url != null && !url.isEmpty();
            layoutNoUrl.setVisibility(hasUrl ? View.GONE : View.VISIBLE);
            layoutWithUri.setVisibility(hasUrl ? View.VISIBLE : View.GONE);
            if (hasUrl) {
                // The URL goes through Constants.serverUrl, as ApiBase's addresses do, before
                // Glide loads it into rptUrl.
                Glide.with(this).load(Constants.serverUrl(url)).into(rptUrl);
            }
        }));
    }

    void checkSampleButtonDidClick() {
        // The sample is passed as its toString text in the jsonString extra.
        repository.getExamineSample(reportId, ReportRepository.observer(this, sample -> startActivity(
                new Intent(this, ExamineSampleDetailActivity.class).putExtra("jsonString", sample.toString()))));
    }

    void nextPage() {
        // pageNo changes only when an answer arrives, so two quick taps both ask for pageNo + 1.
        // On page 3 of 3 the toast shows and nothing loads.
        if (pageNo < pageCount) {
            load(pageNo + 1);
        } else {
            ToastUtil.showShort("已是最后一份报告");
        }
    }

    void previousPage() {
        if (pageNo > 1) {
            load(pageNo - 1);
        } else {
            ToastUtil.showShort("已是第一份报告");
        }
    }
}
