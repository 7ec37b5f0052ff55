/*
 * Binds a shadow row's square root layout and its preview image to the holder by id, and clears
 * both references on unbind. An absent id or a wrong view type fails with the quoted field name.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class TextShadowAdapter$ViewHolder$$ViewBinder<T extends TextShadowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
  }

  @Override public void unbind(T target) {
    target.root_layout = null;
    target.pic = null;
  }
}
