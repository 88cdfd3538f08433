/*
 * A plain RecyclerView adapter over a list fixed at construction. Nothing here changes the list,
 * so new data needs a new adapter, which is what MisNoticesActivity creates on each load. A tap
 * opens NoticeDetailActivity with the notice under "key_notice_bean", the key that screen reads.
 */
package com.quaromex.xieshi.module.mis.adapter;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.activities.NoticeDetailActivity;
import com.quaromex.xieshi.module.mis.bean.NoticeBean;
import com.valvirel.Pro.baseapp.basepage.PageListCommonViewHolder;

import java.util.List;

/**
 * 通知公告: one row per notice (title and date); a tap opens the notice.
 */
public class NoticeListAdapter extends RecyclerView.Adapter<PageListCommonViewHolder> {

    private final List<NoticeBean> notices;

    public NoticeListAdapter(List<NoticeBean> notices) {
        // The list is kept as passed in. It must be non-null, because getItemCount calls size on
        // it.
        this.notices = notices;
    }

    @NonNull
    @Override
    public PageListCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PageListCommonViewHolder.newInstance(parent, R.layout.item_mis_notice);
    }

    @Override
    public void onBindViewHolder(@NonNull PageListCommonViewHolder holder, int position) {
        NoticeBean notice = notices.get(position);
        ((TextView) holder.getView(R.id.tv_notice_title)).setText(notice.getTitle());
        ((TextView) holder.getView(R.id.tv_notice_date)).setText(notice.getPublishDate());
        // The listener is set on every bind, so a recycled row opens the notice it currently
        // shows.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), NoticeDetailActivity.class).putExtra("key_notice_bean", notice)));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
}
