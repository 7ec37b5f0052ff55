/*
 * Connects the activity's view fields to views in its inflated layout, then clears those
 * references when unbinding. bind looks up each view by resource id and casts it to the field's
 * type, and a required view that is absent makes the lookup fail. unbind nulls the same fields.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AddMusicActivity$$ViewBinder<T extends AddMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each lookup names the target field, so a failed lookup or cast can
    // say which field it was for.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.right_text, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the target from holding views after unbinding.
    target.mBack = null;
    target.mTitle = null;
    target.mConfirm = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
