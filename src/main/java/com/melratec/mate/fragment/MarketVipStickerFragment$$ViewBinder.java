/*
 * Binds the VIP sticker fragment's recycler view, empty layout and SmartRefreshLayout from a view
 * tree into the target's fields by id, and sets all three back to null on unbind.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketVipStickerFragment$$ViewBinder<T extends MarketVipStickerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        // The refresh layout is looked up as required, like the other two views. A layout without
        // refresh_layout therefore makes bind fail, rather than leaving a null field for later
        // code to hit.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
    }
}
