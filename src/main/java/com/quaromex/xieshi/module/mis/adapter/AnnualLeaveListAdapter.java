/*
 * Binds paged annual-leave applications to cards. DiffUtil treats items as the same row when their
 * ids are equal, and redraws a card only when status, name, start date, days or reason change. The
 * click callback comes from the owner and receives the bound bean, so the adapter itself opens
 * nothing.
 */
package com.quaromex.xieshi.module.mis.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.ObjectsCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.bean.MisAnnualLeaveData.AnnualLeaveBean;
import com.valvirel.Pro.baseapp.basepage.PageListCommonViewHolder;

/**
 * 年假管理: one card per application (applicant, start date and days, reason, state); a tap hands
 * the application to onItemClick.
 */
public class AnnualLeaveListAdapter extends PagedListAdapter<AnnualLeaveBean, PageListCommonViewHolder> {

    private final Consumer<AnnualLeaveBean> onItemClick;

    public AnnualLeaveListAdapter(Consumer<AnnualLeaveBean> onItemClick) {
        super(new DiffUtil.ItemCallback<AnnualLeaveBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull AnnualLeaveBean oldItem, @NonNull AnnualLeaveBean newItem) {
                // Ids are compared with equals, so every item needs a non-null id. Two items with
                // equal ids count as the same row even when other fields differ.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull AnnualLeaveBean oldItem, @NonNull AnnualLeaveBean newItem) {
                // Status is compared with equals directly, so it must be non-null. The other
                // fields go through ObjectsCompat.equals, where two nulls count as equal.
                return oldItem.getStatus().equals(newItem.getStatus())
                        && ObjectsCompat.equals(oldItem.getName(), newItem.getName())
                        && ObjectsCompat.equals(oldItem.getStartDate(), newItem.getStartDate())
                        && ObjectsCompat.equals(oldItem.getDays(), newItem.getDays())
                        && ObjectsCompat.equals(oldItem.getReason(), newItem.getReason());
            }
        });
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public PageListCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PageListCommonViewHolder.newInstance(parent, R.layout.item_mis_annual_leave);
    }

    @Override
    public void onBindViewHolder(@NonNull PageListCommonViewHolder holder, int position) {
        AnnualLeaveBean bean = getItem(position);
        ((TextView) holder.getView(R.id.tv_leave_name)).setText(bean.getName());
        ((TextView) holder.getView(R.id.tv_leave_date)).setText(bean.getStartDate() + " 起 " + bean.getDays() + " 天");
        ((TextView) holder.getView(R.id.tv_leave_reason)).setText(bean.getReason());
        ((TextView) holder.getView(R.id.tv_leave_status)).setText(bean.getStatus());
        // Every bind sets a new listener, replacing the one left on the recycled holder, so a tap
        // passes the bean bound last.
        holder.itemView.setOnClickListener(v -> onItemClick.accept(bean));
    }
}
