/*
 * Fills a GridView with inspection photo entries, one cell per InspectPhotoBean in the list it is
 * given. A bean whose id is above zero is shown as a photo card with editable description and
 * suggestion fields. Any other bean is shown as an add-photo button. Typing writes straight into
 * the bean, and when either field loses focus the bean is handed to
 * SignboardPhotoViewModel.savePicBean. Taps on the add button and long presses on a photo are
 * passed to the item listeners set on the GridView given to the constructor, so the grid's owner
 * decides what they do.
 */
package com.quaromex.xieshi.module.onsiteExam.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectPhotoBean;
import com.quaromex.xieshi.module.onsiteExam.viewmodel.SignboardPhotoViewModel;

import java.util.List;

public class InspectPhotoGridViewAdapter extends BaseAdapter {
    private FrameLayout flayout;
    private LayoutInflater inflater;
    private Context context; // 上下文
    /**
     * The item click and long-click listeners are read from this grid when each event happens, so
     * they can be set after the adapter is created.
     */
    private GridView photoGw;
    private int maxImages = 9;
    /**
     * These view fields hold the views of the cell most recently built by getView, and each call
     * replaces them.
     */
    private ImageView iv;
    private List<InspectPhotoBean> photoBeanList;
    private EditText description;
    private EditText suggestion;
    private ImageView cardImg;

    public InspectPhotoGridViewAdapter(List<InspectPhotoBean> photoBeanList, Context context, GridView photoGw, SignboardPhotoViewModel signboardPhotoViewModel) {
        this.photoBeanList = photoBeanList;
        this.context = context;
        this.photoGw = photoGw;
        this.signboardPhotoViewModel = signboardPhotoViewModel;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This view model receives the edited bean each time a description or suggestion field loses
     * focus.
     */
    private SignboardPhotoViewModel signboardPhotoViewModel;


    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public int getCount() {
        return photoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoBeanList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in a new backing list and asks the grid to redraw, so every cell is rebuilt from the
     * new list.
     */
    public void notifyDataSetChanged(List<InspectPhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused, so each cell gets
        // its listeners attached only once.
        convertView = inflater.inflate(R.layout.item_published_grida, parent, false);


        iv = convertView.findViewById(R.id.iv_image);
        cardImg = convertView.findViewById(R.id.cardImg);
        description = convertView.findViewById(R.id.description);

        suggestion = convertView.findViewById(R.id.suggestion);

        flayout = convertView.findViewById(R.id.fLayout);

        //有图片：显示图片、描述和建议
        if (photoBeanList.get(position).getId() > 0) {
            // fLayout is hidden only in the photo branch. The placeholder branch leaves it as the
            // layout defines it.
            flayout.setVisibility(View.GONE);

            // A null description or suggestion leaves that field as it was inflated.
            if (photoBeanList.get(position).getPhotoDescription() != null) {
                description.setText(photoBeanList.get(position).getPhotoDescription());
            }

            if (photoBeanList.get(position).getPhotoSuggestion() != null) {
                suggestion.setText(photoBeanList.get(position).getPhotoSuggestion());
            }

            cardImg.setVisibility(View.VISIBLE);
            // Glide loads the photo URL at a requested size of 1000 by 320 pixels and scales the
            // image to fit inside that box.
            Glide.with(convertView).load(photoBeanList.get(position).getPhotoUrl()).override(1000, 320).fitCenter().into(cardImg);

            //失去焦点时保存bean
            description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        signboardPhotoViewModel.savePicBean(photoBeanList.get(position));
                    }

                }
            });
            description.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // The bean is updated in memory on every change, so a later save triggered by
                // focus loss sends the latest text.
                @Override
                public void afterTextChanged(Editable editable) {
                    String desContent = description.getText().toString();
                    Log.d("TAG_VALVIREL", "onFocusChange: already changededed des " + editable);
                    //修改bean
                    photoBeanList.get(position).setPhotoDescription(editable.toString());
                }
            });

            suggestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        signboardPhotoViewModel.savePicBean(photoBeanList.get(position));
                    }

                }
            });
            suggestion.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String suggestContent = suggestion.getText().toString();
                    Log.d("TAG_VALVIREL", "onFocusChange: already changededed des " + editable);
                    //修改bean
                    photoBeanList.get(position).setPhotoSuggestion(editable.toString());
                }
            });

            // A long press on the photo is passed to the grid's item long-click listener with this
            // cell's position and an id of 0. Returning true consumes the press even when no
            // listener is set.
            cardImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AdapterView.OnItemLongClickListener longClickListener = photoGw.getOnItemLongClickListener();
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(photoGw, v, position, 0);
                    }
                    return true;
                }
            });

        } else {
            //无图片：显示添加图片按钮
            iv.setImageResource(R.drawable.photo);
            // A tap on the add button is passed the same way to the grid's item click listener,
            // with this cell's position and an id of 0.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterView.OnItemClickListener listener = photoGw.getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(photoGw, v, position, 0);
                    }
                }
            });
        }
        setGridItemLayoutParams(convertView);

        return convertView;
    }


    /**
     * Sets each cell's height to 250dp in pixels, rounded: at density 2.0, 250*2 + 0.5 = 500.5,
     * which the cast cuts to 500px; at density 1.5 it gives 375px. The width fills the grid
     * column.
     */
    private void setGridItemLayoutParams(View v) {
        float density = context.getResources().getDisplayMetrics().density;
        int pxValue = (int) (250 * density + 0.5f);
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pxValue));

    }

    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
