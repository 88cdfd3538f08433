/*
 * Shows a RecyclerView list of code ranges, one row per inner list, where the first string is the
 * start code and the second the end code. onCreateViewHolder inflates a card, the holder caches
 * both TextViews once, and onBindViewHolder fills them by position.
 */
package com.quaromex.xieshi.module.construction.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;

import java.util.List;

public class CodeSetAdapter extends RecyclerView.Adapter<CodeSetAdapter.Viewholder>{
    /**
     * Every inner list must hold at least two strings, since indexes 0 and 1 are read on bind and
     * a shorter list throws IndexOutOfBoundsException.
     */
    List<List<String>> codeSet;

    public CodeSetAdapter(List<List<String>> codeSet) {
        this.codeSet = codeSet;
    }

    @NonNull
    @Override
    public CodeSetAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_onsitesample_codeset,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CodeSetAdapter.Viewholder holder, final int position) {
        // For an entry ["A001", "A050"], codeStart shows A001 and codeEnd shows A050.
        holder.codeStart.setText(codeSet.get(position).get(0));
        holder.codeEnd.setText(codeSet.get(position).get(1));
    }

    @Override
    public int getItemCount() {
        // Row count is the outer list size; an empty outer list shows no rows.
        return codeSet.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        private TextView codeStart;
        private TextView codeEnd;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            codeStart = itemView.findViewById(R.id.codeStart);
            codeEnd = itemView.findViewById(R.id.codeEnd);
        }
    }
}
