/*
 * Binds the nine view fields of LekuRegisterActivity by resource id, and clears them again. bind
 * looks up each view in the source and stores it in the target field of the same name. unbind sets
 * every one of those fields back to null, so the activity must not touch them after that. Adding a
 * field to the activity means adding it to both methods.
 */
package com.melratec.mate.login;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class LekuRegisterActivity$$ViewBinder<T extends LekuRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView fails with the given field description if the layout has no such
   * view, and castView converts the view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.getcode, "field 'mGetCode'");
    target.mGetCode = finder.castView(view, R.id.getcode, "field 'mGetCode'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
    view = finder.findRequiredView(source, R.id.see_pwd, "field 'see_pwd'");
    target.see_pwd = finder.castView(view, R.id.see_pwd, "field 'see_pwd'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
  }

  /**
   * Nulls exactly the nine fields that bind set, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mMobile = null;
    target.mPassword = null;
    target.mFinish = null;
    target.see_pwd = null;
    target.delete = null;
  }
}
