/*
 * Binds the four view fields of DiaryStickerItemAdapter.ViewHolder from the row view, each as a
 * required view, and sets them back to null in unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryStickerItemAdapter$ViewHolder$$ViewBinder<T extends DiaryStickerItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sticker_layout, "field 'sticker_layout'");
    target.sticker_layout = finder.castView(view, R.id.sticker_layout, "field 'sticker_layout'");
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'pic_layout'");
    target.pic_layout = finder.castView(view, R.id.pic_layout, "field 'pic_layout'");
    // The image field is named imageview but is found under the id pic.
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.sticker_layout = null;
    target.pic_layout = null;
    target.imageview = null;
    target.title = null;
  }
}
