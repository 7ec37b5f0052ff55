/*
 * Binds the lace fragment's recycler view and empty layout from a view tree into the target's
 * fields by id, and sets both fields back to null on unbind.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketVipLaceFragment$$ViewBinder<T extends MarketVipLaceFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // The quoted field name is what the Finder reports if the id is absent from the tree.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {

        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
