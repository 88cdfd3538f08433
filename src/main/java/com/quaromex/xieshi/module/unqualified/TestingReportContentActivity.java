/*
 * Shows one report's particulars and, on request, its conclusion. initView reads Report_ID from
 * the intent and attaches the adapter. initData then fetches the report and replaces the adapter's
 * data with the fixed label and value rows built by rows. openReportConclusion fetches the
 * report's samples in a separate request and turns them into alert text through conclusion. Both
 * requests use reportId, so initView has to run before either of them.
 */
package com.quaromex.xieshi.module.unqualified;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.ListSampleDetail;
import com.quaromex.xieshi.bean.ReportContentBean;
import com.quaromex.xieshi.bean.Yangpinxinxi;
import com.quaromex.xieshi.module.unqualified.repository.ReportRepository;

import java.util.Arrays;
import java.util.List;

/**
 * 报告内容: the report's (extra "Report_ID") particulars, a row each; llReportConclusion opens its
 * conclusion, from its samples' results.
 */
public class TestingReportContentActivity extends NavigationActivity {

    LinearLayout llReportConclusion;
    RecyclerView rvTestingReportContent;

    private final ReportRepository repository = new ReportRepository();
    /**
     * Each row binds the item's tv1 and tv2 to the two text views of item_report_content.
     */
    private final BaseQuickAdapter<ListSampleDetail, BaseViewHolder> adapter =
            new BaseQuickAdapter<ListSampleDetail, BaseViewHolder>(R.layout.item_report_content) {
                @Override
                protected void convert(BaseViewHolder helper, ListSampleDetail item) {
                    helper.setText(R.id.tv1, item.tv1).setText(R.id.tv2, item.tv2);
                }
            };
    /**
     * Set once in initView and then reused by both the content request and the samples request.
     */
    private String reportId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_testing_report_content;
    }

    @Override
    protected void initView() {
        setTitle("报告内容");
        reportId = getIntent().getStringExtra("Report_ID");
        rvTestingReportContent.setLayoutManager(new LinearLayoutManager(this));
        rvTestingReportContent.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // setNewData replaces whatever the adapter held, so loading again does not append
        // duplicate rows.
        repository.getReportContent(reportId, ReportRepository.observer(this, report -> adapter.setNewData(rows(report))));
    }

    void openReportConclusion() {
        // The samples are fetched again on each tap rather than cached, so the conclusion reflects
        // the samples as they are at that moment.
        repository.getReportSamples(reportId, ReportRepository.observer(this,
                samples -> LSAlert.showAlert(this, "报告结论", conclusion(samples))));
    }

    /**
     * Fourteen rows in display order, each a label with the report's value. Arrays.asList returns
     * a fixed-size list.
     */
    static List<ListSampleDetail> rows(ReportContentBean r) {
        return Arrays.asList(new ListSampleDetail("报告编号", r.getReport_ID()), new ListSampleDetail("委托编号", r.getConSign_ID()),
                new ListSampleDetail("工程名称", r.getProJectName()), new ListSampleDetail("工程编号", r.getProject_SSN()),
                new ListSampleDetail("工程地址", r.getProjectAddress()), new ListSampleDetail("建设单位", r.getBuildUnitName()),
                new ListSampleDetail("监理单位", r.getSuperviseUnitName()), new ListSampleDetail("施工单位", r.getMemberName()),
                new ListSampleDetail("检测项目", r.getExam_Kind()), new ListSampleDetail("取样人", r.getSampling()),
                new ListSampleDetail("见证人", r.getWitness()), new ListSampleDetail("检测日期", r.getDetectonDate()),
                new ListSampleDetail("报告日期", r.getReport_CreateTime()), new ListSampleDetail("防伪码", r.getIdentifyingCode()));
    }

    /** Qualified or not (how many samples not), then each sample's result; an unqualified one with its handling. */
    static String conclusion(List<Yangpinxinxi> samples) {
        // Each sample appends a line that begins with a newline, so the text is the verdict line
        // followed by one line per sample. With no samples the result is just 结论：合格.
        StringBuilder lines = new StringBuilder();
        int unqualified = 0;
        for (Yangpinxinxi s : samples) {
            lines.append('\n').append(s.getSample_ID()).append(' ').append(s.getSampleName()).append('：')
                    .append(s.getExam_parameter_Cn()).append(' ').append(s.getExam_Result());
            // A non-null UqSampleID marks the sample as unqualified. Its UqExecStatus is an index
            // into EXEC_STATUS, so 1 shows 处理中. ExecContent follows after a colon only when it is
            // present.
            if (s.getUqSampleID() != null) {
                unqualified++;
                lines.append('（').append(UnqualifiedSearchActivity.EXEC_STATUS.get(s.getUqExecStatus()));
                if (s.getExecContent() != null) {
                    lines.append('：').append(s.getExecContent());
                }
                lines.append('）');
            }
        }
        // Example: three samples with one unqualified, status 0 and no content, give 结论：不合格（1
        // 个样品）. Three sample lines follow, and the unqualified one ends in （未处理）.
        return (unqualified == 0 ? "结论：合格" : "结论：不合格（" + unqualified + " 个样品）") + lines;
    }
}
