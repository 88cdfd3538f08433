/*
 * A paged list of evaluation comparison records that can be narrowed by print state and by a
 * search text. MisListPaging drives the loading: it holds the refresh layout and adapter, and asks
 * for a page through the lambda given to it. The view model's page data is passed back into
 * paging.loaded, and a failed load calls paging.finish, so the refresh ends either way.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.mis.adapter.EvaluationComparisonListAdapter;
import com.quaromex.xieshi.module.mis.bean.EvaluationComparisonBean;
import com.quaromex.xieshi.module.mis.viewmodel.EvaluationComparisonPrintViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvirel.Pro.baseapp.uitls.LoadState;

/**
 * 评价比对打印: the evaluation comparison records, filtered by print state and by a member number or
 * name, a page at a time.
 */
public class EvaluationComparisonPrintActivity extends BaseVMActivity<EvaluationComparisonPrintViewModel> {

    SearchView evaluationComparisonListSearchView;
    TextView tvEvaluationComparisonTopSearch;
    RecyclerView rvEvaluationComparisonList;
    SmartRefreshLayout refreshEvaluationComparisonList;
    TextView tvEvaluationComparisonState;

    /**
     * Made in initView; initData and observerData both use it, so initView has to come first.
     */
    private MisListPaging<EvaluationComparisonBean.EvaluationComparisonItem> paging;
    /** The state filter's code, "" for all. */
    private String state = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_comparison_print;
    }

    @Override
    protected void initView() {
        setTitle("评价比对打印");
        EvaluationComparisonListAdapter adapter = new EvaluationComparisonListAdapter();
        rvEvaluationComparisonList.setLayoutManager(new LinearLayoutManager(this));
        rvEvaluationComparisonList.setAdapter(adapter);
        // The lambda reads the query and state anew for every page, so a new filter applies from
        // the next refresh onward.
        paging = new MisListPaging<>(refreshEvaluationComparisonList, adapter, page -> mViewModel.getEvaluationComparisonList(
                evaluationComparisonListSearchView.getQuery().toString().trim(), state, page));
    }

    @Override
    protected void initData() {
        paging.refresh();
    }

    @Override
    protected void observerData() {
        // Passes the page count along with the rows, so paging can compare it with the page it
        // asked for.
        mViewModel.getPageData().observe(this, data -> paging.loaded(data.getPageCount(), data.getListContent()));
        mViewModel.getLoadState().observe(this, loadState -> {
            // Only a failure is handled here; on success the page data observer above already
            // hands over the rows.
            if (loadState == LoadState.FAILURE) {
                paging.finish();
            }
        });
    }

    /**
     * The state text opens a chooser; any other view this handler receives starts a search.
     */
    public void onButtonClickDid(View view) {
        if (view.getId() == R.id.tv_matter_state) {
            // The callback only stores the chosen code; the list changes on the next refresh, not
            // on the choice itself.
            paging.choose(this, R.array.evaluation_comparison_states, tvEvaluationComparisonState, code -> state = code);
        } else {
            // 搜索
            paging.refresh();
        }
    }
}
