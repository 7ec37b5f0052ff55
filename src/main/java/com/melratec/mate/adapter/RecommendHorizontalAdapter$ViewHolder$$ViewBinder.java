/*
 * Binds the image, name and reduce views of a horizontal entry row onto a
 * RecommendHorizontalAdapter.ViewHolder, and clears them in unbind. The reduce field is looked up
 * under the reduce_ten id.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class RecommendHorizontalAdapter$ViewHolder$$ViewBinder<T extends RecommendHorizontalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.reduce_ten, "field 'reduce'");
    target.reduce = finder.castView(view, R.id.reduce_ten, "field 'reduce'");
  }

  /**
   * All three fields are null after this until bind runs again.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.reduce = null;
  }
}
