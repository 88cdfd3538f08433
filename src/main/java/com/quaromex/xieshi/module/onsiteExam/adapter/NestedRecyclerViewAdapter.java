/*
 * Lists the pile-test tasks of one outer exam record inside a card of the outer list that
 * SelectExamItemAdapter builds. Each task row shows its name, planned quantity, planned start and
 * end times, and a coloured status label. outterPos lets the click handlers find the owning record
 * again in itemList. A tap opens the older detail screen with the whole record plus the task
 * position. A long press opens FoundationPileExamDetailActivity with a copy of the record that
 * carries only that one task. itemId is passed to the tap target unchanged.
 */
package com.quaromex.xieshi.module.onsiteExam.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.FoundationPileExamBean;
import com.quaromex.xieshi.module.onsiteExam.FoundationPileExamDetailActivity;
import com.quaromex.xieshi.module.onsiteExam.FoundationPileExamDetailActivity_Old;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.FoundationPileExamViewModel;

import java.util.ArrayList;
import java.util.List;

public class NestedRecyclerViewAdapter extends RecyclerView.Adapter<NestedRecyclerViewAdapter.Viewholder> {
    private Context context;
    /**
     * This is the task list of the record at outterPos. Its size sets the row count, and a row
     * position indexes both this list and that record's own task list.
     */
    private List<FoundationPileExamBean.FoundationpileTaskVo> voList;
    private FoundationPileExamViewModel foundationPileExamViewModel;
    /**
     * Index of the owning record in itemList, fixed for each adapter instance.
     */
    private int outterPos;
    private List<FoundationPileExamBean> itemList;
private String itemId;

    public NestedRecyclerViewAdapter(Context context, FoundationPileExamViewModel foundationPileExamViewModel, int outterPos, List<FoundationPileExamBean.FoundationpileTaskVo> voList, List<FoundationPileExamBean> itemList, String itemId) {
        this.context = context;
        this.outterPos = outterPos;
        this.voList = voList;
        this.foundationPileExamViewModel = foundationPileExamViewModel;
        this.itemList = itemList;
this.itemId = itemId;
    }

    @NonNull
    @Override
    public NestedRecyclerViewAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_nested_to_selectexamitem, parent, false);

        return new NestedRecyclerViewAdapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NestedRecyclerViewAdapter.Viewholder holder, int position) {

holder.taskNameTV.setText(voList.get(position).getFoundationpileTaskName());
        // The planned quantity is converted to a string because setText given an int treats it as
        // a resource id.
        holder.examQuntTV.setText(String.valueOf(voList.get(position).getDetectionPlanQuantity()));


        holder.examStartTime.setText(voList.get(position).getDetectionPlanStartTime());
        holder.examEndTime.setText(voList.get(position).getDetectionPlanEndTime());
        // Status codes map as follows: 0 is untested in red, 1 is tested in green rgb(45,188,58),
        // and 2 is in progress in blue. Any other value sets no label text or colour here.
        int stat = voList.get(position).getDetectionPlanStatus();

        if (stat == 0) {

            holder.statTv.setText("未检测");
            holder.statTv.setTextColor(Color.RED);
        } else if (stat == 1) {

            holder.statTv.setText("已检测");
            holder.statTv.setTextColor(Color.rgb(45, 188, 58));
        } else if (stat == 2) {
            holder.statTv.setText("检测中");
            holder.statTv.setTextColor(Color.BLUE);
        }

        holder.cdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap hands over the whole record from itemList rather than a single task, and
                // pos tells the detail screen which of its tasks was tapped. position is the index
                // captured when this row was bound.
                FoundationPileExamBean item = itemList.get(outterPos);
                List<FoundationPileExamBean.FoundationpileTaskVo> foundationpileTaskVos = new ArrayList<>();
                foundationpileTaskVos.add(voList.get(position));
                Log.d("TAG_VALVIREL", "onClick121212155555555: " + item.getFoundationpileTaskVoList().get(position).getActualQuantity());

                //打开检测详情
                Intent intent = new Intent(context, FoundationPileExamDetailActivity_Old.class);
                intent.putExtra("item",item);
                intent.putExtra("itemId",itemId);
                intent.putExtra("pos",position);
                context.startActivity(intent);
            }
        });
        // A long press opens the handheld-instrument screen, which reads task 0 of "item": the
        // entrustment goes with this task alone.
        holder.cdView.setOnLongClickListener(v -> {
            // A new bean is built from the record's fields with a fresh one-element task list, so
            // the record held in itemList keeps all of its tasks.
            FoundationPileExamBean item = itemList.get(outterPos);
            List<FoundationPileExamBean.FoundationpileTaskVo> task = new ArrayList<>();
            task.add(voList.get(position));
            context.startActivity(new Intent(context, FoundationPileExamDetailActivity.class).putExtra("item",
                    new FoundationPileExamBean(item.getFoundationpileMethodName(), item.getFoundationpileMethodId(),
                            item.getContractProjectName(), item.getFoundationpileDate(), item.getContractIsJlpxjc(), item.getId(),
                            item.getDetectionCompanyMembercode(), item.getFoundationpileSignNumber(), item.getContractSignNumber(),
                            task, item.getSupvsrs())));
            // Returning true consumes the long press, so the tap handler does not also run.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return voList.size();
    }

    /**
     * Looks up the row's views once per inflated card, so binding only has to set text and
     * listeners.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView taskNameTV;
        private TextView examQuntTV;
        private TextView examStartTime,examEndTime,statTv;
        private CardView cdView;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            taskNameTV = itemView.findViewById(R.id.taskNameTV);
            examQuntTV = itemView.findViewById(R.id.examQuntTV);
            examStartTime = itemView.findViewById(R.id.examStartTime);
            examEndTime = itemView.findViewById(R.id.examEndTime);
            statTv = itemView.findViewById(R.id.statTv);
            cdView = itemView.findViewById(R.id.nestedCdView);

        }
    }
}
