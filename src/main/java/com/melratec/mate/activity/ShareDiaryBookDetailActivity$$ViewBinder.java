/*
 * Fills the activity's four view fields from the given source and clears them again. bind looks up
 * each id with findRequiredView, which fails with the quoted field text if the id is absent, then
 * casts the view to the field's type. unbind nulls exactly the same four fields, so adding a bound
 * field means changing both methods.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShareDiaryBookDetailActivity$$ViewBinder<T extends com.melratec.mate.activity.ShareDiaryBookDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'");
    target.mFixedIndicatorView = finder.castView(view, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'");
    view = finder.findRequiredView(source, R.id.add_diary, "field 'mAddDiary'");
    target.mAddDiary = finder.castView(view, R.id.add_diary, "field 'mAddDiary'");
    view = finder.findRequiredView(source, R.id.white_fg, "field 'mWhiteFg'");
    target.mWhiteFg = finder.castView(view, R.id.white_fg, "field 'mWhiteFg'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mFixedIndicatorView = null;
    target.mAddDiary = null;
    target.mWhiteFg = null;
  }
}
