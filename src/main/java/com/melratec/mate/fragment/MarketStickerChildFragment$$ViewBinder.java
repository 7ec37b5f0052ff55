/*
 * Binds the views for MarketStickerChildFragment with ButterKnife. bind looks up recyclerView and
 * empty_layout in the source, casts them and stores them in the fragment's fields; unbind sets
 * both fields back to null.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MarketStickerChildFragment$$ViewBinder<T extends MarketStickerChildFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView treats a missing view as an error; the quoted field name is used in that
   * error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
