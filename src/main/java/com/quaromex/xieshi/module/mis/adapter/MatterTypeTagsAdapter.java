/*
 * Turns a list of strings into tag views for a flow layout, one tag per string with that string as
 * its text. Each getView call inflates a new view with attachToRoot false and returns it for the
 * flow layout to place.
 */
package com.quaromex.xieshi.module.mis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaromex.xieshi.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class MatterTypeTagsAdapter extends TagAdapter<String> {
    public MatterTypeTagsAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View tag = mInflater.inflate(R.layout.seal_manage_detail_type_tag_layout, parent, false);
        TextView tvTag = tag.findViewById(R.id.seal_detail_type_tag);
        tvTag.setText(s);
        return tag;
    }
}
