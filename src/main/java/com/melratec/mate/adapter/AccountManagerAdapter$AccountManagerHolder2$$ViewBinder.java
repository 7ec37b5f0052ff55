/*
 * Fills the five view fields of an AccountManagerHolder2 by id in bind and nulls them in unbind;
 * it binds the same fields as the AccountManagerHolder binder plus white_top_bg.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AccountManagerAdapter$AccountManagerHolder2$$ViewBinder<T extends AccountManagerAdapter.AccountManagerHolder2>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // white_top_bg is required like the rest, so the layout inflated for type-1 rows must
        // contain this id or binding fails with the quoted description.
        view = finder.findRequiredView(source, R.id.white_top_bg, "field 'white_top_bg'");
        target.white_top_bg = finder.castView(view, R.id.white_top_bg, "field 'white_top_bg'");
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.bind, "field 'bind'");
        target.bind = finder.castView(view, R.id.bind, "field 'bind'");
    }

    /**
     * Nulls exactly the five fields that bind set, white_top_bg included.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.white_top_bg = null;
        target.img = null;
        target.name = null;
        target.bind = null;
    }
}
