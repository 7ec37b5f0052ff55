/*
 * Fills the five view fields of an AccountManagerHolder3 in bind and nulls them in unbind, reading
 * them from ids with the manager_user_ prefix rather than the plain ids the other two holders use.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AccountManagerAdapter$AccountManagerHolder3$$ViewBinder<T extends AccountManagerAdapter.AccountManagerHolder3>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.manager_user_title, "field 'title'");
        target.title = finder.castView(view, R.id.manager_user_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.manager_user_white_top_bg, "field 'white_top_bg'");
        target.white_top_bg = finder.castView(view, R.id.manager_user_white_top_bg, "field 'white_top_bg'");
        view = finder.findRequiredView(source, R.id.manager_user_img, "field 'img'");
        target.img = finder.castView(view, R.id.manager_user_img, "field 'img'");
        view = finder.findRequiredView(source, R.id.manager_user_name, "field 'name'");
        target.name = finder.castView(view, R.id.manager_user_name, "field 'name'");
        // The status field comes from the loginstatus id; the holder reads this view's background
        // and text colours right after binding, so the view must be found here first.
        view = finder.findRequiredView(source, R.id.manager_user_loginstatus, "field 'status'");
        target.status = finder.castView(view, R.id.manager_user_loginstatus, "field 'status'");
    }

    /**
     * Clears the same five fields that bind set, status included.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.white_top_bg = null;
        target.img = null;
        target.name = null;
        target.status = null;
    }
}
