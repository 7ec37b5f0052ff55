/*
 * Finds the root layout, highlight background, image and delete icon of one horizontal image item
 * by resource id and stores them in the ImageHolder fields, while unbind clears all four.
 * findRequiredView raises an error naming the field when an id is missing from the item layout.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class HorizontalImgAdapter$ImageHolder$$ViewBinder<T extends HorizontalImgAdapter.ImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = finder.castView(view, R.id.bg, "field 'bg'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
  }

  /**
   * Nulling the fields releases the holder's references to the item views.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.bg = null;
    target.image = null;
    target.delete = null;
  }
}
