/*
 * Connects a paster tile's image and title views to the fields of ExclusivePasterViewHolder by
 * resource id, and unbind sets both back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class VipExclusivePasterAdapter$ExclusivePasterViewHolder$$ViewBinder<T extends VipExclusivePasterAdapter.ExclusivePasterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the tile layout lacks this id,
    // so both ids must be in the paster tile layout.
    view = finder.findRequiredView(source, R.id.img_item_exclusive_paster, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.img_item_exclusive_paster, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_item_exclusive_paster_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_item_exclusive_paster_title, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTv = null;
  }
}
