/*
 * Connects the sticker row's image, selection mark and container views to the matching holder
 * fields by id. unbind sets all three back to null. findRequiredView stops with an error naming
 * the quoted field if an id is missing from the row layout.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ManagerCollectStickerAdapter$MyViewHolder$$ViewBinder<T extends ManagerCollectStickerAdapter.MyViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once for each new holder. The source is the row view passed to ButterKnife.bind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sticker, "field 'ivSticker'");
    target.ivSticker = finder.castView(view, R.id.iv_sticker, "field 'ivSticker'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
  }

  @Override public void unbind(T target) {
    target.ivSticker = null;
    target.ivSelect = null;
    target.rlItem = null;
  }
}
