/*
 * Binds the footer holder's no_more text view by its id from the source, failing with the field
 * description if the view is missing, and sets the field back to null on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShopOrderAdapter$FootViewHolder$$ViewBinder<T extends ShopOrderAdapter.FootViewHolder>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}
