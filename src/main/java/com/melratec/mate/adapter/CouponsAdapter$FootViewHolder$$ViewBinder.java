/*
 * Binds the single no_more text view of CouponsAdapter.FootViewHolder from its row and clears it
 * on unbind; a missing id fails with the quoted field name.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class CouponsAdapter$FootViewHolder$$ViewBinder<T extends CouponsAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}
