/*
 * Fills the six view fields of AccountManagerNewAdapter.AccountManagerHolder3 in bind, from the
 * manager_user_ ids plus ll_item, and sets them back to null in unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AccountManagerNewAdapter$AccountManagerHolder3$$ViewBinder<T extends AccountManagerNewAdapter.AccountManagerHolder3>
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
view = finder.findRequiredView(source, R.id.manager_user_loginstatus, "field 'status'");
target.status = finder.castView(view, R.id.manager_user_loginstatus, "field 'status'");
// The ll_item view is stored as a plain View with no castView step because the item field is
// declared as View; it is still required, so the layout must contain it.
view = finder.findRequiredView(source, R.id.ll_item, "field 'item'");
target.item = view;
}

/**
 * Clears all six fields that bind set, item included.
 */
@Override public void unbind(T target) {
target.title = null;
target.white_top_bg = null;
target.img = null;
target.name = null;
target.status = null;
target.item = null;
}
}
