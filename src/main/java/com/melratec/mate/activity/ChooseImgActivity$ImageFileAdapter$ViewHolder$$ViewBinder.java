/*
 * Binds the three views of one folder row (cover image, folder name and picture count) into a row
 * holder, and nulls them on unbind. The holder's constructor triggers this binding for each newly
 * inflated row, so the row layout must contain all three ids.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChooseImgActivity$ImageFileAdapter$ViewHolder$$ViewBinder<T extends ChooseImgActivity.ImageFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.num = null;
  }
}
