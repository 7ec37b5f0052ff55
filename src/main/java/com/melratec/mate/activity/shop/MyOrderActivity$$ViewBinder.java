/*
 * Binds four view fields onto a MyOrderActivity and sends clicks on the title-right icon and on
 * the back view to target.onViewClicked. unbind clears the four fields. The back view gets only a
 * click listener and no field, so it has nothing to clear.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class MyOrderActivity$$ViewBinder<T extends com.melratec.mate.activity.shop.MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mTitleRightIV' and method 'onViewClicked'");
    target.mTitleRightIV = finder.castView(view, R.id.iv_title_right, "field 'mTitleRightIV'");
    // ButterKnife's DebouncingOnClickListener ignores any further debounced click until the main
    // thread has run its queued re-enable step, so a quick double tap starts the chat page only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along so that onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // The back view is looked up only to attach the click handler. Its description reflects that
    // no field receives it.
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
    target.mTitleRightIV = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
