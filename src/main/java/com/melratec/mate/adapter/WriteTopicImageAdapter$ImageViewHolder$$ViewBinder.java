/*
 * Fills the image and delete fields of an image holder from its item layout by id, and clears both
 * fields again on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class WriteTopicImageAdapter$ImageViewHolder$$ViewBinder<T extends WriteTopicImageAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the item layout must contain both R.id.image
    // and R.id.delete.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.delete = null;
  }
}
