/*
 * Binds the font detail screen's views into the activity's fields. Clicks on the left arrow, the
 * right arrow and the back control all go to the activity's single onViewClicked handler. unbind
 * clears the four view fields afterwards.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class FontDetailActivity$$ViewBinder<T extends FontDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    // The description string only feeds ButterKnife's error message if this id is missing from the
    // layout, and findRequiredView throws in that case.
    view = finder.findRequiredView(source, R.id.mArrowLeftIV, "field 'mArrowLeftIV' and method 'onViewClicked'");
    target.mArrowLeftIV = finder.castView(view, R.id.mArrowLeftIV, "field 'mArrowLeftIV'");
    // ButterKnife's debouncing listener drops a repeat click that arrives in quick succession, so
    // a double tap advances the pager only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mArrowRightIV, "field 'mArrowRightIV' and method 'onViewClicked'");
    target.mArrowRightIV = finder.castView(view, R.id.mArrowRightIV, "field 'mArrowRightIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back is bound for its click only and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
    target.mViewPager = null;
    target.mArrowLeftIV = null;
    target.mArrowRightIV = null;
  }
}
