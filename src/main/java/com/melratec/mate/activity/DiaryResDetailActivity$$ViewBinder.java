/*
 * Connects DiaryResDetailActivity's six view fields to the views of its layout and lets them go
 * again. bind looks up each id through the Finder, which requires the view to exist, and casts it
 * to the field's type; unbind sets the same six fields back to null.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class DiaryResDetailActivity$$ViewBinder<T extends DiaryResDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when the id is not in source, so
   * every id listed here must be in the layout the activity inflated.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.download, "field 'mDownload'");
    target.mDownload = finder.castView(view, R.id.download, "field 'mDownload'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
  }

  /**
   * Once this runs, the activity no longer holds the views, and any later read of these fields
   * gets null.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mDownload = null;
    target.mProgressBar = null;
  }
}
