/*
 * Lists projects as cards and, depending on the from string given at construction, wires one
 * navigation target. With "取样制样" a tap on the whole card opens MakeSampleActivity and the map
 * button is hidden; with "工地定位" only the map button opens MapSelectionActivity. Both paths send
 * the same four extras, project id, name, address and distLmt, read from the bean at the bound
 * position. Any other from value shows the name and address and sets no listener.
 */
package com.quaromex.xieshi.module.construction.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.PreMakeSampleBean;
import com.quaromex.xieshi.module.construction.MakeSampleActivity;
import com.quaromex.xieshi.module.construction.MapSelectionActivity;

import java.util.List;

public class PreMakeSampleAdapter extends RecyclerView.Adapter<PreMakeSampleAdapter.Viewholder> {

    private Context context;
    private List<PreMakeSampleBean> preMakeSampleBeanList;
    /**
     * Compared with equals on every bind, so it must not be null.
     */
    private String from;

    public PreMakeSampleAdapter(Context context, List<PreMakeSampleBean> preMakeSampleBeanList, String from) {
        this.context = context;
        this.preMakeSampleBeanList = preMakeSampleBeanList;
        this.from = from;
    }

    @NonNull
    @Override
    public PreMakeSampleAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_construction_premakesample, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        viewholder.projName.setText(preMakeSampleBeanList.get(position).getProjectName());
        viewholder.projAddress.setText(preMakeSampleBeanList.get(position).getProjectAddress());
        // from is set only in the constructor, so every row takes the same branch of this choice.
        if (from.equals("取样制样")) {
            viewholder.cdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MakeSampleActivity.class);
                    // The bean is read when the card is tapped, using the position captured when
                    // the row was bound.
                    intent.putExtra("projId", preMakeSampleBeanList.get(position).getProjId());
                    intent.putExtra("projName", preMakeSampleBeanList.get(position).getProjectName());
                    intent.putExtra("projAddress", preMakeSampleBeanList.get(position).getProjectAddress());
                    intent.putExtra("distLmt", preMakeSampleBeanList.get(position).getDistLmt());
                    context.startActivity(intent);
                }
            });
            // Hidden so the map action is unavailable in sampling mode; the 工地定位 branch leaves the
            // button's visibility as the layout sets it.
            viewholder.mapBtn.setVisibility(View.GONE);
        } else if (from.equals("工地定位")) {
            viewholder.mapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same extras as the sampling path, so both target screens receive identical
                    // project data.
                    Intent intent = new Intent(context, MapSelectionActivity.class);
                    intent.putExtra("projId", preMakeSampleBeanList.get(position).getProjId());
                    intent.putExtra("projName", preMakeSampleBeanList.get(position).getProjectName());
                    intent.putExtra("projAddress", preMakeSampleBeanList.get(position).getProjectAddress());
                    intent.putExtra("distLmt", preMakeSampleBeanList.get(position).getDistLmt());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Row count is the size of the project list; an empty list shows no cards.
        return preMakeSampleBeanList.size();
    }

    /**
     * Caches the card, both text views and the map button once per holder; mapBtn is only used in
     * the 工地定位 and 取样制样 branches.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView projName;
        private TextView projAddress;
        private CardView cdView;
        private Button mapBtn;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            cdView = itemView.findViewById(R.id.cdView);
            projAddress = itemView.findViewById(R.id.projAddress);
            projName = itemView.findViewById(R.id.projName);
            mapBtn = itemView.findViewById(R.id.mapBtn);
        }
    }
}
