/*
 * Sets the sticker fragment's list and empty-state fields from the inflated view, failing on a
 * missing id, and clears both fields again on unbind.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class IntegralStickerFragment$$ViewBinder<T extends IntegralStickerFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.mEmptyLayout = null;
    }
}
