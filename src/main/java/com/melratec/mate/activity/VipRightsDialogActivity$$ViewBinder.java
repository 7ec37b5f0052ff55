/*
 * Binds the rights dialog's views. bind stores the viewpager_wish_list view in mViewPager and
 * sends debounced clicks on img_close to onViewClick; unbind nulls mViewPager. Both ids must exist
 * in the layout, or findRequiredView fails.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class VipRightsDialogActivity$$ViewBinder<T extends com.melratec.mate.activity.VipRightsDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_wish_list, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_wish_list, "field 'mViewPager'");
    // Only a listener is attached here; no field keeps the close icon.
    view = finder.findRequiredView(source, R.id.img_close, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
