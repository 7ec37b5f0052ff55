/*
 * Fills a folder row's ViewHolder from its inflated row view. bind looks up and casts the image,
 * name, num and isSelected views, and a missing id fails in findRequiredView. unbind nulls the
 * same four fields so a recycled holder drops its view references.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChooseImageActivity$ImageFileAdapter$ViewHolder$$ViewBinder<T extends ChooseImageActivity.ImageFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.isSelected, "field 'isSelected'");
    target.isSelected = finder.castView(view, R.id.isSelected, "field 'isSelected'");
  }

  /**
   * Only the four fields bound above are cleared, and in the same order.
   */
  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.num = null;
    target.isSelected = null;
  }
}
