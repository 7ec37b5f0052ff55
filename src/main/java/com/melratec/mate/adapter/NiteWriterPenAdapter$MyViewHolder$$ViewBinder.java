/*
 * Wires one pen-picker cell into its holder: bind finds the clickable item layout, the preview
 * image and the VIP badge by id, fails if one is absent, and casts each into a holder field, while
 * unbind nulls them all.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class NiteWriterPenAdapter$MyViewHolder$$ViewBinder<T extends NiteWriterPenAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.img_vip, "field 'mVipImg'");
    target.mVipImg = finder.castView(view, R.id.img_vip, "field 'mVipImg'");
  }

  @Override
  public void unbind(T target) {
    target.rlItem = null;
    target.iv = null;
    target.mVipImg = null;
  }
}
