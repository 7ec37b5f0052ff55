/*
 * Binds the back button, the title indicator and the ViewPager of a RecommendActivity into its
 * package-visible fields by resource id, and sets those same three fields to null on unbind. Each
 * lookup is required and is cast to the field's declared type.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RecommendActivity$$ViewBinder<T extends RecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.magic_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  /**
   * Only the three fields assigned in bind are cleared.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
