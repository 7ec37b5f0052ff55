/*
 * Binds the eight view fields of a sticker content holder to views in its row by id, casting each
 * one to the field's type, and nulls all eight on unbind. ButterKnife.bind in the holder
 * constructor reaches this class through its name, so renaming the holder or its outer adapter
 * breaks the pairing.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.SlantedTextView;

public class MarketStickerContentAdapter$StickerContentHolder$$ViewBinder<T extends MarketStickerContentAdapter.StickerContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sticker, "field 'ivSticker'");
    target.ivSticker = (ImageView) finder.castView(view, R.id.iv_sticker, "field 'ivSticker'");
    // The download id maps to the field tvDownload, which is an ImageView; the quoted text names
    // the field in the error raised when a view is missing or of another type.
    view = finder.findRequiredView(source, R.id.download, "field 'tvDownload'");
    target.tvDownload = (ImageView) finder.castView(view, R.id.download, "field 'tvDownload'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
    target.ivNew = (ImageView) finder.castView(view, R.id.iv_new, "field 'ivNew'");
    // The slanted label is cast to the custom SlantedTextView widget, so the layout must hold that
    // class under this id.
    view = finder.findRequiredView(source, R.id.slantedTextview, "field 'slantedTextView'");
    target.slantedTextView = (SlantedTextView) finder.castView(view, R.id.slantedTextview, "field 'slantedTextView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = (LinearLayout) finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
  }

  @Override
  public void unbind(T target) {
    target.ivSticker = null;
    target.tvDownload = null;
    target.progressbar = null;
    target.ivNew = null;
    target.slantedTextView = null;
    target.title = null;
    target.price = null;
    target.bottom_layout = null;
  }
}
