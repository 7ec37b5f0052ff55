/*
 * Looks up each view the activity needs by resource id, stores it in the matching field of the
 * target, and routes clicks on the back and select views to the target's onViewClicked. unbind
 * sets the same nine fields back to null so the activity stops holding its views. bind has to run
 * before any of these fields is read; the activity calls it right after setContentView.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class AchievementDetailActivity$$ViewBinder<T extends com.melratec.mate.activity.AchievementDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the layout has no view
    // with this id, so a missing id fails at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // ButterKnife's debouncing listener ignores clicks that arrive just after one it has handled,
    // so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_pager_container, "field 'mViewPagerContainer'");
    target.mViewPagerContainer = finder.castView(view, R.id.view_pager_container, "field 'mViewPagerContainer'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    view = finder.findRequiredView(source, R.id.tv_second_tip, "field 'mTvSecondTip'");
    target.mTvSecondTip = finder.castView(view, R.id.tv_second_tip, "field 'mTvSecondTip'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'mTvSelect' and method 'onViewClicked'");
    target.mTvSelect = finder.castView(view, R.id.tv_select, "field 'mTvSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_acquired_people, "field 'mTvAcquiredPeople'");
    target.mTvAcquiredPeople = finder.castView(view, R.id.tv_acquired_people, "field 'mTvAcquiredPeople'");
  }

  /**
   * Nulls exactly the fields that bind filled; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mRootLayout = null;
    target.mIvBack = null;
    target.mViewPagerContainer = null;
    target.mViewPager = null;
    target.mTvTip = null;
    target.mTvSecondTip = null;
    target.mProgressBar = null;
    target.mTvSelect = null;
    target.mTvAcquiredPeople = null;
  }
}
