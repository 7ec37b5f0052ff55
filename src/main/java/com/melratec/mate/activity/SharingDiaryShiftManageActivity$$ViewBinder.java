/*
 * Wires the shift-manage screen's views into a SharingDiaryShiftManageActivity. bind fetches each
 * required id from source and casts it into the target's title, right-text, list and empty-state
 * fields. Clicks on the right-text and back views go through debounced listeners to the target's
 * onClick. unbind nulls the four fields and leaves the listeners in place.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class SharingDiaryShiftManageActivity$$ViewBinder<T extends com.melratec.mate.activity.SharingDiaryShiftManageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If any of the five ids is missing from the layout, findRequiredView fails. The back view has
   * no field and is bound only for its click.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = (TextView) finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = (View) finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onClick'");
    target.mTitleRightTV = (TextView) finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (LRecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.mEmptyLayout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.mEmptyLayout, "field 'mEmptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mTitleRightTV = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
