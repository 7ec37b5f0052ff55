/*
 * Binds the single root_layout view of the empty-comment row, found by R.id.root_layout and cast
 * to the holder's RelativeLayout field, and clears it in unbind; the adapter hides and shrinks
 * this view whenever it binds the row.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MyDiaryBurstShowAdapter$DiaryEmptyCommentViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.DiaryEmptyCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
  }

  @Override public void unbind(T target) {
    target.root_layout = null;
  }
}
