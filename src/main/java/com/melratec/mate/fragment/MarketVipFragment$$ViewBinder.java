/*
 * Binds MarketVipFragment's scroll indicator, view pager and bottom VIP view from the
 * scroll_layout, mPager and rl_bottom_open_vip ids, failing when one is missing. The bottom view
 * is stored as a plain View with no cast, and unbind clears all three fields.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketVipFragment$$ViewBinder<T extends MarketVipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_layout, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scroll_layout, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_bottom_open_vip, "field 'mBottomVip'");
    target.mBottomVip = view;
  }

  @Override
  public void unbind(T target) {
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mBottomVip = null;
  }
}
