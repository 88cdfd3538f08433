/*
 * Lists member units page by page. MisPagedDataSource.show links the factory's live data source to
 * the paged adapter and the SwipeRefreshLayout. The search button stores the trimmed keyword in
 * the same factory, then asks MisPagedDataSource to reload that source.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.adapter.MemberSearchListAdapter;
import com.quaromex.xieshi.module.mis.datasource.MisMemberSearchDataFactory;
import com.quaromex.xieshi.module.mis.datasource.MisPagedDataSource;

/**
 * 会员查询: the member units whose name or code holds the keyword, a page at a time (every unit
 * before the first search). A pull reloads; a tap opens the unit's detail.
 */
public class MisMemberSearchActivity extends NavigationActivity {

    @BindView(R.id.et_hy_search)
    EditText etMemberSearch;
    @BindView(R.id.lv_search_rv)
    RecyclerView recyclerView;
    @BindView(R.id.mis_member_swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * A single factory lives as long as the activity, and both initView and doSearch use it. That
     * is how the query stored by doSearch reaches the source that show() watches.
     */
    private final MisMemberSearchDataFactory dataFactory = new MisMemberSearchDataFactory();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_member_search;
    }

    @Override
    protected void initView() {
        setTitle("会员查询");
        MemberSearchListAdapter adapter = new MemberSearchListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        MisPagedDataSource.show(this, dataFactory, dataFactory.getDataSourceLiveData(), adapter, swipeRefresh);
    }

    @OnClick(R.id.tv_hy_search)
    public void doSearch() {
        // The keyword is stored before the reload is asked for, so the reload that follows can
        // pick it up. An empty or blank box stores "".
        dataFactory.setQuery(etMemberSearch.getText().toString().trim());
        MisPagedDataSource.reload(dataFactory.getDataSourceLiveData());
    }
}
