/*
 * Binds the no_more text view of the list's last row, found by R.id.no_more, and clears it in
 * unbind; the adapter shows or hides it from its footer flag.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MyDiaryBurstShowAdapter$FootViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}
