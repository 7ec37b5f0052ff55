/*
 * Connects the diary preview screen's views to its fields and click handling through ButterKnife.
 * bind runs once for each inflated layout. It looks up every required view by id, casts it to the
 * field's type and stores it on the target. Each clickable view gets a listener that forwards to
 * the single onViewClicked method, which then branches on the view id. unbind clears the stored
 * fields so the target no longer holds the views.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class SelectDiaryPreviewActivity$$ViewBinder<T extends SelectDiaryPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted description in
    // its message if the id is absent, so every id here must exist in the layout.
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mSelectIV' and method 'onViewClicked'");
    target.mSelectIV = finder.castView(view, R.id.iv_select, "field 'mSelectIV'");
    // The debouncing listener suppresses a click that arrives right after another one, so a double
    // tap cannot step the pager twice or post the confirm event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_count, "field 'mSelectCountTV'");
    target.mSelectCountTV = finder.castView(view, R.id.tv_select_count, "field 'mSelectCountTV'");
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
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = finder.castView(view, R.id.tv_confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_layout, "field 'mBackLayout' and method 'onViewClicked'");
    target.mBackLayout = finder.castView(view, R.id.back_layout, "field 'mBackLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back has no field and is only wired to the click handler, which treats it the same as
    // back_layout.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; nothing is done to the click listeners set in bind.
    target.mViewPager = null;
    target.mSelectIV = null;
    target.mSelectCountTV = null;
    target.mPreviewLeftIV = null;
    target.mPreviewRightIV = null;
    target.mConfirm = null;
    target.mBackLayout = null;
  }
}
