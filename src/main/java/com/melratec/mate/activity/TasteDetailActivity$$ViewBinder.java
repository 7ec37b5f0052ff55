/*
 * Connects TasteDetailActivity's view fields to the views of an inflated layout and sends their
 * clicks to its onViewClicked method. bind looks up each view by resource id in source, casts it
 * to the field's declared type and stores it on target. Six of the views also get a click listener
 * that hands the clicked view on. unbind sets every one of those fields back to null, so bind must
 * run before the activity touches its views and unbind only after it is done with them.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

/**
 * T is bounded by TasteDetailActivity so the binder can write its package-private fields directly,
 * and the same binder serves any subclass.
 */
public class TasteDetailActivity$$ViewBinder<T extends com.melratec.mate.activity.TasteDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so every view listed here must exist in the layout; castView likewise fails if the
    // view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.taste_detail_header, "field 'tasteDetailHeader'");
    target.tasteDetailHeader = finder.castView(view, R.id.taste_detail_header, "field 'tasteDetailHeader'");
    // The description names both the field and onViewClicked because this view feeds both;
    // onViewClicked tells the views apart by id, so one shared handler needs no per-view state.
    view = finder.findRequiredView(source, R.id.taste_detail_back, "field 'tasteDetailBack' and method 'onViewClicked'");
    target.tasteDetailBack = finder.castView(view, R.id.taste_detail_back, "field 'tasteDetailBack'");
    // DebouncingOnClickListener filters a click that arrives while an earlier one is still
    // pending, so a fast double tap on back reaches onViewClicked once and finish is not called
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.taste_detail_share, "field 'tasteDetailShare' and method 'onViewClicked'");
    target.tasteDetailShare = finder.castView(view, R.id.taste_detail_share, "field 'tasteDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.taste_detail_topic, "field 'tasteDetailTopic'");
    target.tasteDetailTopic = finder.castView(view, R.id.taste_detail_topic, "field 'tasteDetailTopic'");
    view = finder.findRequiredView(source, R.id.taste_detail_topic_participation, "field 'tasteDetailTopicParticipation'");
    target.tasteDetailTopicParticipation = finder.castView(view, R.id.taste_detail_topic_participation, "field 'tasteDetailTopicParticipation'");
    view = finder.findRequiredView(source, R.id.taste_detail_desc, "field 'tasteDetailDesc'");
    target.tasteDetailDesc = finder.castView(view, R.id.taste_detail_desc, "field 'tasteDetailDesc'");
    view = finder.findRequiredView(source, R.id.taste_detail_up, "field 'tasteDetailUp' and method 'onViewClicked'");
    target.tasteDetailUp = finder.castView(view, R.id.taste_detail_up, "field 'tasteDetailUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.taste_detail_viewpager, "field 'mViewPager' and method 'onViewClicked'");
    target.mViewPager = finder.castView(view, R.id.taste_detail_viewpager, "field 'mViewPager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.taste_detail_image, "field 'tasteDetailImage'");
    target.tasteDetailImage = finder.castView(view, R.id.taste_detail_image, "field 'tasteDetailImage'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.smooth_app_bar_layout, "field 'smoothAppBarLayout'");
    target.smoothAppBarLayout = finder.castView(view, R.id.smooth_app_bar_layout, "field 'smoothAppBarLayout'");
    // divider is declared as a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.taste_detail_title, "field 'tasteDetailTitle'");
    target.tasteDetailTitle = finder.castView(view, R.id.taste_detail_title, "field 'tasteDetailTitle'");
    view = finder.findRequiredView(source, R.id.add_topic, "field 'addTopic' and method 'onViewClicked'");
    target.addTopic = finder.castView(view, R.id.add_topic, "field 'addTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.bg_root, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.bg_root, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");
    // blank_touch_view is also stored as a plain View; its clicks still go through the shared
    // onViewClicked, which finishes the activity for this id.
    view = finder.findRequiredView(source, R.id.blank_touch_view, "field 'mTransparentTouchView' and method 'onViewClicked'");
    target.mTransparentTouchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bg_transparent, "field 'bgTransparent'");
    target.bgTransparent = finder.castView(view, R.id.bg_transparent, "field 'bgTransparent'");
  }

  /**
   * Clears each field that bind set, in the same order, so the activity no longer references its
   * views; the click listeners set on those views are not removed here.
   */
  @Override public void unbind(T target) {
    target.tasteDetailHeader = null;
    target.tasteDetailBack = null;
    target.tasteDetailShare = null;
    target.tasteDetailTopic = null;
    target.tasteDetailTopicParticipation = null;
    target.tasteDetailDesc = null;
    target.tasteDetailUp = null;
    target.mViewPager = null;
    target.mScrollIndicatorView = null;
    target.mEmptyLayout = null;
    target.tasteDetailImage = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.smoothAppBarLayout = null;
    target.divider = null;
    target.tasteDetailTitle = null;
    target.addTopic = null;
    target.mScrollView = null;
    target.mLinearLayout = null;
    target.mLikeAnimView = null;
    target.mTransparentTouchView = null;
    target.bgTransparent = null;
  }
}
