/*
 * Binds the tag holder's single TextView to the view with id template_tag in its row and nulls it
 * on unbind; ButterKnife.bind in the holder constructor finds this class through its name.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MarketStickerAdapter$StickerTabHolder$$ViewBinder<T extends MarketStickerAdapter.StickerTabHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template_tag, "field 'sticker_tag'");
    target.sticker_tag = (TextView) finder.castView(view, R.id.template_tag, "field 'sticker_tag'");
  }

  @Override
  public void unbind(T target) {
    target.sticker_tag = null;
  }
}
