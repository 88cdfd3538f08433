/*
 * Shows certificate items as cards, one row per CertiItemBean in the list given to the
 * constructor. Each bound row shows the item name, creation time, deadline and a status
 * description, colored by the status value. Tapping a card sends that row's id, name, deadline and
 * creation time to the view model's getContinueItem, which is how the adapter talks back to the
 * screen. The list is kept by reference, so the row count follows that same list object.
 */
package com.quaromex.xieshi.module.mis.adapter;

import android.annotation.SuppressLint;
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
import com.quaromex.xieshi.module.meet.bean.CertiItemBean;
import com.quaromex.xieshi.module.mis.viewmodel.ElecCertificatesViewModel;

import java.util.List;

public class CertiItemAdapter extends RecyclerView.Adapter<CertiItemAdapter.Viewholder> {
    /**
     * Backing list read by position on each bind. getItemCount returns its size, so changes to it
     * only show after a matching RecyclerView notify call.
     */
    private List<CertiItemBean> data;

    /**
     * Receives every card tap, so it must be non-null before any card is clicked.
     */
    private ElecCertificatesViewModel elecCertificatesViewModel;
    public CertiItemAdapter(List<CertiItemBean> data, ElecCertificatesViewModel elecCertificatesViewModel)
    {
        this.data = data;
        this.elecCertificatesViewModel = elecCertificatesViewModel;
    }
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        @SuppressLint("ResourceType") View view = inflater.inflate(R.layout.activity_eleccertificates_cardview_1, parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {

        viewholder.pjName.setText(data.get(position).getItemName());
        viewholder.createDate.setText(data.get(position).getCreateTime());
        viewholder.expireDate.setText(data.get(position).getCertificateDeadline());
        // Status must be non-null since equals is called on it. "1" gives green text (0, 205, 0),
        // and any other string, for example "0", gives red (255, 0, 0). The description text is
        // set the same way in both branches.
        if(data.get(position).getStatus().equals("1")) {
            viewholder.certificateStatus.setText(data.get(position).getStatusDescribe());
            viewholder.certificateStatus.setTextColor(Color.rgb(0, 205, 0));
        }else{
            viewholder.certificateStatus.setText(data.get(position).getStatusDescribe());
            viewholder.certificateStatus.setTextColor(Color.rgb(255,0,0));
        }

        Log.d("TAG_VALVIREL", "onBindViewHolder: "+data.get(position).getStatus());
        // A new listener replaces the old one on each bind. It reads the list at the position
        // captured when the row was bound.
        viewholder.cdViewCertiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG_VALVIREL", "onClick: cd view "+data.get(position).getId()+" "+
                data.get(position).getItemName()+" "+
                        data.get(position).getCreateTime()+" "+
                        data.get(position).getCertificateDeadline());

                // Arguments are passed in the order id, name, deadline, creation time, which
                // differs from the row's display order of creation time before deadline.
                elecCertificatesViewModel.getContinueItem(data.get(position).getId(),data.get(position).getItemName(),data.get(position).getCertificateDeadline(),data.get(position).getCreateTime());

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets text, color and the
     * listener.
     */
    public class Viewholder extends RecyclerView.ViewHolder
    {
        private TextView pjName;
        private TextView expireDate;
        private TextView createDate;
        private CardView cdViewCertiItem;
        private TextView certificateStatus;

        public Viewholder(@NonNull View view) {
            super(view);
            pjName = (TextView)view.findViewById(R.id.pjName);
            expireDate = (TextView)view.findViewById(R.id.expireDate);
            createDate = (TextView)view.findViewById(R.id.createDate);
            cdViewCertiItem = (CardView)view.findViewById(R.id.cdViewCertiItem);
            certificateStatus = (TextView)view.findViewById(R.id.certificateStatus);
        }
    }
}
