/*
 * Binds the six views of a DiaryAuthorViewHolder. bind looks up each view by resource id in source
 * with findRequiredView, casts it to the field's type with castView, and stores it on the target;
 * unbind sets the same six fields back to null. The quoted text passed with each lookup names the
 * target field and is what the error message shows if that view is missing or of the wrong type.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MyDiaryBurstShowAdapter$DiaryAuthorViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.DiaryAuthorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'");
    target.user_layout = finder.castView(view, R.id.user_layout, "field 'user_layout'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    // The username field is looked up under R.id.head_username, while the comment-row binder uses
    // R.id.username for its own username field.
    view = finder.findRequiredView(source, R.id.head_username, "field 'username'");
    target.username = finder.castView(view, R.id.head_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.carenum, "field 'carenum'");
    target.carenum = finder.castView(view, R.id.carenum, "field 'carenum'");
    view = finder.findRequiredView(source, R.id.tv_care, "field 'care'");
    target.care = finder.castView(view, R.id.tv_care, "field 'care'");
  }

  @Override public void unbind(T target) {
    target.user_layout = null;
    target.user_img = null;
    target.username = null;
    target.time = null;
    target.carenum = null;
    target.care = null;
  }
}
