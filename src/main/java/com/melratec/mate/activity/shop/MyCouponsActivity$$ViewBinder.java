/*
 * Looks up the four required views in a MyCouponsActivity layout by id, casts each one to its
 * field's type and stores it on the target. unbind nulls the same four fields, so the activity no
 * longer holds on to the views.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MyCouponsActivity$$ViewBinder<T extends com.melratec.mate.activity.shop.MyCouponsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails if the id is absent from the layout, and the
    // description string names the field in that failure.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
