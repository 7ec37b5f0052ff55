/*
 * Binds the taste-diary picker's view fields to their layout views by id and sends clicks from the
 * select, left-arrow, right-arrow and back views to the activity's single onViewClicked handler.
 * ButterKnife calls bind once the layout exists, and unbind clears the stored view references.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class SelectTasteDiaryActivity$$ViewBinder<T extends SelectTasteDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mSelectIV' and method 'onViewClicked'");
    target.mSelectIV = finder.castView(view, R.id.iv_select, "field 'mSelectIV'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_preview_left, "field 'mPreviewLeftIV' and method 'onViewClicked'");
    target.mPreviewLeftIV = finder.castView(view, R.id.iv_preview_left, "field 'mPreviewLeftIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_preview_right, "field 'mPreviewRightIV' and method 'onViewClicked'");
    target.mPreviewRightIV = finder.castView(view, R.id.iv_preview_right, "field 'mPreviewRightIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view only gets a listener and is kept in no field, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mSelectIV = null;
    target.mPreviewLeftIV = null;
    target.mPreviewRightIV = null;
  }
}
