/*
 * Joins a SealManageListAdapter to MisListPaging. Each page request reads the search text and the
 * two filter codes at the moment of asking, then calls the view model. Page data comes back
 * through observerData into paging.loaded, and a FAILURE load state ends the spinner and shows the
 * error panel. Filter taps go through paging.choose, which stores the picked code and then loads
 * page 1 again. A detail screen that returns RESULT_OK also reloads page 1.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.mis.adapter.SealManageListAdapter;
import com.quaromex.xieshi.module.mis.bean.SealManageBean;
import com.quaromex.xieshi.module.mis.viewmodel.SealManageListViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvirel.Pro.baseapp.uitls.LoadState;

/**
 * 用印管理: the seal requests, filtered by seal type, state and words of their content or applicant,
 * a page at a time. A row opens its detail; a request handled there reloads the list.
 */
public class SealManageListActivity extends BaseVMActivity<SealManageListViewModel> {

    /**
     * Tags the detail launch, so that onActivityResult reacts only to results from that screen.
     */
    private static final int REQUEST_DETAIL = 1;

    SearchView sealManageListSearchView;
    RecyclerView rvSealManageList;
    TextView tvSealTypeTop;
    TextView showLoadingError;
    SmartRefreshLayout refreshSealManageList;
    TextView matterState;
    TextView loadingErrorRefresh;
    LinearLayout llSeamManageListError;

    private SealManageListAdapter adapter;
    private MisListPaging<SealManageBean> paging;
    /** The filters' codes, "" for all. */
    private String yzType = "";
    private String yzState = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seal_manage_list;
    }

    @Override
    protected void initView() {
        setTitle("用印管理");
        adapter = new SealManageListAdapter();
        // The tapped bean goes to the detail screen under "key_seal_bean", the key
        // SealMatterDetailActivity reads.
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, SealMatterDetailActivity.class);
            intent.putExtra("key_seal_bean", adapter.getItem(position));
            startActivityForResult(intent, REQUEST_DETAIL);
        });
        rvSealManageList.setLayoutManager(new LinearLayoutManager(this));
        rvSealManageList.setAdapter(adapter);
        // The lambda reads the query and both filters on every call, not once at construction. A
        // changed filter or search text therefore applies to the next page asked for, load-more
        // pages included.
        paging = new MisListPaging<>(refreshSealManageList, adapter, page -> mViewModel.getSealManageList(
                sealManageListSearchView.getQuery().toString().trim(), yzType, yzState, page));
    }

    @Override
    protected void initData() {
        // The first load asks for page 1 with an empty query and both filters "" (all).
        paging.refresh();
    }

    @Override
    protected void observerData() {
        mViewModel.getPageData().observe(this, data -> {
            // loaded runs first because it replaces the rows on page 1 and appends them on later
            // pages, so getItemCount then counts the new data. For example, page 1 with 0 rows
            // gives a count of 0, which shows "暂无用印事项". A later page with 0 rows keeps the earlier
            // rows, so the list stays visible.
            paging.loaded(data.getPageCount(), data.getListContent());
            showError(adapter.getItemCount() == 0 ? "暂无用印事项" : null);
        });
        mViewModel.getLoadState().observe(this, state -> {
            if (state == LoadState.FAILURE) {
                // finish stops whichever spinner is running and leaves the rows as they are. The
                // error panel then covers the list until a page answer with rows calls
                // showError(null).
                paging.finish();
                showError(state.getMessage());
            }
        });
    }

    /** The error panel with its message in place of the list, or the list when message is null. */
    private void showError(String message) {
        // Exactly one of the two panels is visible: the list when message is null, the error panel
        // otherwise.
        llSeamManageListError.setVisibility(message == null ? View.GONE : View.VISIBLE);
        refreshSealManageList.setVisibility(message == null ? View.VISIBLE : View.GONE);
        showLoadingError.setText(message);
    }

    /**
     * Dispatches by view id. Any view other than the two filter labels, such as the search,
     * reloads page 1 with the current query.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_seal_type_top) {
            // choose passes "" for the first option and "0", "1", … for the rest; for example, the
            // third item (which = 2) gives "1". The lambda stores the code before choose calls
            // refresh, so the reload uses it.
            paging.choose(this, R.array.seal_types, tvSealTypeTop, code -> yzType = code);
        } else if (id == R.id.tv_matter_state) {
            paging.choose(this, R.array.seal_states, matterState, code -> yzState = code);
        } else {
            // 搜索, 重新加载
            paging.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_OK only when its view model emits a handled matter.
        // Leaving the screen without that gives RESULT_CANCELED, and the list is not reloaded.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            paging.refresh();
        }
    }
}
