/*
 * Shows inspection methods as cards that can be toggled: blue text means selected and black means
 * not, and the flag is kept on each InspectMethodBean in the given list. When isFirst is 0, a tap
 * on a card shows an alert saying a retest cannot change its methods, and the selection stays as
 * it is. selectAll() sets or clears every flag without checking isFirst, then rebinds all rows.
 */
package com.quaromex.xieshi.module.onsiteExam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectMethodBean;

import java.util.List;

public class InspectMethodAdapter extends RecyclerView.Adapter<InspectMethodAdapter.Viewholder> {

    private List<InspectMethodBean> inspectMethodlList;
    /**
     * 0 locks card taps, matching the alert text for a retest. Any other value allows toggling.
     */
    private int isFirst;
    private Context context;

    public InspectMethodAdapter(List<InspectMethodBean> inspectMethodlList, int isFirst, Context context) {
        this.inspectMethodlList = inspectMethodlList;
        this.isFirst = isFirst;
        this.context = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_inspectmethod, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

        holder.cardTxt.setText(inspectMethodlList.get(position).getMethodName());
        // The colour is set in both branches because holders are recycled, and a reused blue card
        // would otherwise stay blue.
        if (inspectMethodlList.get(position).getSelected()) {
            holder.cardTxt.setTextColor(Color.BLUE);
        } else {
            holder.cardTxt.setTextColor(Color.BLACK);
        }
        holder.cdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirst == 0) {
                    // The alert reads "Cannot save: a retest cannot change inspection methods!",
                    // and it returns before any flag is changed.
                    LSAlert.showAlert(context, "无法保存", "复验检测不能修改检测方法！");
                } else if (!inspectMethodlList.get(position).getSelected()) {
                    holder.cardTxt.setTextColor(Color.BLUE);
                    inspectMethodlList.get(position).setSelected(true);
                    notifyDataSetChanged();
                } else {
                    holder.cardTxt.setTextColor(Color.BLACK);
                    inspectMethodlList.get(position).setSelected(false);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return inspectMethodlList.size();
    }

    // 全选事件按钮
    public void selectAll(boolean allIsChecked) {
        // This path does not look at isFirst, so select-all still changes the flags when card taps
        // are locked.
        if (allIsChecked) {
            for (InspectMethodBean inspectMethodBean: inspectMethodlList) {
                inspectMethodBean.setSelected(true);
            }
        } else {
            for (InspectMethodBean inspectMethodBean: inspectMethodlList) {
                inspectMethodBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public class Viewholder extends RecyclerView.ViewHolder{

        private TextView cardTxt;
        private CardView cdView;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            cardTxt = itemView.findViewById(R.id.cardTxt);
            cdView = itemView.findViewById(R.id.cdView);
        }
    }
}
