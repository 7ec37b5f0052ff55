/*
 * Binds the template grid and the empty layout to the child fragment's fields by id, and clears
 * both fields on unbind. findRequiredView makes a missing id fail when binding, and castView turns
 * each found view into its field's type.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MarketTempChildFragment$$ViewBinder<T extends MarketTempChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Nulling these fields lets later code that checks mRecyclerView for null see that the view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
