/*
 * Binds the single no_more text view of a StarAdapter.FootViewHolder, failing when the layout
 * lacks it, and nulls that field again on unbind.
 */
package com.melratec.mate.adapter;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class StarAdapter$FootViewHolder$$ViewBinder<T extends StarAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.no_more = finder.castView((finder.findRequiredView(source, R.id.no_more, "field 'no_more'")), R.id.no_more, "field 'no_more'");
    }

    @Override
    public void unbind(T target) {
        target.no_more = null;
    }
}
