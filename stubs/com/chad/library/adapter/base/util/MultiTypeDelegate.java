// Stand-in for com.chad.library.adapter.base.util.MultiTypeDelegate: a working replacement written for this project
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/** Gives each item a view type and each view type the layout its rows are inflated from. */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T entity);

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }

    public final int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }
}
