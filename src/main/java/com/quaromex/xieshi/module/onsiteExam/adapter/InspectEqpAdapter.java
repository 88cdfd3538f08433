/*
 * Shows inspection equipment as cards with a code and a name, coloured blue when selected and
 * black when not. The selection flag lives on each InspectEquipmentBean in the list given to the
 * constructor, so the caller reads the user's choices from that same list. A tap on a card flips
 * one bean's flag, selectAll() sets or clears every flag, and both then rebind all rows.
 */
package com.quaromex.xieshi.module.onsiteExam.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectEquipmentBean;

import java.util.List;

public class InspectEqpAdapter extends RecyclerView.Adapter<InspectEqpAdapter.Viewholder> {

    /**
     * The constructor stores the caller's list as given, so any selection changed here shows up in
     * the caller's list.
     */
    List<InspectEquipmentBean> inspectEquipmentist;
    public InspectEqpAdapter(List<InspectEquipmentBean> inspectEquipmentist) {
        this.inspectEquipmentist = inspectEquipmentist;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_inspecteqp, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.eqpCode.setText(inspectEquipmentist.get(position).getEquipmentCode());
        holder.eqpName.setText(inspectEquipmentist.get(position).getEquipmentName());
        // Both colours are set on every bind because holders are recycled. Without the black
        // branch, a row reused from a selected item would stay blue.
        if (inspectEquipmentist.get(position).getSelected()) {
            holder.eqpCode.setTextColor(Color.BLUE);
            holder.eqpName.setTextColor(Color.BLUE);
        } else {
            holder.eqpCode.setTextColor(Color.BLACK);
            holder.eqpName.setTextColor(Color.BLACK);
        }
        // The listener flips the flag for the bound position. It colours the text at once and then
        // rebinds all rows, and that rebind sets the colours again from the flag.
        holder.cdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!inspectEquipmentist.get(position).getSelected()) {
                    holder.eqpCode.setTextColor(Color.BLUE);
                    holder.eqpName.setTextColor(Color.BLUE);
                    inspectEquipmentist.get(position).setSelected(true);
                    notifyDataSetChanged();
                } else {
                    holder.eqpCode.setTextColor(Color.BLACK);
                    holder.eqpName.setTextColor(Color.BLACK);
                    inspectEquipmentist.get(position).setSelected(false);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return inspectEquipmentist.size();
    }

    /**
     * true marks every bean selected and false clears every bean. With an empty list, the method
     * only refreshes the view.
     */
    public void selectAll(boolean allIsChecked) {
        if (allIsChecked) {
            for (InspectEquipmentBean inspectEquipmentBean: inspectEquipmentist) {
                inspectEquipmentBean.setSelected(true);
            }
        } else {
            for (InspectEquipmentBean inspectEquipmentBean: inspectEquipmentist) {
                inspectEquipmentBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView eqpName, eqpCode;
        private CardView cdView;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            eqpCode = itemView.findViewById(R.id.eqpCode);
            eqpName = itemView.findViewById(R.id.eqpName);
            cdView = itemView.findViewById(R.id.cdView);

        }
    }
}
