/*
 * Connects a color row's views to the fields of VipExclusiveColorAdapter.ExclusiveBgViewHolder.
 * The image, the title, tips and limit texts, and the nested color list are found by resource id
 * and cast to their field types, and unbind nulls all five.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class VipExclusiveColorAdapter$ExclusiveBgViewHolder$$ViewBinder<T extends VipExclusiveColorAdapter.ExclusiveBgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description, so the color row
    // layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.img_item_exclusive_color, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.img_item_exclusive_color, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_item_exclusive_color_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_item_exclusive_color_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_item_exclusive_color_tips, "field 'mTipsTv'");
    target.mTipsTv = finder.castView(view, R.id.tv_item_exclusive_color_tips, "field 'mTipsTv'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'mLimitTv'");
    target.mLimitTv = finder.castView(view, R.id.tv_limit, "field 'mLimitTv'");
    view = finder.findRequiredView(source, R.id.recycler_color, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_color, "field 'mRecyclerView'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTv = null;
    target.mTipsTv = null;
    target.mLimitTv = null;
    target.mRecyclerView = null;
  }
}
