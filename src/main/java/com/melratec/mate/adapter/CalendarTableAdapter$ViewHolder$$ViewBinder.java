/*
 * Finds the required date text and sign marker views in a CalendarTableAdapter.ViewHolder's item
 * view, casts tvDate to its field type, and assigns both to the holder. unbind nulls both
 * references. findRequiredView fails, naming the quoted field, when an id is absent from the
 * layout.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class CalendarTableAdapter$ViewHolder$$ViewBinder<T extends CalendarTableAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.v_sign, "field 'vSign'");
    target.vSign = view;
  }

  @Override
  public void unbind(T target) {
    target.tvDate = null;
    target.vSign = null;
  }
}
