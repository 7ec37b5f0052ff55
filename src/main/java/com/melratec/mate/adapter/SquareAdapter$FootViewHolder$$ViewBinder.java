/*
 * Binds SquareAdapter.FootViewHolder to its footer by looking up the required no_more view into
 * the holder's field. unbind sets that field back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SquareAdapter$FootViewHolder$$ViewBinder<T extends SquareAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.no_more = finder.castView((View) finder.findRequiredView(source, R.id.no_more, "field 'no_more'"), R.id.no_more, "field 'no_more'");
    }

    @Override
    public void unbind(T target) {
        target.no_more = null;
    }

}
