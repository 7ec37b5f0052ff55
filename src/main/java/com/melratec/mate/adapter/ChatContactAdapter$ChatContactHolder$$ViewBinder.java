/*
 * Looks up the seven views of a chat contact row in the item view: root_layout, userimg, username,
 * addtime, content, num and item_delete. It assigns each view to the ChatContactHolder, cast to
 * that field's type. unbind nulls all seven so the holder stops referencing those views.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChatContactAdapter$ChatContactHolder$$ViewBinder<T extends ChatContactAdapter.ChatContactHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails, naming the quoted field, when its id is missing from the
    // layout. castView likewise fails when the found view is not of the field's declared type.
    // Either failure aborts binding for the whole row.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.item_delete, "field 'item_delete'");
    target.item_delete = finder.castView(view, R.id.item_delete, "field 'item_delete'");
  }

  @Override
  public void unbind(T target) {
    target.root_layout = null;
    target.userimg = null;
    target.username = null;
    target.addtime = null;
    target.content = null;
    target.num = null;
    target.item_delete = null;
  }
}
