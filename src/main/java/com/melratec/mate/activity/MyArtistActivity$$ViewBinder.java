/*
 * Connects a MyArtistActivity's views to its fields. bind looks up each view by id in the source
 * through the Finder, casts it to the field's type and stores it on the target. For the back,
 * icon, rule and create-template views, bind also sets a debounced click listener that forwards to
 * the activity's onViewClicked. unbind sets the same eleven fields back to null. bind must run
 * after the layout is set, because findRequiredView throws when an id is missing and puts the
 * quoted field description in the message.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class MyArtistActivity$$ViewBinder<T extends MyArtistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its
    // cast, while view still refers to that view.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener ignores a click that comes too soon after one it has already
    // handled, so a quick double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; p0 is the clicked view, and
        // onViewClicked tells the four views apart by id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onViewClicked'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userimg, "field 'mIvUserimg'");
    target.mIvUserimg = finder.castView(view, R.id.userimg, "field 'mIvUserimg'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'mMedalImg'");
    target.mMedalImg = finder.castView(view, R.id.medal_img, "field 'mMedalImg'");
    view = finder.findRequiredView(source, R.id.username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.autograph, "field 'mTvautograph'");
    target.mTvautograph = finder.castView(view, R.id.autograph, "field 'mTvautograph'");
    // The indicator strip and the ViewPager are bound as a pair; the activity joins them into its
    // tab pager.
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'mIndicatorView'");
    target.mIndicatorView = finder.castView(view, R.id.indicator_view, "field 'mIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'mTvRule' and method 'onViewClicked'");
    target.mTvRule = finder.castView(view, R.id.tv_rule, "field 'mTvRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_create_template, "field 'mTvCreateTemplate' and method 'onViewClicked'");
    target.mTvCreateTemplate = finder.castView(view, R.id.tv_create_template, "field 'mTvCreateTemplate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Drops each view reference the activity holds; the click listeners set in bind stay on the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvIcon = null;
    target.mIvUserimg = null;
    target.mMedalImg = null;
    target.mTvUsername = null;
    target.mTvautograph = null;
    target.mIndicatorView = null;
    target.mViewpager = null;
    target.mTvRule = null;
    target.mTvCreateTemplate = null;
  }
}
