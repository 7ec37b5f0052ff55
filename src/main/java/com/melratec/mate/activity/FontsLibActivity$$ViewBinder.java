/*
 * Binds the font library's back icon, tab strip, sliding colour bar and pager into the activity as
 * plain fields. No click listeners are set here; the activity attaches its own.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class FontsLibActivity$$ViewBinder<T extends FontsLibActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, naming the field in the message.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.colorbar, "field 'mColorBar'");
    target.mColorBar = finder.castView(view, R.id.colorbar, "field 'mColorBar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  /**
   * Clears all four view references that bind assigned.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTabLayout = null;
    target.mColorBar = null;
    target.mViewPager = null;
  }
}
