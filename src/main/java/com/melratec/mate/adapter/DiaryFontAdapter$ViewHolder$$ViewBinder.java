/*
 * Finds the pic, download and progressbar views of a font row inside the source view and stores
 * them in the holder's imageview, download and progressBar fields. unbind sets those three fields
 * back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryFontAdapter$ViewHolder$$ViewBinder<T extends DiaryFontAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name ends up in its error
    // message.
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    target.imageview = null;
    target.download = null;
    target.progressBar = null;
  }
}
