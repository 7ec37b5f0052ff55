/*
 * bind assigns the child page's recycler view and empty layout from its layout by id, and unbind
 * sets both fields back to null; no click handlers are attached.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

// Generated code from Butter Knife. Do not modify!
public class MarketBgChildFragment$$ViewBinder<T extends com.melratec.mate.fragment.MarketBgChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
