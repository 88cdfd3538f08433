/*
 * Lists certificate transfer applications as cards, showing the name, certificate number,
 * application type, current and target member, accepter and acceptance date of each entry. The int
 * type given at construction decides whether cards can be acted on. Only with type 0 does a tap
 * open a confirm dialog. Confirming sets the view model's load state to LOADING and then asks it
 * to approve the application by its id. Other type values leave the cards display-only. The stored
 * context is used only to show that dialog.
 */
package com.quaromex.xieshi.module.mis.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.bean.CertificateTransferBean;
import com.quaromex.xieshi.module.mis.viewmodel.MisZhuanZhengViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.util.List;

public class CertiTrasnformAdapter extends RecyclerView.Adapter<CertiTrasnformAdapter.Viewholder> {

    private List<CertificateTransferBean.CertiListBean> data;
    private MisZhuanZhengViewModel viewModel;
    private Context context;
    /**
     * Mode flag: 0 turns on the approval tap, and any other value leaves cards without a listener
     * from this adapter.
     */
    private int type;

    public CertiTrasnformAdapter(Context context, List<CertificateTransferBean.CertiListBean> data, MisZhuanZhengViewModel viewModel, int type)
    {
        this.data = data;
        this.context = context;
        this.viewModel = viewModel;
        this.type = type;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cardview_certificate_transform, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {

        viewholder.tvName.setText(data.get(position).getName());
        viewholder.tvCertiNum.setText(data.get(position).getCertificateNumber());
        viewholder.transType.setText(data.get(position).getApplicationType());
        viewholder.curMembName.setText(data.get(position).getCurrentMemberName());
        viewholder.tgtMembName.setText(data.get(position).getTargetMemberName());
        viewholder.accptName.setText(data.get(position).getAccepterName());
        viewholder.accptDate.setText(data.get(position).getAcceptionDate());

        // Type is the same for every row, so either all cards get the approval listener or none
        // do.
        if(type ==0){
            viewholder.cdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only onConfirm is overridden, so nothing in this adapter runs when the user
                    // cancels. The row's data is read again at confirm time, using the position
                    // captured at bind.
                    LSAlert.showAlert(context,"提示","是否要批准该转证申请？","确定","取消",true,new LSAlert.AlertCallback() {
                        @Override
                        public void onConfirm() {
                            Log.d("TAG_VALVIREL", "onConfirm: "+data.get(position).getApplicationId());
                            // The local is named certificateNumber, but it holds the application
                            // id, and that id is what approveCerti receives.
                            String certificateNumber = data.get(position).getApplicationId();
                            // The load state is set before approveCerti is called, so it already
                            // reads LOADING when the request starts.
                            viewModel.setLoadState(LoadState.LOADING);
                            viewModel.approveCerti(certificateNumber);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Holds the seven text views and the card of one row, looked up once when the layout is
     * inflated.
     */
    public class Viewholder extends RecyclerView.ViewHolder
    {
        private TextView tvName;
        private TextView tvCertiNum;
        private TextView transType;
        private TextView curMembName;
        private TextView tgtMembName;
        private TextView accptName;
        private TextView accptDate;
        private CardView cdView;

        public Viewholder(@NonNull View view) {
            super(view);
            tvName = (TextView)view.findViewById(R.id.tvName);
            tvCertiNum = (TextView)view.findViewById(R.id.tvCertiNum);
            transType = (TextView)view.findViewById(R.id.transType);
            curMembName = (TextView)view.findViewById(R.id.curMembName);
            tgtMembName = (TextView)view.findViewById(R.id.tgtMembName);
            accptName = (TextView)view.findViewById(R.id.accptName);
            accptDate = (TextView)view.findViewById(R.id.accptDate);
            cdView = (CardView)view.findViewById(R.id.cdView);
        }
    }
}
