/*
 * Connects the ten views of a market background card to the ViewHolder fields: the card layout,
 * preview image, choose mark, new badge, title, download button, progress bar, transparent
 * overlay, price row and price text. Each id is looked up in the inflated row and cast to the
 * field's declared type. findRequiredView fails with the quoted field name if an id is missing.
 * unbind sets every field back to null, so the holder stops pointing at the row views.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketBackContentAdapter$ViewHolder$$ViewBinder<T extends MarketBackContentAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once for each new holder, with source being the row view passed to ButterKnife.bind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
    target.mBgLayout = finder.castView(view, R.id.bg_layout, "field 'mBgLayout'");
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.choose, "field 'choose'");
    target.choose = finder.castView(view, R.id.choose, "field 'choose'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
    target.ivNew = finder.castView(view, R.id.iv_new, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.transparent, "field 'transparent'");
    target.transparent = finder.castView(view, R.id.transparent, "field 'transparent'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  /**
   * Clears the same ten fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.mBgLayout = null;
    target.imageview = null;
    target.choose = null;
    target.ivNew = null;
    target.title = null;
    target.download = null;
    target.progressBar = null;
    target.transparent = null;
    target.bottom_layout = null;
    target.price = null;
  }
}
