/*
 * Binds the TextView with id no_more into AttentionAdapter.FootViewHolder.no_more by a required
 * lookup and cast, and sets that field back to null on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AttentionAdapter$FootViewHolder$$ViewBinder<T extends AttentionAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object object) {
    View view;
    view = finder.findRequiredView(object, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override
  public void unbind(T target) {
    target.no_more = null;
  }
}
