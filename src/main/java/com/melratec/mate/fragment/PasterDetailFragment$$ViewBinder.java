/*
 * Binds PasterDetailFragment's views by id. bind looks up each required view, casts it and assigns
 * three fields, and routes clicks on the pay and service-statement views to onViewClick through
 * debouncing listeners; unbind clears the fields.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class PasterDetailFragment$$ViewBinder<T extends PasterDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.img_paster_detail, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.img_paster_detail, "field 'mImageView'");
    // The pay view is both a field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mPayTv' and method 'onViewClick'");
    target.mPayTv = finder.castView(view, R.id.tv_pay, "field 'mPayTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Click target only; no field keeps the service-statement view.
    view = finder.findRequiredView(source, R.id.tv_service_statement, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.mTitleTv = null;
    target.mImageView = null;
    target.mPayTv = null;
  }
}
