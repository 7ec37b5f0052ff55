/*
 * Caches the child views of one RecyclerView item by id, so that getView calls findViewById once
 * per id and later calls read the SparseArray.
 */
package com.melratec.mate.adapter.LRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    public SuperViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }


    public <T extends View>T getView(int viewId) {
        // 先从缓存中找，找打则直接返回
        // 如果找不到则findViewById(),再存入缓存
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not in the layout caches null, so every later call searches for it
            // again.
            views.put(viewId, view);
        }
        return (T) view;
    }

}
