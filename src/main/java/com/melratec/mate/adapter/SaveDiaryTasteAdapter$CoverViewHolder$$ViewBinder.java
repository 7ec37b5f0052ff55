/*
 * Binds a CoverViewHolder's title text and close icon to their layout ids for ButterKnife, and
 * clears both references on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SaveDiaryTasteAdapter$CoverViewHolder$$ViewBinder<T extends SaveDiaryTasteAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent from the row
        // layout.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.close, "field 'close'");
        target.close = finder.castView(view, R.id.close, "field 'close'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.close = null;
    }
}
