/*
 * Looks up the preview screen's views by ID in a source and stores them in a
 * PrintDiaryPreviewActivity's fields, then wires six clickable views to the one onViewClicked
 * method, which tells them apart by view ID. bind has to run after the layout is inflated and
 * before the activity touches any of these fields. unbind clears the stored references again.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class PrintDiaryPreviewActivity$$ViewBinder<T extends PrintDiaryPreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: the quoted text names the field or method tied to that view and
   * describes it when the view is missing from the layout. The fields are written directly, so on
   * the target they must not be private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_edit_diary, "field 'mEditDiary' and method 'onViewClicked'");
    target.mEditDiary = finder.castView(view, R.id.tv_edit_diary, "field 'mEditDiary'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // does not run onViewClicked twice. This listener, like the five below, simply forwards to the
    // same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_page, "field 'mPageTV'");
    target.mPageTV = finder.castView(view, R.id.tv_page, "field 'mPageTV'");
    view = finder.findRequiredView(source, R.id.rl_diary_parent, "field 'mDiaryParentRL'");
    target.mDiaryParentRL = finder.castView(view, R.id.rl_diary_parent, "field 'mDiaryParentRL'");
    view = finder.findRequiredView(source, R.id.tv_add_shopping_bag, "field 'tvAddShoppingBag' and method 'onViewClicked'");
    target.tvAddShoppingBag = finder.castView(view, R.id.tv_add_shopping_bag, "field 'tvAddShoppingBag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_now, "field 'tvBuyNow' and method 'onViewClicked'");
    target.tvBuyNow = finder.castView(view, R.id.tv_buy_now, "field 'tvBuyNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv1, "field 'printIv1'");
    target.printIv1 = finder.castView(view, R.id.iv1, "field 'printIv1'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'printIv2'");
    target.printIv2 = finder.castView(view, R.id.iv2, "field 'printIv2'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'printIv3'");
    target.printIv3 = finder.castView(view, R.id.iv3, "field 'printIv3'");
    view = finder.findRequiredView(source, R.id.iv4, "field 'printIv4'");
    target.printIv4 = finder.castView(view, R.id.iv4, "field 'printIv4'");
    view = finder.findRequiredView(source, R.id.iv5, "field 'printIv5'");
    target.printIv5 = finder.castView(view, R.id.iv5, "field 'printIv5'");
    view = finder.findRequiredView(source, R.id.iv6, "field 'printIv6'");
    target.printIv6 = finder.castView(view, R.id.iv6, "field 'printIv6'");
    // The back icon, the cover area and the diary-select area have no field on the target; only a
    // click listener is attached to each.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_cover, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_diary, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the field references are nulled here. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mEditDiary = null;
    target.mPageTV = null;
    target.mDiaryParentRL = null;
    target.tvAddShoppingBag = null;
    target.tvBuyNow = null;
    target.printIv1 = null;
    target.printIv2 = null;
    target.printIv3 = null;
    target.printIv4 = null;
    target.printIv5 = null;
    target.printIv6 = null;
  }
}
