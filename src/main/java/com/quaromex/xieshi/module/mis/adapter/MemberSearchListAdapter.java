/*
 * Binds paged member units to cards. DiffUtil treats items with equal member codes as the same
 * row, and redraws a card when its name or address changes. A tap starts HyDetailActivity from the
 * card's own context, with the bean under "key_member_bean", so the adapter holds no activity.
 */
package com.quaromex.xieshi.module.mis.adapter;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.activities.HyDetailActivity;
import com.quaromex.xieshi.module.mis.bean.MisMemberSearchResultData.ListContentBean;
import com.valvirel.Pro.baseapp.basepage.PageListCommonViewHolder;

import java.util.Objects;

/**
 * 会员查询: one card per member unit (name, code, address); a tap opens the unit's detail.
 */
public class MemberSearchListAdapter extends PagedListAdapter<ListContentBean, PageListCommonViewHolder> {

    public MemberSearchListAdapter() {
        super(new DiffUtil.ItemCallback<ListContentBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull ListContentBean oldItem, @NonNull ListContentBean newItem) {
                // The member code is the identity, so it must be non-null.
                return oldItem.getMemberCode().equals(newItem.getMemberCode());
            }

            @Override
            public boolean areContentsTheSame(@NonNull ListContentBean oldItem, @NonNull ListContentBean newItem) {
                // The name is compared with equals, so it must be non-null; the address uses
                // Objects.equals, which accepts null. A change of code counts as a new row, not as
                // changed content.
                return oldItem.getMemberName().equals(newItem.getMemberName())
                        && Objects.equals(oldItem.getAddress(), newItem.getAddress());
            }
        });
    }

    @NonNull
    @Override
    public PageListCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PageListCommonViewHolder.newInstance(parent, R.layout.item_mis_member);
    }

    @Override
    public void onBindViewHolder(@NonNull PageListCommonViewHolder holder, int position) {
        ListContentBean bean = getItem(position);
        ((TextView) holder.getView(R.id.tv_member_name)).setText(bean.getMemberName());
        ((TextView) holder.getView(R.id.tv_member_code)).setText("会员编号：" + bean.getMemberCode());
        ((TextView) holder.getView(R.id.tv_member_address)).setText(bean.getAddress());
        // The listener is replaced on each bind, so a recycled card opens the unit it now shows.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), HyDetailActivity.class).putExtra("key_member_bean", bean)));
    }
}
