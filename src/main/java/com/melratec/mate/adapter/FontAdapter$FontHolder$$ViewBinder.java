/*
 * Fills the four view fields of a FontAdapter.FontHolder from the item layout when ButterKnife
 * binds it, and nulls them on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class FontAdapter$FontHolder$$ViewBinder<T extends FontAdapter.FontHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is required, so an item layout missing iv, iv_new, font_name or tv_font_desc fails
    // at bind time and names the field. Each found view is cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'iv_new'");
    target.iv_new = finder.castView(view, R.id.iv_new, "field 'iv_new'");
    view = finder.findRequiredView(source, R.id.font_name, "field 'font_name'");
    target.font_name = finder.castView(view, R.id.font_name, "field 'font_name'");
    view = finder.findRequiredView(source, R.id.tv_font_desc, "field 'tv_font_desc'");
    target.tv_font_desc = finder.castView(view, R.id.tv_font_desc, "field 'tv_font_desc'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
    target.iv_new = null;
    target.font_name = null;
    target.tv_font_desc = null;
  }
}
