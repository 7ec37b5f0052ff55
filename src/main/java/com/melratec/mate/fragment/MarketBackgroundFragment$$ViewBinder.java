/*
 * Connects the background-market fragment to its layout. bind looks up four views by id and
 * assigns them to the fragment's fields, and gives the go-now button a debounced click handler
 * that forwards to onViewClick. unbind clears those four fields again.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

// Generated code from Butter Knife. Do not modify!
public class MarketBackgroundFragment$$ViewBinder<T extends com.melratec.mate.fragment.MarketBackgroundFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the target field, so a view that is missing or of the wrong
    // type is reported against that field instead of being bound as null.
    view = finder.findRequiredView(source, R.id.top_recycle, "field 'scroll_recycle'");
    target.scroll_recycle = finder.castView(view, R.id.top_recycle, "field 'scroll_recycle'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_high_praise_unlock, "field 'mUnlockLayout'");
    target.mUnlockLayout = finder.castView(view, R.id.rl_high_praise_unlock, "field 'mUnlockLayout'");
    // The go-now button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_go_now, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.scroll_recycle = null;
    target.mEmptyLayout = null;
    target.mViewPager = null;
    target.mUnlockLayout = null;
  }
}
