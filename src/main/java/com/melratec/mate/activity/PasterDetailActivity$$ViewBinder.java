/*
 * Binds the detail screen's pager, arrow buttons, title and ad views into the activity. The left
 * arrow, right arrow and back button all route clicks to the same onViewClicked(View). That method
 * tells them apart by view id, so each listener passes the clicked view through. unbind clears the
 * stored fields.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class PasterDetailActivity$$ViewBinder<T extends PasterDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // The left arrow is both stored in a field and given a click listener, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.arrowLeftIV, "field 'mArrowLeftIv' and method 'onViewClicked'");
    target.mArrowLeftIv = finder.castView(view, R.id.arrowLeftIV, "field 'mArrowLeftIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the activity can tell the three buttons apart by id.
        target.onViewClicked(p0);
      }
    });
    // The right arrow follows the same pattern as the left: stored, then wired to the shared
    // handler.
    view = finder.findRequiredView(source, R.id.arrowRightIV, "field 'mArrowRightIv' and method 'onViewClicked'");
    target.mArrowRightIv = finder.castView(view, R.id.arrowRightIV, "field 'mArrowRightIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    // These two ad views are handed to the banner ad object when the activity is created.
    view = finder.findRequiredView(source, R.id.fl_ad_container, "field 'mAdContainerFL'");
    target.mAdContainerFL = finder.castView(view, R.id.fl_ad_container, "field 'mAdContainerFL'");
    view = finder.findRequiredView(source, R.id.rl_ad_root, "field 'mAdRootRL'");
    target.mAdRootRL = finder.castView(view, R.id.rl_ad_root, "field 'mAdRootRL'");
    // The back button is only looked up to attach a listener; it has no field.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This click reaches the R.id.back branch of onViewClicked, which finishes the activity.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The back button is not cleared here because bind never stored it in a field.
    target.mViewPager = null;
    target.mArrowLeftIv = null;
    target.mArrowRightIv = null;
    target.mTitleTv = null;
    target.mAdContainerFL = null;
    target.mAdRootRL = null;
  }
}
