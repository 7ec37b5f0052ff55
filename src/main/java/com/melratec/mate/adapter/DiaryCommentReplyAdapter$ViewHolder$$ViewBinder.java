/*
 * Attaches the reply row's text view to DiaryCommentReplyAdapter.ViewHolder.content when that
 * holder is built, and clears it on unbind. A layout without that id makes binding fail.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryCommentReplyAdapter$ViewHolder$$ViewBinder<T extends DiaryCommentReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.content = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.content = null;
  }
}
