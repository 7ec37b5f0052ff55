/*
 * Looks up the eight child views of a template card by id and stores them in the holder:
 * container, picture, new badge, title, price, bottom bar, free-count text and free-title bar.
 * Every lookup is required, so a layout missing any id fails at bind time. The description strings
 * name the holder fields rather than the ids, for example 'imageview' for R.id.pic. Unbind nulls
 * all eight references.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.DeletedLineText;

public class MarketTemplateContentAdapter$TemplateContentHolder$$ViewBinder<T extends com.melratec.mate.adapter.MarketTemplateContentAdapter.TemplateContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template_layout, "field 'template_layout'");
    target.template_layout = finder.castView(view, R.id.template_layout, "field 'template_layout'");
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
    target.ivNew = finder.castView(view, R.id.iv_new, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    // The price view is cast to the custom DeletedLineText, so the view under R.id.price must be
    // of that type.
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
    view = finder.findRequiredView(source, R.id.freetext, "field 'freeText'");
    target.freeText = finder.castView(view, R.id.freetext, "field 'freeText'");
    view = finder.findRequiredView(source, R.id.free_title, "field 'freetitle'");
    target.freetitle = finder.castView(view, R.id.free_title, "field 'freetitle'");
  }

  @Override
  public void unbind(T target) {
    target.template_layout = null;
    target.imageview = null;
    target.ivNew = null;
    target.title = null;
    target.price = null;
    target.bottom_layout = null;
    target.freeText = null;
    target.freetitle = null;
  }
}
