/*
 * Fills the three views of one folder row (cover image, folder name and picture count) into a
 * ViewHolder, and nulls them on unbind. ImageFileAdapter.ViewHolder's constructor binds each newly
 * inflated row once. The row keeps the holder in its tag for reuse.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChooseCoverActivity$ImageFileAdapter$ViewHolder$$ViewBinder<T extends ChooseCoverActivity.ImageFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = (TextView) finder.castView(view, R.id.num, "field 'num'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.num = null;
  }
}
