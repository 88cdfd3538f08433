package com.quaromex.xieshi.module.mis.activities;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The paging of an MIS list screen: page 1 on a pull down or refresh(), the next page when the list
 * is scrolled to its end while more pages follow. Page 1 replaces the rows, a later page extends
 * them.
 */
final class MisListPaging<T> {
    private final SmartRefreshLayout refreshLayout;
    private final BaseQuickAdapter<T, ?> adapter;
    /** Asks for a page (counted from 1). */
    private final Consumer<Integer> request;
    private int page;
    private int asked;
    private int pageCount;

    MisListPaging(SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, ?> adapter, Consumer<Integer> request) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.request = request;
        refreshLayout.setOnRefreshListener(layout -> refresh());
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (page < pageCount) {
                load(page + 1);
            } else {
                layout.finishLoadMore();
            }
        });
    }

    void refresh() {
        load(1);
    }

    private void load(int pageNo) {
        asked = pageNo;
        request.accept(pageNo);
    }

    /** An answer: the rows of the page last asked for, and how many pages there are. */
    void loaded(int pageCount, List<T> rows) {
        finish();
        page = asked;
        this.pageCount = pageCount;
        if (page == 1) {
            adapter.setNewData(rows);
        } else {
            adapter.addData(rows);
        }
    }

    /** Ends the pull or load-more under way: its answer came, or none will (the rows stay as they are). */
    void finish() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Picks a filter, shown in a text view: the first option is all (""), the others have the codes
     * 0, 1, 2...; then page 1 is loaded again.
     */
    void choose(Context context, int options, TextView shown, Consumer<String> filter) {
        String[] items = context.getResources().getStringArray(options);
        new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
            shown.setText(items[which]);
            filter.accept(which == 0 ? "" : String.valueOf(which - 1));
            refresh();
        }).show();
    }
}
