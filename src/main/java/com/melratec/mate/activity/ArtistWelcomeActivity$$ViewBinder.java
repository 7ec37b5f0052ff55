/*
 * Binds ArtistWelcomeActivity's back arrow, title, background image and apply button by resource
 * id. Both clickable views share onViewClicked, which tells them apart by view id. unbind clears
 * all four fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ArtistWelcomeActivity$$ViewBinder<T extends ArtistWelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    // The apply button gets its own debounced listener that calls the same method as the back
    // arrow.
    view = finder.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'onViewClicked'");
    target.mTvApply = finder.castView(view, R.id.tv_apply, "field 'mTvApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; listeners remain attached.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvBg = null;
    target.mTvApply = null;
  }
}
