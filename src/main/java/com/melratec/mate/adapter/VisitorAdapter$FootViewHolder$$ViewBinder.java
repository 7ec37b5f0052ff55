/*
 * Binds the footer holder's no_more TextView from the holder's view, and clears that reference
 * again on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class VisitorAdapter$FootViewHolder$$ViewBinder<T extends VisitorAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if R.id.no_more is not in the layout, and the message names the
        // field.
        target.no_more = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.no_more, "field 'no_more'"), R.id.no_more, "field 'no_more'");
    }

    @Override
    public void unbind(T target) {
        target.no_more = null;
    }
}
