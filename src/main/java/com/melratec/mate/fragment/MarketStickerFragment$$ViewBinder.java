/*
 * Binds three views of the sticker market layout to the fragment's fields when bind runs, and sets
 * the same fields back to null in unbind. Each view is looked up with findRequiredView, so a
 * layout without one of these ids fails at bind time instead of leaving a null field. Each found
 * view is then cast to the type of its field.
 */
package com.melratec.mate.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MarketStickerFragment$$ViewBinder<T extends MarketStickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id top_recycle fills the field scroll_recycle; the description string names
    // the field for the failure message.
    view = finder.findRequiredView(source, R.id.top_recycle, "field 'scroll_recycle'");
    target.scroll_recycle = finder.castView(view, R.id.top_recycle, "field 'scroll_recycle'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Clearing the fields lets the fragment's own null checks on these views tell that its view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.scroll_recycle = null;
    target.mViewPager = null;
    target.mEmptyLayout = null;
  }
}
