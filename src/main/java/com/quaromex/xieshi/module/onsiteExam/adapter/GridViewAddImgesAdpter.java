/*
 * Backs a GridView that shows each picked image Uri as a thumbnail and ends with one extra cell
 * showing the add-photo image. getCount() reports one more cell than there are Uris. For each
 * position below the list size, getView() loads that Uri through Glide at 110x110, centre-cropped,
 * and the position equal to the list size gets the zhaopianxuanqu drawable.
 */
package com.quaromex.xieshi.module.onsiteExam.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaromex.xieshi.R;

import java.util.List;

public class GridViewAddImgesAdpter extends BaseAdapter {
    /**
     * Holds only the image view from the most recent getView() call, because each call overwrites
     * it.
     */
    private ImageView iv;
    private List<Uri> datas;
    private Context context;
    private LayoutInflater inflater;
    private int maxImages = 3;

    public GridViewAddImgesAdpter(List<Uri> datas, Context context) {
        this.datas = datas;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public int getCount() {
        // The count includes the trailing placeholder cell. For example, 2 Uris give 3 cells:
        // positions 0 and 1 show images and position 2 shows the add image.
        return datas.size() +1;
    }

    @Override
    public Object getItem(int i) {
        // Only indexes below datas.size() have an item here, because the placeholder cell has no
        // Uri.
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Swaps in a new list reference and then asks the grid to redraw every cell.
     */
    public void notifyDataSetChanged(List<Uri> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // always inflate a new item view
        view = inflater.inflate(R.layout.item_published_grid_view, viewGroup,false);

        //为控件赋值
        iv = (ImageView) view.findViewById(R.id.iv_image);

        if (i < datas.size()) {
            Glide.with(view)
                    .load(datas.get(i))
                    .override(110,110)
                    .centerCrop()
                    .into(iv);
        }

        // the extra last cell is the "add photo" placeholder
        if (i == datas.size()) {
            iv.setImageResource(R.drawable.zhaopianxuanqu);
        }
        return view;
    }
}
