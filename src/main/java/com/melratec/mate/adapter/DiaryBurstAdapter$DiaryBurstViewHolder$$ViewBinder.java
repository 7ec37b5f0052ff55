/*
 * Looks up the single image view by id for a DiaryBurstViewHolder when that holder binds itself,
 * and drops the reference on unbind. The id must exist in the item layout, or binding fails.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryBurstAdapter$DiaryBurstViewHolder$$ViewBinder<T extends DiaryBurstAdapter.DiaryBurstViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'"), R.id.imageView, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}
