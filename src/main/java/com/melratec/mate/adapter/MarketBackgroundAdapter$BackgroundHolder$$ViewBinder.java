/*
 * Connects the single tag text view of a market tab row to the holder's background_tag field by
 * id; unbind sets it back to null. A missing id makes findRequiredView fail with the quoted field
 * name.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketBackgroundAdapter$BackgroundHolder$$ViewBinder<T extends MarketBackgroundAdapter.BackgroundHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template_tag, "field 'background_tag'");
    target.background_tag = finder.castView(view, R.id.template_tag, "field 'background_tag'");
  }

  @Override public void unbind(T target) {
    target.background_tag = null;
  }
}
