/*
 * Looks up the one tag text view of a template tag row by id and stores it in the holder. The
 * lookup is required, so a layout without that id fails at bind time, and unbind clears the
 * reference again.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketTemplateAdapter$TemplateHolder$$ViewBinder<T extends com.melratec.mate.adapter.MarketTemplateAdapter.TemplateHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template_tag, "field 'template_tag'");
    target.template_tag = finder.castView(view, R.id.template_tag, "field 'template_tag'");
  }

  @Override
  public void unbind(T target) {
    target.template_tag = null;
  }
}
