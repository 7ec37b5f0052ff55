/*
 * Binds the ViewPager, the page label and two RelativeLayouts onto a MyOrderPreviewDiaryActivity,
 * and wires iv_back to its no-argument onViewClicked through a debouncing listener. unbind clears
 * the four fields. The back view is not stored as a field.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class MyOrderPreviewDiaryActivity$$ViewBinder<T extends com.melratec.mate.activity.shop.MyOrderPreviewDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'mPageTV'");
    target.mPageTV = finder.castView(view, R.id.tv_page, "field 'mPageTV'");
    view = finder.findRequiredView(source, R.id.rl_diary_parent, "field 'mDiaryParentRL'");
    target.mDiaryParentRL = finder.castView(view, R.id.rl_diary_parent, "field 'mDiaryParentRL'");
    view = finder.findRequiredView(source, R.id.rl_bookbinding_hint, "field 'mBookbindingHintRL'");
    target.mBookbindingHintRL = finder.castView(view, R.id.rl_bookbinding_hint, "field 'mBookbindingHintRL'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mPageTV = null;
    target.mDiaryParentRL = null;
    target.mBookbindingHintRL = null;
  }
}
