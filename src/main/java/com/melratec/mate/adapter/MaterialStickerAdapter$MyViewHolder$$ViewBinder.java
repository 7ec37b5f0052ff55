/*
 * Binds the sticker row's three views to the fields of MaterialStickerAdapter.MyViewHolder. bind
 * resolves each id under the source view and casts it to the field's type. unbind nulls those
 * fields again, so the holder keeps no reference to a discarded row.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MaterialStickerAdapter$MyViewHolder$$ViewBinder<T extends MaterialStickerAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If R.id.iv_sticker is missing, the finder fails here, and the quoted field name identifies
    // which lookup broke.
    view = finder.findRequiredView(source, R.id.iv_sticker, "field 'ivSticker'");
    target.ivSticker = finder.castView(view, R.id.iv_sticker, "field 'ivSticker'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
  }

  @Override
  public void unbind(T target) {
    target.ivSticker = null;
    target.ivSelect = null;
    target.rlItem = null;
  }
}
