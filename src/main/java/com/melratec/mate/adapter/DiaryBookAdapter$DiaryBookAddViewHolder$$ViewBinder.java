/*
 * A ButterKnife view binder that finds ll_item in the source view and stores it in the holder's
 * llItem, then clears that field on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryBookAdapter$DiaryBookAddViewHolder$$ViewBinder<T extends DiaryBookAdapter.DiaryBookAddViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the layout has no ll_item.
        view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
        target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
    }

    @Override
    public void unbind(T target) {
        target.llItem = null;
    }
}
