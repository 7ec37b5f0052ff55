/*
 * Looks up the four child views of a font row by id and stores them in the row holder's fields,
 * then clears those fields again on unbind. Each lookup goes through the ButterKnife finder. It
 * fails with the quoted field description when an id is absent or when the view found has another
 * type.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class TempDetailFontAdapter$ViewHolder$$ViewBinder<T extends TempDetailFontAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.font_img, "field 'font_img'");
    target.font_img = finder.castView(view, R.id.font_img, "field 'font_img'");
    view = finder.findRequiredView(source, R.id.font_name, "field 'font_name'");
    target.font_name = finder.castView(view, R.id.font_name, "field 'font_name'");
    view = finder.findRequiredView(source, R.id.font_price, "field 'font_price'");
    target.font_price = finder.castView(view, R.id.font_price, "field 'font_price'");
    view = finder.findRequiredView(source, R.id.buy, "field 'buy'");
    target.buy = finder.castView(view, R.id.buy, "field 'buy'");
  }

  /**
   * Drops every view reference so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.font_img = null;
    target.font_name = null;
    target.font_price = null;
    target.buy = null;
  }
}
