/*
 * Connects SelectDiaryActivity's layout to its fields. bind looks up each view by id in source,
 * casts it to the field's type and stores it on the target. For the next, select-all,
 * selection-area and back views it also installs a debounced click listener that forwards to
 * onViewClicked, which then switches on the view id. unbind nulls the ten stored fields; the
 * listeners stay on the views.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

/**
 * T is the activity type, so the target fields must be non-private and in this package to be
 * assigned directly here.
 */
public class SelectDiaryActivity$$ViewBinder<T extends com.melratec.mate.activity.shop.SelectDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout,
    // naming the field or method that needed it.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_print_page, "field 'mPrintDiaryPage'");
    target.mPrintDiaryPage = finder.castView(view, R.id.tv_print_page, "field 'mPrintDiaryPage'");
    view = finder.findRequiredView(source, R.id.tv_estimate_money, "field 'mEstimateMoney'");
    target.mEstimateMoney = finder.castView(view, R.id.tv_estimate_money, "field 'mEstimateMoney'");
    view = finder.findRequiredView(source, R.id.diary_RecyclerView, "field 'mDiaryRecyclerView'");
    target.mDiaryRecyclerView = finder.castView(view, R.id.diary_RecyclerView, "field 'mDiaryRecyclerView'");
    view = finder.findRequiredView(source, R.id.diary_book_RecyclerView, "field 'mDiaryBookRecyclerView'");
    target.mDiaryBookRecyclerView = finder.castView(view, R.id.diary_book_RecyclerView, "field 'mDiaryBookRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.select_bg, "field 'mSelectBg'");
    target.mSelectBg = finder.castView(view, R.id.select_bg, "field 'mSelectBg'");
    view = finder.findRequiredView(source, R.id.select_layout, "field 'selectLayout' and method 'onViewClicked'");
    target.selectLayout = finder.castView(view, R.id.select_layout, "field 'selectLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view only gets a click listener; no field keeps it, so unbind has nothing to clear
    // for it.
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
    target.mTitle = null;
    target.mRightText = null;
    target.tvSelectAll = null;
    target.mPrintDiaryPage = null;
    target.mEstimateMoney = null;
    target.mDiaryRecyclerView = null;
    target.mDiaryBookRecyclerView = null;
    target.mEmptyLayout = null;
    target.mSelectBg = null;
    target.selectLayout = null;
  }
}
