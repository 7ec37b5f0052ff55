/*
 * Fills the four view fields of an AccountManagerHolder by id in bind and sets them back to null
 * in unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AccountManagerAdapter$AccountManagerHolder$$ViewBinder<T extends AccountManagerAdapter.AccountManagerHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing, so the
        // holder's layout must hold all four ids; castView casts each view to its field's type.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.bind, "field 'bind'");
        target.bind = finder.castView(view, R.id.bind, "field 'bind'");
    }

    /**
     * Clearing the fields drops the holder's references to its views.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.img = null;
        target.name = null;
        target.bind = null;
    }
}
