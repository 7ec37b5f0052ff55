/*
 * Binds the lace item holder's three view fields to views in its row by id, and nulls them on
 * unbind; ButterKnife.bind in the holder constructor locates this class by its name.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketLaceAdapter$StickerContentHolder$$ViewBinder<T extends MarketLaceAdapter.StickerContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'ivSticker'");
    // The id iv is cast to ImageView; a missing view or a view of another type fails here with the
    // quoted field name.
    target.ivSticker = (ImageView) finder.castView(view, R.id.iv, "field 'ivSticker'");
    view = finder.findRequiredView(source, R.id.download, "field 'tvDownload'");
    target.tvDownload = (ImageView) finder.castView(view, R.id.download, "field 'tvDownload'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  @Override
  public void unbind(T target) {
    target.ivSticker = null;
    target.tvDownload = null;
    target.progressbar = null;
  }
}
