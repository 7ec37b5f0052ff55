/*
 * Fills the three view fields of ArtistTemplateAdapter.TemplateHolder. The image with id pic goes
 * into template, and the ids title and price go into fields of the same names. Each lookup is
 * required and is cast to the field's type, and unbind sets all three back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ArtistTemplateAdapter$TemplateHolder$$ViewBinder<T extends ArtistTemplateAdapter.TemplateHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'template'");
    target.template = finder.castView(view, R.id.pic, "field 'template'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  @Override
  public void unbind(T target) {
    target.template = null;
    target.title = null;
    target.price = null;
  }
}
