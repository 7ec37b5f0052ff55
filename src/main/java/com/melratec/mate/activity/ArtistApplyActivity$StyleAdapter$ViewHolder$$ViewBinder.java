/*
 * Finds the required tv_style view in a style row and stores it as the holder's textView; unbind
 * clears that field.
 */
package com.melratec.mate.activity;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ArtistApplyActivity$StyleAdapter$ViewHolder$$ViewBinder<T extends com.melratec.mate.activity.ArtistApplyActivity.StyleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Fails if the row layout lacks tv_style or it cannot be cast to the field's type.
    target.textView = finder.castView(finder.findRequiredView(source, R.id.tv_style, "field 'textView'"), R.id.tv_style, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
  }
}
