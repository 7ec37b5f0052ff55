/*
 * Binds IntegralFontFragment's mRecyclerView and mEmptyLayout from the ids recyclerview and
 * empty_layout, failing if either view is missing or of the wrong type, and clears both fields on
 * unbind.
 */
package com.melratec.mate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;

public class IntegralFontFragment$$ViewBinder<T extends com.melratec.mate.fragment.IntegralFontFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the fragment's views be released after unbinding.
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
