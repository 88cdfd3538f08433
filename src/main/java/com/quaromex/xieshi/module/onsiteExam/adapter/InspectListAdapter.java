/*
 * Lists inspection entrustments as cards showing the facility and its address, the grade, the
 * facility type, first test or retest, the client, the entrustment number and date, and the
 * creator. Each Viewholder records the grade text's size and colours when it is built. Each bind
 * restores those first and then applies the styling for that item, so styling from a recycled item
 * cannot carry over. Tapping a card opens SignboardEntrustDetailActivity with the item's id,
 * status, approval and isFirst as intent extras.
 */
package com.quaromex.xieshi.module.onsiteExam.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.onsiteExam.SignboardEntrustDetailActivity;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectListBean;

import java.util.List;

public class InspectListAdapter extends RecyclerView.Adapter<InspectListAdapter.Viewholder> {


    /**
     * Used to start the detail activity, so it must be able to start activities.
     */
    Context context;
    List<InspectListBean> inspectListBeanList;

    public InspectListAdapter(Context context, List<InspectListBean> inspectListBeanList) {
        this.context = context;
        this.inspectListBeanList = inspectListBeanList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_inspectlist, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        viewholder.address.setText(inspectListBeanList.get(position).getDetailedAddress());
        String comprehensiveGrade = inspectListBeanList.get(position).getComprehensiveGrade();
        // The grade view is reset to its default size and colours because a recycled holder may
        // still have the 20sp size or a grade colour from another item.
        viewholder.grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewholder.defaultGradeSize);
        viewholder.grade.setTextColor(viewholder.defaultGradeColors);
        // A null grade shows "未检测" (not tested) at 20sp. The one-argument setTextSize works in sp,
        // while the reset above works in px because getTextSize() returns pixels.
        if (comprehensiveGrade == null) {
            viewholder.grade.setText("未检测");
            viewholder.grade.setTextSize(20);
        } else {
            // "1", "2" and "3" map to A, B and C in green, amber and red. Any other value is
            // shown as it is, in the default colour.
            switch (comprehensiveGrade) {
                case "1":
                    viewholder.grade.setText("A");
                    viewholder.grade.setTextColor(Color.rgb(40,167,69));
                    break;
                case "2":
                    viewholder.grade.setText("B");
                    viewholder.grade.setTextColor(Color.rgb(184,134,11));
                    break;
                case "3":
                    viewholder.grade.setText("C");
                    viewholder.grade.setTextColor(Color.RED);
                    break;
                default:
                    viewholder.grade.setText(comprehensiveGrade);
                    break;
            }
        }

        // A facility type of "1" shows outdoor signboard. Any other value shows outdoor
        // advertising. The value is compared with equals, so it must not be null.
        if (inspectListBeanList.get(position).getFacilityType().equals("1")) {
            viewholder.facilityType.setText("户外招牌");
        } else {
            viewholder.facilityType.setText("户外广告");
        }

        // isFirst equal to 1 shows first test, and any other value shows retest.
        if (inspectListBeanList.get(position).getIsFirst() == 1) {
            viewholder.isFirst.setText("首次检测");
        } else {
            viewholder.isFirst.setText("复验检测");
        }
        viewholder.entrustClient.setText(inspectListBeanList.get(position).getClient());
        viewholder.entrustNo.setText(inspectListBeanList.get(position).getEntrustmentNo());
        // Keeps the first 10 characters, so a value shaped like "yyyy-MM-dd HH:mm:ss" shows as
        // "yyyy-MM-dd". A string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        viewholder.entrustDate.setText(inspectListBeanList.get(position).getEntrustmentDate().substring(0,10));

        viewholder.facilityName.setText(inspectListBeanList.get(position).getFacilityName());
        viewholder.creator.setText(inspectListBeanList.get(position).getCreator());

        viewholder.cdviewList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras go under the keys "id", "status", "approval" and "isFirst", read from
                // the item at the position bound to this holder.
                Intent i = new Intent(context, SignboardEntrustDetailActivity.class);
                i.putExtra("id", inspectListBeanList.get(position).getId());
                i.putExtra("status", inspectListBeanList.get(position).getStatus());
                i.putExtra("approval", inspectListBeanList.get(position).getApproval());
                i.putExtra("isFirst", inspectListBeanList.get(position).getIsFirst());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return inspectListBeanList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        private TextView facilityName, address, grade, facilityType, isFirst, entrustNo, entrustDate, entrustClient, creator;
        private CardView cdviewList;
        /**
         * The text size in pixels as read from the layout, used to restore grade on each bind.
         */
        private float defaultGradeSize;
        /**
         * The full colour state list from the layout, so restoring it brings back the colours for
         * every state, not just one colour.
         */
        private ColorStateList defaultGradeColors;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            facilityName = itemView.findViewById(R.id.facilityName);
            facilityType = itemView.findViewById(R.id.facilityType);
            address = itemView.findViewById(R.id.address);
            grade = itemView.findViewById(R.id.grade);
            defaultGradeSize = grade.getTextSize();
            defaultGradeColors = grade.getTextColors();
            entrustNo = itemView.findViewById(R.id.entrustNo);
            entrustDate = itemView.findViewById(R.id.entrustDate);
            entrustClient = itemView.findViewById(R.id.entrustClient);
            creator = itemView.findViewById(R.id.creator);
            cdviewList  = itemView.findViewById(R.id.cdviewList);
            isFirst =  itemView.findViewById(R.id.isFirst);

        }
    }
}
