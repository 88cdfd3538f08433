/*
 * Binds the search form of SiteSearchByConditionActivity. The constructor finds six EditText
 * inputs, an area TextView, an "all" CheckBox and a confirm Button, and stores each in the
 * activity. It also hooks the area view and the confirm button to the activity's no-argument click
 * methods. Those two views are kept here so that unbind can detach their listeners after nulling
 * every activity field. unbind may be called only once.
 */
package com.quaromex.xieshi.module.todaystatistics;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaromex.xieshi.R;

public class SiteSearchByConditionActivity_ViewBinding implements Unbinder {
  private SiteSearchByConditionActivity target;

  private View view2131296921;

  private View view2131296371;

  public SiteSearchByConditionActivity_ViewBinding(SiteSearchByConditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SiteSearchByConditionActivity_ViewBinding(final SiteSearchByConditionActivity target,
      View source) {
    this.target = target;

    View view;
    target.statisticsSearchSiteName = Utils.findRequiredViewAsType(source, R.id.statistics_search_site_name, "field 'statisticsSearchSiteName'", EditText.class);
    // This view is both a field and a click target, so it is fetched once as a plain View and then
    // cast. castView fails with the given message if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.statistics_search_site_area, "field 'statisticsSearchSiteArea' and method 'projectAreaButtonDidClick'");
    target.statisticsSearchSiteArea = Utils.castView(view, R.id.statistics_search_site_area, "field 'statisticsSearchSiteArea'", TextView.class);
    view2131296921 = view;
    // The handler ignores the clicked view and calls projectAreaButtonDidClick. Debouncing stops a
    // quick double tap from invoking it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.projectAreaButtonDidClick();
      }
    });
    target.statisticsSearchReportNo = Utils.findRequiredViewAsType(source, R.id.statistics_search_report_no, "field 'statisticsSearchReportNo'", EditText.class);
    target.statisticsSearchBuildName = Utils.findRequiredViewAsType(source, R.id.statistics_search_build_name, "field 'statisticsSearchBuildName'", EditText.class);
    target.statisticsSearchConstructionName = Utils.findRequiredViewAsType(source, R.id.statistics_search_construction_name, "field 'statisticsSearchConstructionName'", EditText.class);
    target.statisticsSearchSupervisionName = Utils.findRequiredViewAsType(source, R.id.statistics_search_supervision_name, "field 'statisticsSearchSupervisionName'", EditText.class);
    target.statisticsSearchTestingName = Utils.findRequiredViewAsType(source, R.id.statistics_search_testing_name, "field 'statisticsSearchTestingName'", EditText.class);
    target.cbStatisticsSiteAll = Utils.findRequiredViewAsType(source, R.id.cb_statistics_site_all, "field 'cbStatisticsSiteAll'", CheckBox.class);
    // Uses the same fetch-then-cast pattern as the area view, here checked against Button.
    view = Utils.findRequiredView(source, R.id.btn_statistics_search_confirm, "field 'btnStatisticsSearchConfirm' and method 'btnStatisticsSearchConfirmClick'");
    target.btnStatisticsSearchConfirm = Utils.castView(view, R.id.btn_statistics_search_confirm, "field 'btnStatisticsSearchConfirm'", Button.class);
    view2131296371 = view;
    // This listener is also debounced, so a rapid double tap on confirm runs
    // btnStatisticsSearchConfirmClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.btnStatisticsSearchConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    SiteSearchByConditionActivity target = this.target;
    // A repeated unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statisticsSearchSiteName = null;
    target.statisticsSearchSiteArea = null;
    target.statisticsSearchReportNo = null;
    target.statisticsSearchBuildName = null;
    target.statisticsSearchConstructionName = null;
    target.statisticsSearchSupervisionName = null;
    target.statisticsSearchTestingName = null;
    target.cbStatisticsSiteAll = null;
    target.btnStatisticsSearchConfirm = null;

    // Only these two views had listeners attached in the constructor, so they are the only ones to
    // detach. The other inputs are just dropped from the activity above.
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
  }
}
