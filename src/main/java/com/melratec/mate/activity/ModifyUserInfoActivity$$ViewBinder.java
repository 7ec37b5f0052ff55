/*
 * Binds the back icon, title, right-hand text and input field of the profile edit screen onto
 * ModifyUserInfoActivity's fields, and clears them again. bind finds each id in the source and
 * casts it, failing with the quoted field name if it is missing. unbind nulls all four fields.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ModifyUserInfoActivity$$ViewBinder<T extends ModifyUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The shared right_text view becomes the save button in the activity.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.right_text, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mSave = null;
    target.mInfo = null;
  }
}
