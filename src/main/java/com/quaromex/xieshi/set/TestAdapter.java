/*
 * Shows a list of DeviceList records as cards in a RecyclerView, one card per item, and opens the
 * device detail screen when a card is tapped. onBindViewHolder fills the card's text from the
 * record, then shows or hides the confirming-person row according to the flag fixed at
 * construction. It also picks one of two status labels from the return flag and return time. The
 * Viewholder looks its views up once per inflated card, and the adapter reads the list by
 * reference, so item count and click handling follow the list's current contents.
 */
package com.quaromex.xieshi.set;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.bean.DeviceList;
import com.quaromex.xieshi.module.device.DeviceDetailActivity;

import java.util.List;

public class TestAdapter  extends RecyclerView.Adapter<TestAdapter.Viewholder> {

    private Context context;
    private TestActivity2ViewModel testActivity2ViewModel;
    private List<DeviceList> deviceList;
    /**
     * Only the value 1 is tested: 1 hides the confirm row, and any other value shows the
     * confirming person's name.
     */
    private int flag;

    public TestAdapter(Context context, TestActivity2ViewModel testActivity2ViewModel, List<DeviceList> deviceList, int flag){
        this.context=context;
        this.testActivity2ViewModel=testActivity2ViewModel;
        this.deviceList=deviceList;
        this.flag=flag;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so the layout's params are applied.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.test_activity_cardview,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        viewholder.deviceName.setText(deviceList.get(position).getEquipmentName());
        viewholder.eqpNo.setText(deviceList.get(position).getEquipmentCode());
        viewholder.borrowDate.setText(deviceList.get(position).getBorrowDateTime());
        viewholder.borrower.setText(deviceList.get(position).getBorrowUser());
        //使用flag区分：0 -- 我的审批，1 -- 全部台账
        if(flag==1){
            //全部台账，约管人不显示
            viewholder.confirmRow.setVisibility(View.GONE);
        }else{
        //我的审批，约管人显示
            viewholder.confirmPl.setText(deviceList.get(position).getBorrowConfirmUserName());
        }

        //处理已归还 需要 双判断
        String returnDateTime= deviceList.get(position).getReturnDateTime();
        // Status cases: 0 shows borrowed, 1 with a return time shows returned, -1 uses the second
        // label. A value of 1 with a null return time falls through to the last branch and shows
        // not borrowed, the same as any other value such as 2.
        int isreturn=deviceList.get(position).getIsreturn();
        //复用的视图需先恢复状态显示
        viewholder.status1.setVisibility(View.VISIBLE);
        // Both labels are reset first because a recycled holder may still show status2 from an
        // earlier row with isreturn -1.
        viewholder.status2.setVisibility(View.GONE);
        if(isreturn==0){
            viewholder.status1.setText("已借");
        }else if(isreturn==1 && returnDateTime!=null){
            viewholder.status1.setText("已归还");
        }else if(isreturn==-1){
            /**
             * 待确认：设备状态为租借 -1，显示在第二个状态栏
             */
            viewholder.status1.setVisibility(View.GONE);
            viewholder.status2.setVisibility(View.VISIBLE);
            viewholder.status2.setText("已租借,未确认");
        }
        else{
            viewholder.status1.setText("未借");
        }

        // A new listener replaces the old one on each bind; it captures the position passed to
        // this bind call and reads that list entry when clicked.
        viewholder.cdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //带参跳转详情页
                String indexid=deviceList.get(position).getIndexid();
                Intent intent=new Intent(context, DeviceDetailActivity.class);
                intent.putExtra("idxId",indexid);
                // Needed because the stored context may not be an Activity, and Android requires
                // this flag to start an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the current list size, so the list given to the constructor must not be null.
        return deviceList.size();
    }

    /**
     * Holds the card's views so each bind only sets text and visibility instead of searching the
     * layout again.
     */
    public class Viewholder extends RecyclerView.ViewHolder{
        private TextView deviceName;
        private TextView status1;
        private TextView status2;
        private TextView eqpNo;
        private TextView borrowDate;
        private TextView borrower;
        private TextView confirmPl;
        private CardView cdView;
        private LinearLayout confirmRow;

        public Viewholder(View view){
            super(view);
            deviceName=(TextView)view.findViewById(R.id.deviceName);
            status1=(TextView)view.findViewById(R.id.status1);
            status2=(TextView)view.findViewById(R.id.status2);
            eqpNo=(TextView)view.findViewById(R.id.eqpNo);
            borrowDate=(TextView)view.findViewById(R.id.borrowDate);
            borrower=(TextView)view.findViewById(R.id.borrower);
            confirmPl=(TextView)view.findViewById(R.id.confirmPl);
            cdView=(CardView)view.findViewById(R.id.cdView);
            // The row with id lo2 is the one hidden when flag is 1.
            confirmRow=(LinearLayout)view.findViewById(R.id.lo2);
        }


    }
}
