/*
 * Wires the views of one integral-sticker row into the fields of StickerHolder through
 * ButterKnife. bind looks up each view id inside source and stores the view on the holder, and
 * unbind clears the same eleven fields. StickerHolder's constructor calls ButterKnife.bind, which
 * uses this binder, so every field is set before the adapter binds data to the row.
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

public class IntegralStickerAdapter$StickerHolder$$ViewBinder<T extends IntegralStickerAdapter.StickerHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws an exception that names the field when the id is not in the inflated
    // layout. Removing any of these ids from integral_sticker_item therefore breaks holder
    // creation. castView then checks that the found view has the field's type.
    target.ivSticker = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_sticker, "field 'ivSticker'"), R.id.iv_sticker, "field 'ivSticker'");
    // The field tvDownload holds an ImageView, and it is bound to the id download.
    target.tvDownload = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.download, "field 'tvDownload'"), R.id.download, "field 'tvDownload'");
    target.progressbar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"), R.id.progressbar, "field 'progressbar'");
    target.ivNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'"), R.id.iv_new, "field 'ivNew'");
    target.slantedTextView = (SlantedTextView) finder.castView((View) finder.findRequiredView(source, R.id.slantedTextview, "field 'slantedTextView'"), R.id.slantedTextview, "field 'slantedTextView'");
    target.integral_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.integral_num, "field 'integral_num'"), R.id.integral_num, "field 'integral_num'");
    target.already_exchange = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.already_exchange, "field 'already_exchange'"), R.id.already_exchange, "field 'already_exchange'");
    target.not_exchange = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.not_exchange, "field 'not_exchange'"), R.id.not_exchange, "field 'not_exchange'");
    target.transparent_bg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.transparent_bg, "field 'transparent_bg'"), R.id.transparent_bg, "field 'transparent_bg'");
    target.ivSelect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'"), R.id.iv_select, "field 'ivSelect'");
    // mCollectImg is declared as a plain View, so no castView step is needed.
    target.mCollectImg = (View) finder.findRequiredView(source, R.id.img_collect, "field 'mCollectImg'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to its views. Any access to these fields
    // after unbind sees null.
    target.ivSticker = null;
    target.tvDownload = null;
    target.progressbar = null;
    target.ivNew = null;
    target.slantedTextView = null;
    target.integral_num = null;
    target.already_exchange = null;
    target.not_exchange = null;
    target.transparent_bg = null;
    target.ivSelect = null;
    target.mCollectImg = null;
  }
}
