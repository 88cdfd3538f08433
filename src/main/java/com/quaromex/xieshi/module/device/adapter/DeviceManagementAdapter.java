/*
 * Shows a list of device borrow records as cards, one per DeviceList entry, and turns taps into
 * navigation or deletion. onCreateViewHolder inflates the card layout, the Viewholder caches its
 * child views, and onBindViewHolder fills them from the record at that position. The flag given at
 * construction switches the card between two forms: with 1 the confirmer row and the text status
 * are hidden, otherwise the status text follows the record's isreturn value. A long press on a
 * record awaiting confirmation asks the user, then hands the deletion to
 * DeviceManagementViewModel.delUnConformBorrow, whose reply arrives through that view model's
 * delBorrow LiveData.
 */
package com.quaromex.xieshi.module.device.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.DeviceList;
import com.quaromex.xieshi.module.device.DeviceDetailActivity;
import com.quaromex.xieshi.module.device.viewmodel.DeviceManagementViewModel;
import com.valvirel.Pro.common.Util.SPUtil;

import java.util.List;

public class DeviceManagementAdapter extends RecyclerView.Adapter<DeviceManagementAdapter.Viewholder> {

    private Context context;
    private DeviceManagementViewModel deviceManagementViewModel;
    private List<DeviceList> deviceList;
    /**
     * Sets the card form for every row: 1 hides the confirmer row and status1 and shows status2;
     * any other value shows the confirmer name and a status text based on isreturn.
     */
    private int flag;

    public DeviceManagementAdapter(Context context, DeviceManagementViewModel deviceManagementViewModel, List<DeviceList> deviceList,int flag){
        this.context = context;
        this.deviceManagementViewModel = deviceManagementViewModel;
        this.deviceList = deviceList;
        this.flag = flag;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_device_management,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        viewholder.deviceName.setText( deviceList.get(position).getEquipmentName() );
        viewholder.eqpNo.setText( deviceList.get(position).getEquipmentCode() );
        viewholder.borrowDate.setText( deviceList.get(position).getBorrowDateTime() );
        viewholder.borrower.setText( deviceList.get(position).getBorrowUser() );
        // Reset to black on each bind because holders are recycled, and a row pending confirmation
        // may have left the blue colour on this view.
        viewholder.status1.setTextColor(Color.BLACK);
        if (flag == 1){
            viewholder.confirmRow.setVisibility(View.GONE);
        }else{
            viewholder.confirmPl.setText( deviceList.get(position).getBorrowConfirmUserName() );
        }
        String dt = deviceList.get(position).getReturnDateTime();
        int isreturn = deviceList.get(position).getIsreturn();
        Log.d("TAG_DEVICE", "onBindViewHolder: "+position+" <-> "+isreturn );
        // For any flag other than 1, isreturn 0 shows in use, -1 shows awaiting borrow
        // confirmation in blue, and any other value, for example 1, shows available.
        if ( flag == 1 ){
            viewholder.status1.setVisibility(View.GONE);
            viewholder.status2.setVisibility(View.VISIBLE);
        }else{
            if ( isreturn == 0 ) {//已被借用，待归还
                Log.d("TAG_DEVICE", "onBindViewHolder: here "+position );
                viewholder.status1.setText("借用中");
            }else if( isreturn == -1 ){//待借用确认
                viewholder.status1.setTextColor(Color.parseColor("#4FC0E8"));
                viewholder.status1.setText("待借用确认");
            }else{
                viewholder.status1.setText("可借用");
            }
        }
        viewholder.cdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idxId = deviceList.get(position).getIndexid();
                Intent intent = new Intent(context,DeviceDetailActivity.class);
                intent.putExtra("idxId",idxId);
                // Lets startActivity run even if the stored context is not an Activity; the detail
                // screen receives the record's index id in the idxId extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        viewholder.cdView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only records with isreturn -1 can be deleted; returning false leaves the long
                // press unconsumed for every other record.
                if (deviceList.get(position).getIsreturn() != -1) {
                    return false;
                }
                LSAlert.showAlert(view.getContext(), "删除该条记录", "是否确认删除该条待确认记录?", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        String userId = SPUtil.getSPConfig("user_id", "");
                        String memberInfo = SPUtil.getSPConfig("MemberInfoStr", "");
                        // The member code is the first four characters of the stored member info,
                        // or fewer when it is shorter: ABCDEF gives ABCD and AB gives AB, so
                        // substring never runs past the end.
                        String memberCode = memberInfo.substring(0, Math.min(4, memberInfo.length()));
                        String indexId = deviceList.get(position).getIndexid();
                        deviceManagementViewModel.delUnConformBorrow(userId,indexId,memberCode);
                    }
                });
                // Returning true consumes the long press, so the card's click listener does not
                // also open the detail screen.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{

        private TextView deviceName;
        private TextView eqpNo;
        private TextView borrowDate;
        private TextView borrower;
        private TextView confirmPl;
        private TextView status1;
        private CardView cdView;
        private LinearLayout confirmRow;
        private TextView status2;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.deviceName);
            status1 = itemView.findViewById(R.id.status1);
            status2 = itemView.findViewById(R.id.status2);
            eqpNo = itemView.findViewById(R.id.eqpNo);
            borrowDate = itemView.findViewById(R.id.borrowDate);
            borrower = itemView.findViewById(R.id.borrower);
            confirmPl = itemView.findViewById(R.id.confirmPl);
            cdView = itemView.findViewById(R.id.cdView);
            confirmRow = itemView.findViewById(R.id.lo2);
        }
    }
}
