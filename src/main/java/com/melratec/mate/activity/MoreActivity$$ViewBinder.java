/*
 * Binds the tab strip and pager of MoreActivity onto its fields, and attaches a click handler to
 * the back icon. The icon is not kept in a field. Instead, a DebouncingOnClickListener calls
 * onViewClicked, so clicks that come too quickly after another are ignored. unbind clears only the
 * two bound fields.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // The description names the method this view feeds, so a missing view reports that method.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
  }
}
