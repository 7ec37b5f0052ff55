/*
 * Binds the cover image and the item container of a print-diary cover item into a CoverViewHolder
 * by resource id, failing with the quoted field name if either id is missing, and nulls both
 * fields on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PrintDiaryCoverAdapter$CoverViewHolder$$ViewBinder<T extends PrintDiaryCoverAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
  }

  @Override
  public void unbind(T target) {
    target.ivCover = null;
    target.rlItem = null;
  }
}
