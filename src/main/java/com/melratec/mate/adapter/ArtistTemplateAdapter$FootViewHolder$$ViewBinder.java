/*
 * Binds the view with id tv_footer into ArtistTemplateAdapter.FootViewHolder.tvFooter as a plain
 * View with no cast, and clears that field on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ArtistTemplateAdapter$FootViewHolder$$ViewBinder<T extends ArtistTemplateAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_footer, "field 'tvFooter'");
    target.tvFooter = view;
  }

  @Override
  public void unbind(T target) {
    target.tvFooter = null;
  }
}
