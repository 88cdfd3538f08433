/*
 * Recycler view holder that inflates an item layout without attaching it to the parent and caches
 * child views by id, so a found view is searched for only once.
 */
package com.valvirel.Pro.baseapp.basepage;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PageListCommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public PageListCommonViewHolder(View itemView) {
        super(itemView);
    }

    public static PageListCommonViewHolder newInstance(ViewGroup parent, int layout) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new PageListCommonViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A lookup that finds nothing stores null, so that id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

}
