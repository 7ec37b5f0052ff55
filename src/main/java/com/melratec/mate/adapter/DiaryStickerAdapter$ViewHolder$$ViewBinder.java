/*
 * Binds each view field of a DiaryStickerAdapter.ViewHolder to the child of the row view that has
 * the matching id, and clears the fields again in unbind. Each view is looked up as required, so a
 * row layout that lacks any of the eight ids fails inside bind, and the error quotes the field
 * name. castView then converts the found view to the field's declared type.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryStickerAdapter$ViewHolder$$ViewBinder<T extends DiaryStickerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sticker_layout, "field 'sticker_layout'");
    target.sticker_layout = finder.castView(view, R.id.sticker_layout, "field 'sticker_layout'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.choose, "field 'choose'");
    target.choose = finder.castView(view, R.id.choose, "field 'choose'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    // The layout id is spelled progressbar while the field is progressBar; the error message
    // quotes the field name, not the id.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.transparent, "field 'transparent'");
    target.transparent = finder.castView(view, R.id.transparent, "field 'transparent'");
  }

  /**
   * Setting the fields to null drops the holder's references to the row's views, so the holder no
   * longer keeps them reachable.
   */
  @Override public void unbind(T target) {
    target.sticker_layout = null;
    target.pic = null;
    target.tag = null;
    target.choose = null;
    target.title = null;
    target.download = null;
    target.progressBar = null;
    target.transparent = null;
  }
}
