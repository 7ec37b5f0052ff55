/*
 * Binds the three views of a crop-ratio list item into a PhotoCutScaleAdapter.ViewHolder by
 * resource id. Each lookup goes through findRequiredView, so a layout without one of these ids
 * fails at bind time, and the quoted string names the field in that error.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PhotoCutScaleAdapter$ViewHolder$$ViewBinder<T extends PhotoCutScaleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding nulls every field so the holder stops referring to the item views.
    target.llItem = null;
    target.ivImg = null;
    target.tvName = null;
  }
}
