/*
 * Binds the single no_more view of a LikeDiaryAdapter.FootViewHolder and nulls it in unbind. It
 * throws through findRequiredView if the layout lacks that id.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class LikeDiaryAdapter$FootViewHolder$$ViewBinder<T extends LikeDiaryAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}
