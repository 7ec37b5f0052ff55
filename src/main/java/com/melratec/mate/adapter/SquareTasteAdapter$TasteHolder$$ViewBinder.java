/*
 * Binds SquareTasteAdapter.TasteHolder to its row by looking up the required root_view and title
 * views into the holder's fields. unbind sets both fields back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SquareTasteAdapter$TasteHolder$$ViewBinder<T extends SquareTasteAdapter.TasteHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes the lookup fail with the quoted field name.
        target.root_view = finder.castView((View) finder.findRequiredView(source, R.id.root_view, "field 'root_view'"), R.id.root_view, "field 'root_view'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        target.root_view = null;
        target.title = null;
    }

}
