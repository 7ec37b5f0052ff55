/*
 * Fills and clears the two view fields of a SelectDiaryAdapter row holder: the date label and the
 * nested XRecyclerView. bind looks up each id under source, casts it to the field's type and
 * throws, naming the field, if the id is missing; unbind sets both fields to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SelectDiaryAdapter$DiaryViewHolder$$ViewBinder<T extends SelectDiaryAdapter.DiaryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.recyclerView = null;
  }
}
