/*
 * Binds the name TextView of a BookNameAdapter DiaryHolder and clears it on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class BookNameAdapter$DiaryHolder$$ViewBinder<T extends BookNameAdapter.DiaryHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // book_name_item must contain the name id, or this required lookup fails with the quoted
        // field description.
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        target.name = null;
    }
}
