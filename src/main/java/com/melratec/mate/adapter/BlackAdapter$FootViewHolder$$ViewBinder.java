/*
 * Binds the no_more TextView of a BlackAdapter footer holder and clears it on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class BlackAdapter$FootViewHolder$$ViewBinder<T extends BlackAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required: the no_more layout inflated for the footer must contain this id, or binding
        // fails naming the no_more field.
        view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
        target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
    }

    @Override
    public void unbind(T target) {
        target.no_more = null;
    }
}
