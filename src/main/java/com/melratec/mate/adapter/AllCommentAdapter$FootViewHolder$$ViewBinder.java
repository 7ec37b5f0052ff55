/*
 * Looks up the footer row's no_more view by id, failing if it is absent, and stores it in
 * FootViewHolder.no_more; unbind clears that field.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AllCommentAdapter$FootViewHolder$$ViewBinder<T extends AllCommentAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override
  public void unbind(T target) {
    target.no_more = null;
  }
}
