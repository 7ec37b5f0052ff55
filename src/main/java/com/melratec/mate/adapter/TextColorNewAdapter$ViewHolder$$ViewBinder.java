/*
 * Binds the color swatch and the selected-mark image of a string-color row to the holder by id,
 * and nulls both on unbind. An absent id or a wrong view type fails with the quoted field name.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class TextColorNewAdapter$ViewHolder$$ViewBinder<T extends TextColorNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color, "field 'color'");
    target.color = finder.castView(view, R.id.color, "field 'color'");
    view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.selected, "field 'selected'");
  }

  @Override public void unbind(T target) {
    target.color = null;
    target.selected = null;
  }
}
