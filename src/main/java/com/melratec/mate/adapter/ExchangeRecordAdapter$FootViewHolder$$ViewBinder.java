/*
 * Looks up the no_more TextView in the footer layout and stores it on a FootViewHolder; a missing
 * view makes binding fail with a message naming the field. unbind clears the reference again.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ExchangeRecordAdapter$FootViewHolder$$ViewBinder<T extends ExchangeRecordAdapter.FootViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
        target.no_more = (TextView) finder.castView(view, R.id.no_more, "field 'no_more'");
    }

    @Override
    public void unbind(T target) {
        target.no_more = null;
    }
}
