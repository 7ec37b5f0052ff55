/*
 * Binds each view field of DiaryStarActivity to its layout view and later clears those fields.
 * bind must run after the activity's content view is set, because every lookup is required and
 * fails when an id is absent from the layout; unbind sets every field back to null.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryStarActivity$$ViewBinder<T extends DiaryStarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id and casts it to the field's declared type; the quoted text
   * names the field in any failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gonglue, "field 'mGonglue'");
    target.mGonglue = finder.castView(view, R.id.gonglue, "field 'mGonglue'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = finder.castView(view, R.id.divider, "field 'divider'");
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Clearing the seven references drops the activity's hold on its views once binding ends.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mGonglue = null;
    target.divider = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mEmptyLayout = null;
  }
}
