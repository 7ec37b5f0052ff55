/*
 * Looks up the back button, title, list and empty-state views in the source by resource id and
 * stores each one, cast to its field's type, on the target activity; unbind clears the same four
 * fields. Each description string names the field in the error ButterKnife raises when a required
 * view is missing.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AttentionActivity$$ViewBinder<T extends AttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the bound views.
    target.mBack = null;
    target.mTitle = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
