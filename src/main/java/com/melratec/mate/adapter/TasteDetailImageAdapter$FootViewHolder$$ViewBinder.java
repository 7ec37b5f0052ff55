/*
 * Binds the footer holder's no_more field to the view with that id when bind runs, and clears the
 * field on unbind. findRequiredView fails with the quoted field name if the id is missing, and
 * castView fails if the view is not a TextView.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

@SuppressWarnings("all")
public class TasteDetailImageAdapter$FootViewHolder$$ViewBinder<T extends TasteDetailImageAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override
  public void unbind(T target) {
    target.no_more = null;
  }
}
