/*
 * Binds the cate text view of a FontCateAdapter.ViewHolder from the category item layout, failing
 * if the id is absent, and clears it on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class FontCateAdapter$ViewHolder$$ViewBinder<T extends FontCateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cate, "field 'cate'");
    target.cate = finder.castView(view, R.id.cate, "field 'cate'");
  }

  @Override
  public void unbind(T target) {
    target.cate = null;
  }
}
