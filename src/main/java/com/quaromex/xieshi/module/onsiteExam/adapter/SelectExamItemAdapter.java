/*
 * Drives the outer list of foundation pile exam records, one card per bean in
 * sampleListDetailList. Each bind fills in the record's date, flag, sign numbers and project name.
 * It then gives the card's inner RecyclerView a new NestedRecyclerViewAdapter over that record's
 * task list. The row position is passed along so the inner rows can find their record again.
 * itemId and the view model are handed to every inner adapter unchanged.
 */
package com.quaromex.xieshi.module.onsiteExam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.FoundationPileExamBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.FoundationPileExamViewModel;

import java.util.List;

public class SelectExamItemAdapter extends RecyclerView.Adapter<SelectExamItemAdapter.Viewholder> {
    private String itemId;
    private Context context;
    /**
     * This is the backing list of records. The inner adapters receive this same list and look
     * records up in it by outer position.
     */
    private List<FoundationPileExamBean> sampleListDetailList;
    /**
     * This field and voList are overwritten on every bind, so they refer only to the most recently
     * bound row.
     */
    private NestedRecyclerViewAdapter nestedRecyclerViewAdapter;
    private List<FoundationPileExamBean.FoundationpileTaskVo> voList;
    private FoundationPileExamViewModel foundationPileExamViewModel;

    public SelectExamItemAdapter(Context context, FoundationPileExamViewModel foundationPileExamViewModel, List<FoundationPileExamBean> sampleListDetailList, String itemId) {
        this.context = context;
        this.sampleListDetailList = sampleListDetailList;
        this.foundationPileExamViewModel = foundationPileExamViewModel;
        this.itemId = itemId;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_selectexamitem, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {


        //只显示日期部分
        String date = sampleListDetailList.get(position).getFoundationpileDate();
        // Only the text before the first space is shown. If there is a space, index is its offset
        // and substring keeps what comes before it. If there is none, indexOf gives -1 and the
        // full string is shown.
        int index = date.indexOf(" ");

        holder.dateTV.setText(index >= 0 ? date.substring(0, index) : date);

        holder.typeTV.setText(sampleListDetailList.get(position).getContractIsJlpxjc());
        holder.signNumTV.setText(sampleListDetailList.get(position).getFoundationpileSignNumber());
        holder.conSignNumTV.setText(sampleListDetailList.get(position).getContractSignNumber());
        holder.ProjNameTV.setText(sampleListDetailList.get(position).getContractProjectName());

        voList = sampleListDetailList.get(position).getFoundationpileTaskVoList();


        // A new inner adapter is set on every bind, so a recycled card shows the tasks of the
        // record it is now bound to.
        nestedRecyclerViewAdapter = new NestedRecyclerViewAdapter(context, foundationPileExamViewModel, position, voList, sampleListDetailList, itemId);
        //嵌套列表不单独滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        holder.nestedRV.setLayoutManager(layoutManager);
        holder.nestedRV.setAdapter(nestedRecyclerViewAdapter);

    }


    @Override
    public int getItemCount() {
        return sampleListDetailList.size();
    }

    /**
     * Looks up the card's views once when the card is created, including the inner RecyclerView
     * that is reused across binds.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView dateTV;
        private TextView typeTV;
        private TextView signNumTV;
        private TextView conSignNumTV;
        private TextView ProjNameTV;
        private RecyclerView nestedRV;
        private CardView selectItemCdView;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            dateTV = itemView.findViewById(R.id.dateTV);
            typeTV = itemView.findViewById(R.id.typeTV);
            signNumTV = itemView.findViewById(R.id.signNumTV);
            conSignNumTV = itemView.findViewById(R.id.conSignNumTV);
            ProjNameTV = itemView.findViewById(R.id.ProjNameTV);
            nestedRV = itemView.findViewById(R.id.nestedRV);

            selectItemCdView = itemView.findViewById(R.id.selectItemCdView);

        }
    }
}
