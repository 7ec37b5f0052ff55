/*
 * Connects a FootViewHolder's no_more field to its view when ButterKnife binds the holder, and
 * clears it on unbind; if the layout has no no_more view, binding fails.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class FavoritesAdapter$FootViewHolder$$ViewBinder<T extends FavoritesAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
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
