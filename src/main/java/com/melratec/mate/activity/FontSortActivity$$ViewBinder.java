/*
 * Binds the font sort screen's back icon, back layout, title and grid into the activity. Both back
 * controls route to onViewClicked, and the title and grid are bound as fields only.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class FontSortActivity$$ViewBinder<T extends FontSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The icon and its surrounding layout both get click listeners, so a tap on either one leaves
    // the screen the same way.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_layout, "field 'mBackLayout' and method 'onViewClicked'");
    target.mBackLayout = finder.castView(view, R.id.back_layout, "field 'mBackLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  /**
   * Clears every field that bind assigned. The click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mBackLayout = null;
    target.mTitle = null;
    target.mRecyclerview = null;
  }
}
