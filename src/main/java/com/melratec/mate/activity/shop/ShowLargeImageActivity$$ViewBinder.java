/*
 * Binds the three view fields of ShowLargeImageActivity to views looked up by id, and unbind sets
 * them back to null. Each lookup is required, so a layout missing one of these ids fails at bind
 * time, and the quoted field text is the description used in that error.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShowLargeImageActivity$$ViewBinder<T extends ShowLargeImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.tv_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
    target.ivDownload = finder.castView(view, R.id.iv_download, "field 'ivDownload'");
  }

  @Override
  public void unbind(T target) {
    target.mIndicator = null;
    target.mViewpager = null;
    target.ivDownload = null;
  }
}
