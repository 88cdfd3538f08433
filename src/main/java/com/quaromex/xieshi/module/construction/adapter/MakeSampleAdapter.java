/*
 * Lists sampling history records as cards, one per SampleListDetail. onBindViewHolder sets the
 * status label, names, date, a missing-photo marker and a thumbnail taken from the parallel data
 * list at the same position. A tap opens OnSiteSampleDetailActivity with the record id and the
 * project values passed to the constructor; a long press asks for confirmation and then passes the
 * record id to MakeSampleViewModel.abandonDetail. The row count follows sampleListDetailList, not
 * data.
 */
package com.quaromex.xieshi.module.construction.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.SampleListDetail;
import com.quaromex.xieshi.module.construction.OnSiteSampleDetailActivity;
import com.quaromex.xieshi.module.construction.viewmodel.MakeSampleViewModel;

import java.util.ArrayList;
import java.util.List;

//制样历史记录用的Adapter
public class MakeSampleAdapter extends RecyclerView.Adapter<MakeSampleAdapter.Viewholder> {
    private Context context;
    /**
     * Thumbnail sources matched to records by index; when this list is shorter than
     * sampleListDetailList, the remaining rows get no image.
     */
    private ArrayList<String> data;
    private List<SampleListDetail> sampleListDetailList;
    /**
     * Passed unchanged to the detail screen as the distLmt extra, together with the three project
     * strings below.
     */
    private Double distLmt;
    private MakeSampleViewModel makeSampleViewModel;
    private String projId;
    private String projName;
    private String projAddress;

    public MakeSampleAdapter(Context context, MakeSampleViewModel makeSampleViewModel, ArrayList<String> data, List<SampleListDetail> sampleListDetailList, Double distLmt, String projId, String projName, String projAddress) {
        this.context = context;
        this.data = data;
        this.sampleListDetailList = sampleListDetailList;
        this.makeSampleViewModel = makeSampleViewModel;

        this.distLmt = distLmt;
        this.projId = projId;
        this.projName = projName;
        this.projAddress = projAddress;
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_fetch_cardview, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, @SuppressLint("RecyclerView") final int position) {

        // An invalid value of 1 is the only case where itemStat stays visible, in grey; otherwise
        // the status text and colour are set from status (0 gives the red label) and the view is
        // then hidden with GONE.
        if (sampleListDetailList.get(position).getInvalid() == 1) {
            viewholder.itemStat.setText("已作废");
            viewholder.itemStat.setTextColor(Color.GRAY);
            viewholder.itemStat.setVisibility(View.VISIBLE);
        } else {
            if (sampleListDetailList.get(position).getStatus() == 0) {
                viewholder.itemStat.setText("未检测登记");
                viewholder.itemStat.setTextColor(Color.rgb(220, 53, 69));
            } else {
                viewholder.itemStat.setText("已检测登记");
                viewholder.itemStat.setTextColor(Color.rgb(30, 144, 255));
            }
            viewholder.itemStat.setVisibility(View.GONE);
        }

        viewholder.sampleName.setText(sampleListDetailList.get(position).getKindName());
        viewholder.projName.setText(sampleListDetailList.get(position).getItemName());

        // Keeps the first ten characters, which for a year-month-day-then-time value leaves only
        // the date part; a string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        viewholder.createDate.setText(sampleListDetailList.get(position).getSamplingDatetime().substring(0, 10));

        // isComplete equal to 2 shows isLackPic. Any other value hides it.
        if (sampleListDetailList.get(position).getIsComplete() == 2) {
            viewholder.isLackPic.setVisibility(View.VISIBLE);
        } else {
            viewholder.isLackPic.setVisibility(View.GONE);
        }

        // Clearing the Glide request and the drawable for rows without a thumbnail stops a
        // recycled holder from showing the previous row's image.
        if (position < data.size()) {
            Glide.with(viewholder.itemView.getContext()).load(data.get(position)).override(100, 100).centerCrop().into(viewholder.imgPic);
        } else {
            Glide.with(viewholder.itemView.getContext()).clear(viewholder.imgPic);
            viewholder.imgPic.setImageDrawable(null);
        }

        // Listeners are replaced on every bind and use the position captured at bind time to pick
        // the record.
        viewholder.cdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进入采样记录详情页
                Intent intent = new Intent(context, OnSiteSampleDetailActivity.class);
                intent.putExtra("id", sampleListDetailList.get(position).getId());
                intent.putExtra("distLmt", distLmt);
                intent.putExtra("projId", projId);
                intent.putExtra("projName", projName);
                intent.putExtra("projAddress", projAddress);
                context.startActivity(intent);
            }
        });

        //长按，删除采样记录
        viewholder.cdView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // On confirm the record is passed to the view model to be voided; the adapter does
                // not change its own list, and the size check skips the call if the list has
                // shrunk to position or below since binding.
                LSAlert.showDialog(context, "删除该条记录", "确定要将该条记录删除?", "确定", "取消", new LSAlert.DialogCallback() {
                    @Override
                    public void onConfirm() {

                        //判断sampleListDetailList
                        if (sampleListDetailList.size() > position) {
                            String id = sampleListDetailList.get(position).getId();
                            //将该条采样记录作废
                            makeSampleViewModel.abandonDetail(id);

                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return sampleListDetailList.size();
    }

    /**
     * Looks up each card view once per holder so binding reuses them.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView sampleName;
        private TextView projName;
        private CardView cdView;
        private TextView createDate;
        private ImageView imgPic;
        private ImageView isLackPic;
        private TextView itemStat;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            sampleName = itemView.findViewById(R.id.sampleName);
            projName = itemView.findViewById(R.id.projName);
            cdView = itemView.findViewById(R.id.cdView);
            createDate = itemView.findViewById(R.id.createDate);
            imgPic = itemView.findViewById(R.id.imgPic);
            isLackPic = itemView.findViewById(R.id.isLackPic);
            itemStat = itemView.findViewById(R.id.itemStat);

        }
    }
}
