package com.melratec.mate.base.adapter;

import android.view.View;
import android.view.ViewGroup;

/** Builds and fills one row of a BaseListAdapter. */
public interface IViewHolder<T> {
    View createItemView(ViewGroup parent);

    void initView();

    void onBind(T data, int position);

    void onClick();
}
