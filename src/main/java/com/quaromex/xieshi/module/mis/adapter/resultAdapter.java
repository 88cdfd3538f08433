/*
 * Shows certificate search results by name and certificate number, and pages in more results as
 * the list is scrolled. Tapping a card opens MisCertificateDisplayActivity with the certificate
 * number under "key". Binding the last row asks the search view model for another page. The
 * request uses the first non-empty of key, name and company as the search term, plus flg and the
 * page counter cnt, and the adapter then increments cnt. The counter is adapter state kept across
 * binds, so each qualifying last-row bind asks for a new page once.
 */
package com.quaromex.xieshi.module.mis.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.mis.activities.MisCertificateDisplayActivity;
import com.quaromex.xieshi.module.mis.bean.CertificateListContentBean;
import com.quaromex.xieshi.module.mis.viewmodel.MisCertificateSearchViewModel;
import com.valvirel.Pro.common.Util.Constants;

import java.util.List;

public class resultAdapter extends RecyclerView.Adapter<resultAdapter.Viewholder> {

    /**
     * getItemCount returns this list's size, which decides which position counts as the last row.
     */
    List<CertificateListContentBean.CertificateBean> dataList;

    /**
     * Used only for getPageCount, which is read each time the last row is bound.
     */
    private CertificateListContentBean bean;
    private Context context;
    private String key;
    private String name;
    private String company;
    /**
     * Passed unchanged to every page request.
     */
    private int flg;
    private MisCertificateSearchViewModel misCertificateSearchViewModel;
    /**
     * Next page number to request. It starts at the constructor value and goes up by one after
     * each request.
     */
    private int cnt;

    public resultAdapter(Context context, List<CertificateListContentBean.CertificateBean> dataList, CertificateListContentBean bean, String key, String name, String company, int flg, MisCertificateSearchViewModel misCertificateSearchViewModel, int cnt)
    {
        this.context = context;
        this.key = key;
        this.name = name;
        this.company = company;
        this.flg = flg;
        this.misCertificateSearchViewModel = misCertificateSearchViewModel;
        this.dataList = dataList;
        this.cnt = cnt;
        this.bean = bean;
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        @SuppressLint("ResourceType") View view = inflater.inflate(R.layout.activity_mis_zssearch_cardview, parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // Held as a local so the click listener opens the item that was bound at this moment.
        CertificateListContentBean.CertificateBean data = dataList.get(position);
        holder.tvName.setText(data.getName());
        holder.tvCertificateNum.setText(data.getCertificateNumber());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,MisCertificateDisplayActivity.class);
                // The token extra is the same fixed string for every card, and only the key extra
                // varies per row.
                intent.putExtra("token","key_certificate_bean");
                intent.putExtra("key",data.getCertificateNumber());
                context.startActivity(intent);
            }
        });
        // 绑定到最后一项时加载下一页
        if (position == getItemCount()- 1 ) {
            // The page count comes from the bean given at construction. For example, with cnt 2
            // and a page count of 3, pages 2 and 3 are requested in turn. After that the last
            // row shows the "no more data" toast instead.
            if (cnt  <= bean .getPageCount()) {
                Log.d("TAG_VALVIREL", "onBindViewHolder: >>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
                String searchTerm;
                // Key wins if it is non-empty, then name, then company. For example, with key ""
                // and name "abc" the search term is "abc". Key and name must be non-null since
                // length() is called on them, while company is used as it is.
                if(key.length()!=0)
                {
                    searchTerm = key ;
                }else{
                    if(name.length()!=0) {
                        searchTerm = name;
                    }
                    else{
                        searchTerm = company;
                    }

                }
                // The request is sent and cnt is raised right away, without waiting for the
                // result. If the last row binds again before the list grows, the following page is
                // requested.
                misCertificateSearchViewModel.getCertificateSearchByName(Constants.User.GET_TOKEN(), searchTerm,flg,cnt);
                cnt = cnt + 1;
            }else{
                Toast.makeText(context,"没有更多数据",Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * Looks up the name, number and card views once per inflated layout, so binding only sets text
     * and the listener.
     */
    public class Viewholder extends RecyclerView.ViewHolder
    {
        private TextView tvName;
        private TextView tvCertificateNum;
        private CardView cardView;

        public Viewholder(@NonNull View view) {
            super(view);
            tvName = (TextView)view.findViewById(R.id.personName);
            tvCertificateNum = (TextView)view.findViewById(R.id.certificateNum);
            cardView = (CardView)view.findViewById(R.id.cardView);
        }
    }
}
