/*
 * Backs a photo grid for sampling that shows the chosen image Uris plus one extra cell, deciding
 * per cell between a placeholder, a fixed image and a loaded photo. getView recomputes the image
 * limit from type on every call (type 1 gives 2, above 1 gives 6, 0 or below keeps the stored
 * value) and then fills the cell. With type 0 the first cell is a fixed drawable and photos shift
 * one cell right. notifyDataSetChanged(List) swaps the backing list before asking the grid to
 * redraw.
 */
package com.quaromex.xieshi.module.construction.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaromex.xieshi.R;

import java.util.List;

public class GridviewSamplingAddImgesAdpter extends BaseAdapter {
    //最大可添加图片数，-1为不定数
    private int maxImages=-1;

    private List<Uri> datas;
    private Context context;
    private LayoutInflater inflater;
    private int type;
    private ImageView iv;
    private TextView iv_txtView;
    private String picName;

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    public GridviewSamplingAddImgesAdpter(List<Uri> datas, Context context, int type,String picName) {
        this.datas = datas;
        this.context = context;
        this.type = type;
        this.picName = picName;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // For type above 0 the last cell, index datas.size(), has no Uri and keeps only the
        // placeholder; for type 0 the extra cell is the fixed drawable at position 0.
        return datas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void notifyDataSetChanged(List<Uri> datas) {
        this.datas = datas;
        // 刷新GridView
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on each call and convertView is not used, so iv and iv_txtView
        // are reassigned to the cell being built before anything reads them.
        View view = inflater.inflate(R.layout.item_published_grid_view, parent, false);
        iv = view.findViewById(R.id.iv_image);
        iv_txtView = view.findViewById(R.id.iv_txtView);
        // 根据图片类型确定最大图片数
        if(type==1){
            maxImages=2;
        }else if(type>1){
            maxImages=6;
        }
            // Cells at or past the limit, or every cell when type is below 1, get no placeholder;
            // with type 1 the limit is 2, so position 2 gets none.
            if (position>= maxImages || type<1) {
            iv.setClickable(false);
        }else {
                iv.setImageResource(R.drawable.zhaopianxuanqu);
            }

        if(type==0&&position==0){
            Glide.with(view).load(R.drawable.other_img).into(iv);

        }else if( (type>0 && position < datas.size())||(type==0&&position-1< datas.size()) ) {
            // Glide 是用来加载图片用的工具
            int pos = position;
            // Type 0 reserves position 0, so cell 3 shows datas.get(2).
            if (type==0) pos = position-1;

            Glide.with(view).load(datas.get(pos)).override(110,110).centerCrop().into(iv);

        }

        // Only the first cell shows the picName caption.
        if(position == 0) {iv_txtView.setVisibility(View.VISIBLE);
        iv_txtView.setText(picName);}
            return view;
    }
}
