/*
 * Implements IViewHolder by inflating getItemLayoutId() with the parent's context and keeping both
 * the view and the context for subclasses. onClick does nothing unless a subclass overrides it.
 */
package com.melratec.mate.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A row inflated from getItemLayoutId(). */
public abstract class ViewHolderImpl<T> implements IViewHolder<T> {
    private View mItemView;
    private Context mContext;

    protected abstract int getItemLayoutId();

    @Override
    public View createItemView(ViewGroup parent) {
        mContext = parent.getContext();
        mItemView = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return mItemView;
    }

    @Override
    public void onClick() {
    }

    /**
     * Null until createItemView has run, so initView and onBind can use it but a subclass
     * constructor cannot.
     */
    protected View getItemView() {
        return mItemView;
    }

    protected Context getContext() {
        return mContext;
    }
}
