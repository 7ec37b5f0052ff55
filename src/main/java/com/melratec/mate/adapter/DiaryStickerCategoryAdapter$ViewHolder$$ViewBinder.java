/*
 * Binds the single name TextView of DiaryStickerCategoryAdapter.ViewHolder to R.id.name, failing
 * if the row lacks that id, and clears the reference in unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryStickerCategoryAdapter$ViewHolder$$ViewBinder<T extends DiaryStickerCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
