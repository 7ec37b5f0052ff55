/*
 * Wraps an IViewHolder so the adapter can get it back from the RecyclerView holder. It calls
 * initView once, right after the item view is created, so view lookups run on the inflated row.
 */
package com.melratec.mate.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The RecyclerView holder wrapping a row's IViewHolder. */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public IViewHolder<T> holder;

    public BaseViewHolder(View itemView, IViewHolder<T> holder) {
        super(itemView);
        this.holder = holder;
        holder.initView();
    }
}
