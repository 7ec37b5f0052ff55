/*
 * Binds the three view fields of MarketTemplateFragment from a root view and clears them again.
 * Each id is looked up as a required view, so a layout that lacks one of them fails when bind runs
 * instead of leaving that field null.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketTemplateFragment$$ViewBinder<T extends MarketTemplateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The top_recycle id fills the scroll_recycle field; the quoted text names the field for the
    // error message.
    view = finder.findRequiredView(source, R.id.top_recycle, "field 'scroll_recycle'");
    target.scroll_recycle = finder.castView(view, R.id.top_recycle, "field 'scroll_recycle'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.mPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Nulls the same three fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.scroll_recycle = null;
    target.mPager = null;
    target.mEmptyLayout = null;
  }
}
