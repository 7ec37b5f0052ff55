/*
 * Finds the no_more TextView in a footer row and stores it in FootViewHolder.no_more, failing with
 * that field's name if the view is missing or of another type. unbind clears the field.
 */
package com.melratec.mate.adapter;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class RecyZanAdapter$FootViewHolder$$ViewBinder<T extends RecyZanAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.no_more = finder.castView(finder.findRequiredView(source, R.id.no_more, "field 'no_more'"), R.id.no_more, "field 'no_more'");
    }

    @Override
    public void unbind(T target) {
        target.no_more = null;
    }
}
