/*
 * Connects the diary-picking screen's views to its fields. bind looks up each required view by id
 * in the source, casts it to the field's type and stores it on the target, and unbind nulls the
 * same five fields. The back and confirm views also get click listeners that forward to the
 * target's single onViewClicked, which tells them apart by view id.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyDiaryNewActivity$$ViewBinder<T extends MyDiaryNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = (TextView) finder.castView(view, R.id.back, "field 'tvBack'");
    // The debouncing listener ignores further taps until the current one has been dispatched, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views only fill fields. A missing id makes findRequiredView throw instead of
    // leaving a field null.
    view = (View) finder.findRequiredView(source, R.id.diary_RecyclerView, "field 'mDiaryRecyclerView'");
    target.mDiaryRecyclerView = (XRecyclerView) finder.castView(view, R.id.diary_RecyclerView, "field 'mDiaryRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.diary_book_RecyclerView, "field 'mDiaryBookRecyclerView'");
    target.mDiaryBookRecyclerView = (RecyclerView) finder.castView(view, R.id.diary_book_RecyclerView, "field 'mDiaryBookRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvConfirm = null;
    target.mDiaryRecyclerView = null;
    target.mDiaryBookRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
