/*
 * Binds the five views of an own-message chat row, addtime, state, content, userimg and tips, into
 * a MyChatHolder. Each view is required and cast to its field's type, and a missing id fails with
 * the quoted field name. unbind releases all five references, so the holder no longer points at
 * views of a discarded row.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChatContentAdapter$MyChatHolder$$ViewBinder<T extends ChatContentAdapter.MyChatHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
  }

  @Override
  public void unbind(T target) {
    target.addtime = null;
    target.state = null;
    target.content = null;
    target.userimg = null;
    target.tips = null;
  }
}
