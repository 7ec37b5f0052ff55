/*
 * Finds the footer's no_more view with ButterKnife, casts it to the holder's TextView field and
 * nulls that field on unbind; bind throws if the footer layout lacks the id.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ThemeCommentAdapter$FootViewHolder$$ViewBinder<T extends ThemeCommentAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}
