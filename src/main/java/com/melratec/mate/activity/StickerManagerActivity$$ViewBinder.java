/*
 * Connects the sticker manager layout to StickerManagerActivity. bind looks up each view by id,
 * casts it where the field's type is narrower than View, and stores it in the activity. It also
 * attaches debounced click listeners that all call the single onViewClicked handler, which
 * switches on the view id. unbind clears the same seven fields that bind set.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class StickerManagerActivity$$ViewBinder<T extends StickerManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    // The right-hand text is looked up once and used both as a field and as a click source, so the
    // description names both uses.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = (TextView) finder.castView(view, R.id.right_text, "field 'mRightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.del_num, "field 'mDelNumTv'");
    target.mDelNumTv = (TextView) finder.castView(view, R.id.del_num, "field 'mDelNumTv'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'mHintView'");
    // The hint and delete-bar fields are plain View, so no cast is needed.
    target.mHintView = view;
    view = finder.findRequiredView(source, R.id.rl_del, "field 'mDelRl' and method 'onViewClicked'");
    target.mDelRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button only needs a click listener, so it gets no field and unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Listeners stay attached to their views; only the field references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mRightText = null;
    target.mDelNumTv = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mHintView = null;
    target.mDelRl = null;
  }
}
