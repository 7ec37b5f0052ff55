/*
 * Binds the three views of another user's chat row, addtime, content and userimg, into an
 * OtherChatHolder. Each view is required and cast to its field's type, and all three are nulled on
 * unbind. This row has no state or tips views, unlike the own-message row.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChatContentAdapter$OtherChatHolder$$ViewBinder<T extends ChatContentAdapter.OtherChatHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
  }

  @Override
  public void unbind(T target) {
    target.addtime = null;
    target.content = null;
    target.userimg = null;
  }
}
