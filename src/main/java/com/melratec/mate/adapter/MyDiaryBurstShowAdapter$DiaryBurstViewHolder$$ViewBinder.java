/*
 * Looks up the single strip image by R.id.imageView in source, stores it cast in target.imageView,
 * and unbind clears it so the holder keeps no view reference.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MyDiaryBurstShowAdapter$DiaryBurstViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.DiaryBurstViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
