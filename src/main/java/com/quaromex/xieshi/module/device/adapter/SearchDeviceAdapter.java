/*
 * Shows device search results as cards with each device's code, its name and a coloured
 * availability label. onCreateViewHolder inflates the result card, the Viewholder caches its three
 * text views, and onBindViewHolder fills them from the DeviceSearchResult at that position, while
 * getItemCount follows the list size.
 */
package com.quaromex.xieshi.module.device.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.DeviceSearchResult;

import java.util.List;

public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceAdapter.Viewholder>{

    Context context;
    /**
     * The list is read on every bind and count, so changes to it appear once the adapter is
     * notified.
     */
    List<DeviceSearchResult> deviceList;

    public SearchDeviceAdapter(Context context,List<DeviceSearchResult> deviceList){
        this.context = context;
        this.deviceList = deviceList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_activity_search_device,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.eqpCode.setText(deviceList.get(position).getEquipmentCode());
        holder.eqpName.setText(deviceList.get(position).getEquipmentName());
        // Only isReturn 1 counts as available and is shown in green; every other value, including
        // 0 or -1, shows in use in red. Both branches set the colour, so a recycled holder never
        // keeps another row's colour.
        if(deviceList.get(position).getIsReturn()==1){
            holder.eqpStat.setTextColor(Color.rgb(0,238,0));
            holder.eqpStat.setText("可借用");
        }else{
            holder.eqpStat.setTextColor(Color.rgb(255,0,0));
            holder.eqpStat.setText("借用中");
        }
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{

        private TextView eqpCode;
        private TextView eqpName;
        private TextView eqpStat;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            eqpCode = itemView.findViewById(R.id.eqpCode);
            eqpName = itemView.findViewById(R.id.eqpName);
            eqpStat = itemView.findViewById(R.id.eqpStat);
        }
    }
}
