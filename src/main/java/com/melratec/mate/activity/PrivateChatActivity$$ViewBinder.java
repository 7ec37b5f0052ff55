/*
 * Binds the chat screen's six views into PrivateChatActivity's fields. bind looks up each required
 * view by resource id in source and casts it to the field's type. unbind sets the same fields back
 * to null, so it needs to list every field that bind sets.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class PrivateChatActivity$$ViewBinder<T extends PrivateChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, and castView
    // fails the same way when the view has another type, so a layout missing any of these ids
    // stops binding.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mMore'");
    target.mMore = (ImageView) finder.castView(view, R.id.iv_title_right, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = (XRecyclerView) finder.castView(view, R.id.xrecyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (EditText) finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (ImageView) finder.castView(view, R.id.send, "field 'mSend'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mMore = null;
    target.mXRecyclerView = null;
    target.mContent = null;
    target.mSend = null;
  }
}
