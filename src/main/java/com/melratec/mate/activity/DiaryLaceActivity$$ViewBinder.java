/*
 * Connects DiaryLaceActivity's view fields to the views in its layout by id, and routes clicks on
 * the back and up-arrow views to onViewClicked. bind must run before any of the seven fields is
 * read, and unbind sets the same seven fields back to null.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class DiaryLaceActivity$$ViewBinder<T extends com.melratec.mate.activity.DiaryLaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the source, so each
    // id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.iv_back, "field 'mBack'");
    // The debouncing listener drops further clicks until the main thread posts its reset, so a
    // rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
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
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
    target.mBottomScrollIndicatorView = finder.castView(view, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each bound field lets the views be released once the activity is done with them,
    // and any later access finds null.
    target.mBack = null;
    target.mTitle = null;
    target.mBgImg = null;
    target.mUpArrow = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mBottomScrollIndicatorView = null;
  }
}
