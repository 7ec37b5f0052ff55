/*
 * Binds DiaryBgActivity's views and click handlers from its layout, and releases the view fields
 * again. bind looks up each view by id and casts it into the matching field of the target. For the
 * arrow, back, custom and go-now views it also installs a listener that routes into
 * target.onViewClicked, so one switch on view id handles all four. unbind only nulls the fields
 * that bind assigned.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class DiaryBgActivity$$ViewBinder<T extends DiaryBgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout; the quoted text names
    // the field and method, so the failure message points at what needed the view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.iv_back, "field 'mBack'");
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.bg_img, "field 'mBgImg'");
    target.mBgImg = finder.castView(view, R.id.bg_img, "field 'mBgImg'");
    view = finder.findRequiredView(source, R.id.up_arrow, "field 'mUpArrow' and method 'onViewClicked'");
    target.mUpArrow = finder.castView(view, R.id.up_arrow, "field 'mUpArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
    target.mBottomScrollIndicatorView = finder.castView(view, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.rl_high_praise_unlock, "field 'mHighPraiseUnlockRL'");
    target.mHighPraiseUnlockRL = finder.castView(view, R.id.rl_high_praise_unlock, "field 'mHighPraiseUnlockRL'");
    view = finder.findRequiredView(source, R.id.iv_classic, "field 'mUnlockIv'");
    target.mUnlockIv = finder.castView(view, R.id.iv_classic, "field 'mUnlockIv'");
    view = finder.findRequiredView(source, R.id.tv_custom, "field 'mTvCustom' and method 'onViewClicked'");
    target.mTvCustom = finder.castView(view, R.id.tv_custom, "field 'mTvCustom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field is bound for the go-now view; only its click is routed to onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_go_now, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the listeners installed in bind stay on their views and
    // still reference the target.
    target.mBack = null;
    target.mTitle = null;
    target.mBgImg = null;
    target.mUpArrow = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mBottomScrollIndicatorView = null;
    target.mHighPraiseUnlockRL = null;
    target.mUnlockIv = null;
    target.mTvCustom = null;
  }
}
